/*
 * Fills the layout's shared cities list from loaded provinces, sorts it with the layout's
 * comparator and hands it to cityAdapter. It then scrolls to the selected city and closes the
 * progress dialog. On error it swaps the city view for a refresh image whose tap reloads in mode
 * '0'.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class LocalCityLoadCallback implements CityListListener {
		final CitySelectLayout layout;
		private final char mode;

		LocalCityLoadCallback(CitySelectLayout layout, char mode) {
			this.layout = layout;
			this.mode = mode;
		}

		@Override
		public void onCityListLoaded(List<ProvinceEntity> result) {
			// Each non-null city of every province is appended to layout.cities; nulls are
			// skipped, so sorting and rows never see them.
			Iterator<ProvinceEntity> iterator = result.iterator();
			while (iterator.hasNext()) {
				List<CityEntity> childs = iterator.next().getChilds();
				for (CityEntity entity : childs) {
					if (entity != null) {
						layout.cities.add(entity);
					}
				}
			}
			Collections.sort(layout.cities, layout.cityComparator);
			// mode '0' puts a "locating" placeholder at the top of the list
			if ('0' == mode) {
				CityEntity myCity = new CityEntity();
				myCity.setCnName(layout.context.getResources().getString(
						R.string.locating));
				myCity.setId("");
				myCity.setEnName("");
				myCity.setFirstSpell("");
				myCity.setFullSpell("");
				layout.cities.add(0, myCity);
			}
			layout.cityAdapter.setCities(layout.cities);
			// Scrolls only when there is at least one city.
			if (layout.cities != null && layout.cities.size() > 0) {
				layout.scrollToSelectedCity();
			}
			if (layout.progressDialog != null) {
				layout.progressDialog.dismiss();
			}
		}

		@Override
		public void onError(ErrorType type) {
			layout.refreshImage.setVisibility(View.VISIBLE);
			layout.cityLayout.setVisibility(View.GONE);
			layout.refreshImage
					.setOnClickListener(new LocalCityRetryListener(this));
			// The progress dialog is dismissed on both the success and error paths.
			if (layout.progressDialog != null) {
				layout.progressDialog.dismiss();
			}
		}
	}
