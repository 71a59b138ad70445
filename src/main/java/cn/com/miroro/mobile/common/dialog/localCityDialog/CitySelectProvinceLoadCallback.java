/*
 * Receives the province tree for CitySelectLayout. On success it flattens the cities into the
 * layout's list, sorts them, passes them to the adapter and scrolls to the chosen city. On failure
 * it swaps the list for a refresh image. Both outcomes dismiss the progress dialog when there is
 * one.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;

import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Appends the non-null cities of each province, sorts them, and hands them to the adapter. No
 * placeholder row is added.
 */
class CitySelectProvinceLoadCallback implements CityListListener {
		final CitySelectLayout layout;

		CitySelectProvinceLoadCallback(CitySelectLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onCityListLoaded(List<ProvinceEntity> list) {
			// A load after a failed one shows the list again.
			layout.refreshImage.setVisibility(View.GONE);
			layout.cityLayout.setVisibility(View.VISIBLE);
			Iterator<ProvinceEntity> iterator = list.iterator();
			while (iterator.hasNext()) {
				// Each province's childs list is walked directly; null entries inside it are
				// skipped.
				List<CityEntity> childs = iterator.next().getChilds();
				for (CityEntity entity : childs) {
					if (entity != null) {
						layout.cities.add(entity);
					}
				}
			}
			// Sorted in place with the layout's comparator before the adapter gets the list, so
			// the adapter's order matches the layout's list.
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
		public void onError(ErrorType errorStatus) {
			// On error the list is hidden, and the refresh image retries with mode '2'.
			layout.refreshImage.setVisibility(View.VISIBLE);
			layout.cityLayout.setVisibility(View.GONE);
			// The retry listener keeps this callback, so the result of a retry reports back here.
			layout.refreshImage
					.setOnClickListener(new ProvinceRetryListener(this));
			if (layout.progressDialog != null) {
				layout.progressDialog.dismiss();
			}
		}
	}
