/*
 * Shows a city list for choosing where to collect an order. The list preselects either the cached
 * pickup store's city or the current city, depending on a boolean intent extra. onCreate reads
 * that flag before initViews, because resolveCityId branches on it. The cancel button and the
 * chosen-city handler are separate listener classes, and the chosen-city handler reads fromFtz
 * back from this activity.
 */
package cn.com.miroro.mobile.cart.chooseCity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CitySelectLayout;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenHandler;

public class ChooseCityActivity extends BaseActivity {

	CitySelectLayout cityList;
	/**
	 * Package-visible so CityChosenListener can read it; it is set in onCreate before any view is
	 * built.
	 */
	boolean fromFtz = false;
	private CityChosenHandler cityChooseListener = new CityChosenListener(this);
	private ImageView cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromFtz = getIntent().getBooleanExtra(
				"INTENT_KEY_IS_FROM_FTZ_PICK_UP", false);
		initViews();
	}

	private String resolveCityId() {

		String defaultSelectCityId = null;

		if (fromFtz) {
			View ftzAddressView = LayoutInflater.from(this).inflate(
					R.layout.choose_city_list_heard, null);
			// Only the flagged branch adds an extra header row above the city list, so the list
			// view must already be found.
			cityList.getListView().addHeaderView(ftzAddressView);

			defaultSelectCityId = StoreCache.getFtzPickupStore(this).getCityId();
		} else {
			defaultSelectCityId = StoreCache.getCurrentCityId(this);
		}
		return defaultSelectCityId;
	}

	private void initViews() {
		setContentView(R.layout.dialog_city_choose);
		cancelButton = (ImageView) findViewById(R.id.city_choose_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		cityList = (CitySelectLayout) findViewById(R.id.choose_city_list_layout);
		// resolveCityId is called only after cityList is assigned, because its flagged branch adds
		// a header to that list's view.
		cityList.setDataWithKeyword('1', resolveCityId());
		cityList.setOnChooseCityListener(cityChooseListener);

	}
}
