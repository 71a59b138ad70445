/*
 * Jumps the city list to the row stored in letterPositions for a picked index label; labels with
 * no entry do nothing.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

class CityIndexScroller implements CityIndexListener {
		final CitySelectLayout layout;

		CityIndexScroller(CitySelectLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onIndexSelected(String index) {
			if (layout.letterPositions.get(index) != null) {
				int position = layout.letterPositions.get(index);
				// Unless currentLetter is '0', header rows are counted too: stored position 5 with
				// one header selects row 6.
				if (layout.currentLetter != '0') {
					position += layout.cityListView.getHeaderViewsCount();
				}
				if (position >= 0) {
					layout.cityListView.setSelection(position);
				}
			}
		}
	}
