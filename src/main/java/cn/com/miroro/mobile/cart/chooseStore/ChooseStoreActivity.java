/*
 * Lists one city's stores and records the user's tap, in a mode chosen by a char intent extra.
 * Mode '2' loads stores for the passed city id and saves the tapped one as the pickup store, also
 * closing the city screen. Any other value loads stores for the cached current store's city, and
 * mode '1' saves the tap as the current store. Each load callback fills stores and then calls
 * showStores, which flags the store already in use so its row can show a mark.
 */
package cn.com.miroro.mobile.cart.chooseStore;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.chooseCity.ChooseCityActivity;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.FtzPickUpLoader;

import com.google.gson.Gson;

import java.util.List;

public class ChooseStoreActivity extends BaseActivity {

	private ListView storeListView;
	/**
	 * Package-visible: the load callbacks assign it and StoreItemClickListener indexes it by row
	 * position, so it must be the same list the adapter shows.
	 */
	List<StoreEntity> stores;
	private String cityId;

	private TextView titleView;
	char checkoutType = '1';

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to '1' when the extra is absent.
		checkoutType = getIntent().getCharExtra("chekoutType", '1');
		cityId = getIntent().getStringExtra("ftzCityId");

		setContentView(R.layout.activity_choose_store);

		titleView = (TextView) findViewById(R.id.choose_store_title);
		if ('2' == checkoutType) {
			titleView.setText(R.string.ftz_choose_store);
		}

		storeListView = (ListView) findViewById(R.id.choose_store_listView);
		findViewById(R.id.choose_store_cancel).setOnClickListener(this);

		// 步骤1：加载选定城市内的店铺列表
		loadStores(checkoutType);
	}

	/**
	 * 步骤3：当前的店铺标记为默认店铺
	 * 
	 * @param currentStore
	 *            当前选定的店铺
	 */
	private void markInviteAddress(StoreEntity currentStore) {
		for (StoreEntity entity : stores) {
			// Every entry with a matching id is flagged, so duplicates are all marked, and no flag
			// is cleared here.
			if (entity.getStoreId() == currentStore.getStoreId()) {
				entity.setInviteAddress(true);
			}
		}
	}

	private void loadStores(char type) {
		if (type == '2') {
			new FtzPickUpLoader(this).loadFtzStores(cityId,
					new StoresLoadListener(this));

		} else {
			// Outside mode '2' the city comes from the cached current store, and the city id extra
			// is ignored.
			String cityId2 = StoreCache.getCurrentStore(getApplicationContext())
					.getCityId();
			new StoreDataLoader(this).refreshStores(cityId2,
					new StoresLoadCallback(this));

		}
	}

	final void showStores() {
		StoreListAdapter adapter = new StoreListAdapter(this, stores);
		storeListView.setAdapter(adapter);
		storeListView
				.setOnItemClickListener(new StoreItemClickListener(this));

		// 选中状态：当前正在使用的store
		StoreEntity ftzCurrent = StoreCache
				.getFtzPickupStore(getApplicationContext());
		StoreEntity currentEntity = StoreCache
				.getCurrentStore(getApplicationContext());

		// For any checkoutType other than '1' or '2', every row is left unmarked.
		if ('1' == checkoutType) {
			markInviteAddress(currentEntity);
		} else if ('2' == checkoutType) {
			markInviteAddress(ftzCurrent);
		}
	}

	final void confirmStore(StoreEntity store) {

		StoreCache.saveFtzPickupStoreInfo(this, new Gson().toJson(store));

		// 选定了FTZ的自取门店之后，将选定城市和店铺的界面一同关闭
		ActivityStack.finishByClass(ChooseCityActivity.class);
		finish();
	}

	final void selectStore(StoreEntity store) {

		StoreCache.saveStore(this, store, 1);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_store_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
