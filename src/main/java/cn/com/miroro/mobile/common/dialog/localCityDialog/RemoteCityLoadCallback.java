/*
 * On a successful province load, shows the city view, appends every non-null city to the layout's
 * shared list, sorts it, hands it to cityAdapter and scrolls to the selected city. On failure it
 * shows a refresh image whose tap reloads in mode '1'. Both paths dismiss the progress dialog.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;

import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.store.ProvinceListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class RemoteCityLoadCallback implements ProvinceListener {
		final CitySelectLayout layout;

		RemoteCityLoadCallback(CitySelectLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onProvincesLoaded(List<ProvinceEntity> list) {
			// Undoes the refresh-image state left by an earlier failure, so a retry that succeeds
			// shows the list again.
			layout.refreshImage.setVisibility(View.GONE);
			layout.cityLayout.setVisibility(View.VISIBLE);
			Iterator<ProvinceEntity> iterator = list.iterator();
			while (iterator.hasNext()) {
				List<CityEntity> childs = iterator.next().getChilds();
				for (CityEntity entity : childs) {
					if (entity != null) {
						layout.cities.add(entity);
					}
				}
			}
			Collections.sort(layout.cities, layout.cityComparator);
			layout.cityAdapter.setCities(layout.cities);
			if (layout.cities != null) {
				layout.scrollToSelectedCity();
			}

			if (layout.progressDialog != null) {
				layout.progressDialog.dismiss();
			}
		}

		@Override
		public void onFailure() {
			layout.refreshImage.setVisibility(View.VISIBLE);
			layout.cityLayout.setVisibility(View.GONE);
			layout.refreshImage
					.setOnClickListener(new RemoteCityRetryListener(this));
			if (layout.progressDialog != null) {
				layout.progressDialog.dismiss();
			}
		}
	}
