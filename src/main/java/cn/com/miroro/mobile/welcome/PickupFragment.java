/*
 * Lists pickup stores for the city held by the host activity, which must implement
 * PickupOptionCallback and holds the current city id and name. Lists are fetched through
 * StoreDataLoader and kept per city id in storeCache, so returning to a city already seen makes no
 * new request. StoreLoadCallback fills the cache and calls showStores, which filters the list,
 * flags the saved pickup store and refreshes the adapter. A row tap goes through
 * StoreItemClickListener to selectStore.
 */
package cn.com.miroro.mobile.welcome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.chooseStore.StoreListAdapter;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.widgets.TextArrowView;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickupFragment extends BaseFragment {

	Activity activity;
	private ListView storeListView;
	private TextArrowView cityTextView;
	LoadingDialog loadingDialog;
	/**
	 * The adapter is built on this exact list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	List<StoreEntity> storeList = new ArrayList<StoreEntity>();
	StoreListAdapter storeAdapter;
	PickupOptionCallback callback;
	private static final String LOG_TAG = PickupFragment.class.getSimpleName();
	Map<String, List<StoreEntity>> storeCache = new HashMap<String, List<StoreEntity>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getActivity is already set here because onAttach runs before onCreate, and initViews
		// depends on this field.
		activity = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pickup_option, null);
		initViews(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails at attach time; refreshCityTitle and loadStores, which run from
			// onCreateView, need callback.
			callback = (PickupOptionCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement ReciverOptionInteface");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cityTextView.setOnClickListener(this);
	}

	private void initViews(View view) {
		loadingDialog = new LoadingDialog(activity);
		cityTextView = (TextArrowView) view.findViewById(R.id.pickup_city_selction);
		cityTextView.setOnClickListener(this);
		storeListView = (ListView) view.findViewById(R.id.pickup_store_listview);
		storeAdapter = new StoreListAdapter(activity, storeList);
		storeListView.setAdapter(storeAdapter);

		storeListView.setOnItemClickListener(new StoreItemClickListener(this));

		// refreshCityTitle runs first so that an empty host city is filled from StoreCache before
		// loadStores reads it.
		refreshCityTitle();
		loadStores();
	}

	void selectStore(StoreEntity store) {
		// Saves with the same value 1 that showStores compares to getDeliveryType, then lets the
		// host react.
		StoreCache.saveStore(activity, store, 1);
		callback.notifyStoreChanged();
	}

	public void refreshCityTitle() {
		String cityName = callback.getCityName();
		// When the host has no city name, the city id and name that StoreCache reports as current
		// are copied to it.
		if (TextUtils.isEmpty(cityName)) {
			String defaultCityId = StoreCache.getCurrentCityId(activity);
			callback.setCityId(defaultCityId);
			String defaultCityName = StoreCache.getCurrentCityName(activity);
			callback.setCityName(defaultCityName);
			cityName = callback.getCityName();
		}
		cityTextView.setTitleText(cityName);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.printWarning(LOG_TAG, "PickupFragment.onHiddenChanged()");
		if (hidden) {
			// peekDecorView returns null while the window has no decor view, and then there is no
			// keyboard to hide.
			View rootView = activity.getWindow().peekDecorView();
			if (rootView != null) {
				InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pickup_city_selction:
			if (activity instanceof RecieverOptionActivity) {
				((RecieverOptionActivity) getActivity()).showCityDialog();
			}
			break;
		}
	}

	public void loadStores() {
		String cityId = callback.getCityId();
		Logger.printWarning(LOG_TAG, "cityId: " + callback.getCityId());
		if (TextUtils.isEmpty(cityId)) {
			cityId = StoreCache.getCurrentCityId(activity);
		}
		// A cached entry counts only if it is non-empty. For example, after city A returned an
		// empty list, the next call for A shows the loading dialog and fetches again.
		if (storeCache.containsKey(cityId) && storeCache.get(cityId) != null && !storeCache.get(cityId).isEmpty()) {
			showStores(storeCache.get(cityId));
		} else {
			StoreDataLoader storeHelper = new StoreDataLoader(activity);
			loadingDialog.show();
			// The callback carries cityId, so the result is cached under the requested city even
			// if the host's city changes before the result arrives.
			storeHelper.refreshStores(cityId, new StoreLoadCallback(this, cityId));
		}
	}

	void showStores(List<StoreEntity> stores) {
		storeList.clear();
		for (StoreEntity store : stores) {
			if (store.getStoreType() != 3) {
				storeList.add(store);
			}
		}
		Logger.printWarning(LOG_TAG, "storeList size = " + storeList.size());
		StoreEntity oldStore = StoreCache.getPickUpStore(activity.getApplicationContext());
		// The saved pickup store is flagged only when the stored delivery type is 1.
		if (oldStore != null && 1 == StoreCache.getDeliveryType(activity.getApplicationContext())) {
			Logger.printWarning(LOG_TAG, "select a pickup store");
			markSelectedStore(oldStore);
		}
		storeAdapter.notifyDataSetChanged();
	}

	private void markSelectedStore(StoreEntity oldStore) {
		for (StoreEntity store : storeList) {
			// Every listed store with the same id is flagged through setInviteAddress(true); flags
			// set earlier are not cleared here.
			if (store.getStoreId() == oldStore.getStoreId()) {
				store.setInviteAddress(true);
			}
		}
	}

	public void clearStores() {
		storeList.clear();
		storeAdapter.notifyDataSetChanged();
	}

}
