/*
 * Runnable that, when run, selects the row given at construction in the layout's city list.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

class SelectionScrollTask implements Runnable {
		final CitySelectLayout layout;

		SelectionScrollTask(CitySelectLayout layout, int pos) {
			this.layout = layout;
			position = pos;
		}

		private final int position;

		@Override
		public void run() {
			layout.cityListView.setSelection(position);
		}
	}
