/*
 * Home tab fragment that loads the store-specific home page in a fixed order. On resume or when
 * shown, it checks whether the selected store differs from the one the cached data belongs to,
 * then requests the server's home version. HomeVersionCallback then either fetches fresh data
 * through HomeDataCallback, calls loadLocalData, or reloads the category repository for the
 * sections already held. storeId, orderStoreId, homeVersion, sections and storeChanged are package
 * fields shared with those callbacks. The header shows the city, opens store selection and the
 * search dialog, and starts the barcode scanner.
 */
package cn.com.miroro.mobile.homePage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.common.dialog.SearchDialog;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.parser.ResponseParser;
import cn.com.miroro.mobile.giftcard.GiftCardActivity;
import cn.com.miroro.mobile.item.category.CategoryRepository;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;
import cn.com.miroro.mobile.item.scancode.ScanCodeActivity;
import cn.com.miroro.mobile.welcome.RecieverOptionActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {

	private CategoryRepository categoryAdapter;

	private static boolean pendingRefresh = false;
	private ListView storeList;
	private TextView storeNameView;
	private ImageView storeIcon, scanButton;
	private SearchDialog dialog;

	/**
	 * These ids are reread from StoreCache in initViews and checkStoreChanged; they build the
	 * request URLs and are saved alongside the cached data.
	 */
	int storeId;
	int orderStoreId;
	/**
	 * Set only by HomeVersionCallback, and appended as the v query parameter of data requests.
	 */
	String homeVersion;

	HomePageAdapter homeAdapter;
	List<HomePageSection> sections = new ArrayList<HomePageSection>();

	/**
	 * Recomputed by checkStoreChanged on every resume or show. When true, HomeVersionCallback
	 * always fetches and also takes the local path.
	 */
	boolean storeChanged = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shop, container, false);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CommonUtils.setSoftInputModeAdjustResize((Activity) context);
		initViews();
	}

	/**
	 * 初期化view，控件
	 */
	protected void initViews() {
		// The ids are read before the repository is built, because the repository is keyed on the
		// store id and the category template id.
		storeId = StoreCache.getCurrentStore(context).getStoreId();
		orderStoreId = StoreCache.getCurrentStore(context).getOrderStoreId();
		String categoryTempId = StoreCache.getCurrentStore(context).getCategoryTemplateId();
		categoryAdapter = new CategoryRepository(getActivity(), storeId + "", categoryTempId);

		storeList = (ListView) getView().findViewById(R.id.store_list);
		// A tab opened again gets a new view: its list shows the sections already held.
		storeList.setAdapter(homeAdapter);
		storeNameView = (TextView) getView().findViewById(R.id.storeName_head_textView);
		storeIcon = (ImageView) getView().findViewById(R.id.shop_store_icon);
		scanButton = (ImageView) getView().findViewById(R.id.common_search_scan_barcode);
		// The scan button goes through the no-double-click path, so its tap is handled in
		// onNoDoubleClick, not onClick.
		setNoDoubleClick(scanButton);
		storeIcon.setOnClickListener(this);
		storeNameView.setOnClickListener(this);
		getView().findViewById(R.id.common_search_text_layout).setOnClickListener(this);

		dialog = new SearchDialog(getActivity(), "", "", "");
		updateCityTitle();
	}

	/**
	 * 1、获取首页版本号
	 */
	public void requestHomeVersion() {
		setPendingRefresh(false);
		RequestManager networkTask = new RequestManager(getActivity());
        HomeVersionCallback callback = new HomeVersionCallback(this,getActivity());
		// The version request is a POST, and the data steps below are started from its callback.
		networkTask.post(ApiEndpoints.homeVersionUrl(storeId, orderStoreId), callback);
	}

    /**
     * 2、获取首页数据
     */
    final void requestHomeData() {
        HomeDataCallback callback = new HomeDataCallback(this,getActivity());
        RequestManager networkTask = new RequestManager(getActivity());
        // For example, storeId 12, orderStoreId 34 and version 56 request homeUrl(12, 34) +
        // "?v=56".
        networkTask.get(ApiEndpoints.homeUrl(storeId, orderStoreId) + "?v=" + homeVersion, callback);
    }

    /**
     * 3、获取本地数据
     */
    final void loadLocalData() {
        Logger.printWarning("", "===TabHomePageFragment getDataFromLocalFirst");
        // 尝试直接首页的数据

        String value = PreferenceUtil.getString(context, "homePageData_v5");
        if (!TextUtils.isEmpty(value)) {
            // Cached JSON is parsed only when no sections are held; otherwise the held list is
            // kept and only the menus are reloaded.
            if (sections != null && sections.size() <= 0) {
                sections = ResponseParser.parseHomeSections(value);
            }
            refreshSections(sections);
        } else {
            // 为空则初始化页面
            HomePageDataCallback callback = new HomePageDataCallback(this,getActivity());

            RequestManager networkTask = new RequestManager(getActivity());
            networkTask.get(ApiEndpoints.homeUrl(storeId, orderStoreId) + "?v=" + homeVersion, callback);
        }
    }

	void refreshSections(List<HomePageSection> sections) {
        // The store id and category template are reread from StoreCache rather than taken from the
        // fields. The local homeVersion here holds the category template id, not the server home
        // version.
        String storeId = StoreCache.getCurrentStore(context).getStoreId() + "";
        String homeVersion = StoreCache.getCurrentStore(context).getCategoryTemplateId();

        // The previous MenuCancelableCallback is cancelled before a new reload is started with a
        // fresh one.
        if(categoryListener != null) {
            categoryListener.cancel();
        }
        categoryListener = new MenuCancelableCallback(this);
		categoryAdapter = new CategoryRepository(getActivity(), storeId, homeVersion);
		categoryAdapter.reload(categoryListener);
	}

    private MenuCancelableCallback categoryListener = new MenuCancelableCallback(this);

	final void loadSections(List<HomePageSection> sections) {
		String storeId = StoreCache.getCurrentStore(context).getStoreId() + "";
		String homeVersion = StoreCache.getCurrentStore(context).getCategoryTemplateId();
		// Unlike refreshSections, this hands the held sections to the reload callback and does not
		// cancel an earlier callback.
		categoryAdapter = new CategoryRepository(getActivity(), storeId, homeVersion);
		categoryAdapter.reload(new MenuRefreshCallback(this,sections));
	}

	// 商超版为前台栏目另确数据
	public HomePageSection buildCategorySection(List<MenuEntity> menuList) {
		// Each menu entity becomes a pageType 5 entry. They are returned as one uiType 5 section,
		// which the adapter shows as a PicSectionView, with a string-resource title and timestamp
		// 0. An empty menu list gives a section with no entries.
		List<HomePageEntry> entries = new ArrayList<HomePageEntry>();

		for (int i = 0; i < menuList.size(); i++) {
			entries.add(new HomePageEntry(context, menuList.get(i)));
		}
		HomePageSection section = new HomePageSection(5, context.getString(R.string.category_home_page_text),
				(long) 0, entries);
		return section;
	}

	// 首页数据展示
	final void showHomeList(List<HomePageSection> sections) {
		// A new adapter is built instead of updating the old one, because ListView reads
		// getViewTypeCount only when an adapter is set, and here that count equals the section
		// count. Null or empty lists keep the current adapter.
		if (sections != null && sections.size() != 0) {
			storeList.setAdapter(null);
			homeAdapter = new HomePageAdapter(getActivity(), sections);
			storeList.setAdapter(homeAdapter);
		}
	}

	/**
	 * 为判断resume时第一次调用登录
	 */
	private boolean firstResume = true;

	@Override
	public void onResume() {
		super.onResume();
		// The store check runs first, so storeChanged and the ids are current when the version
		// callback reads them.
		checkStoreChanged();

		// 每次进来都需要获取新的版本号的目的: 防止上次进来后台版本有变化
		if (isVisible() || firstResume) {
			// The first resume always requests the version, even if the fragment is not yet
			// visible; later resumes request only while the tab is visible.
			firstResume = false;
			requestHomeVersion();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			Logger.printWarning("home page onHiddenShow");
			checkStoreChanged();
			// Showing a hidden fragment does not run onResume, so the store check and version
			// request are repeated here.
			requestHomeVersion();
		} else {
			if (dialog != null) {
				// Hiding the tab closes an open search dialog.
				dialog.dismiss();
			}
		}
	}

	private boolean checkStoreChanged() {
		storeId = StoreCache.getCurrentStore(context).getStoreId();
		orderStoreId = StoreCache.getCurrentStore(context).getOrderStoreId();
		int oldStoreId = PreferenceUtil.getInt(context, "homePageDataStoreId");
		int oldOrderStoreId = PreferenceUtil.getInt(context, "homePageDataOrderStoreId");

		Logger.printWarning("TabHomePageFragment", "debug===storeChanged storeId is " + storeId + ",orderStoreId is "
				+ orderStoreId + ",oldStoreId is " + oldStoreId + ", oldOrderStoreId is " + oldOrderStoreId);
		updateCityTitle();

		// Both ids must match. For example, cached data for 12/34 and a current store of 12/35
		// counts as a change.
		if (storeId == oldStoreId && orderStoreId == oldOrderStoreId) {
			storeChanged = false;
			return false;
		} else {
			// 设置新的店铺时清空本地首页版本号，否则不会加载新选择的店铺。
			WalmartConfig.getInstance(getActivity()).clearLocalHomeVersion(getActivity());
			// Emptying the cached JSON makes loadLocalData and HomeDataCallback.onFailure treat
			// the cache as absent, instead of showing the old store's page.
			PreferenceUtil.putString(getActivity(), "homePageData_v5", "");
			storeChanged = true;
			return true;
		}
	}

	public void updateCityTitle() {
		if (!"http://mobile.example/MobileHD-0.0.1/".contains("QA") && !"http://mobile.example/MobileHD-0.0.1/".contains("192")) {
			String cityName = StoreCache.getCurrentCityName(context);
			// A null or empty cached city name falls back to the current store's city; the other
			// branch shows the store's short name instead.
			if (cityName == null || TextUtils.isEmpty(cityName)) {
				cityName = StoreCache.getCurrentStore(context).getCityCn();
			}
			storeNameView.setText(cityName);
		} else {
			String cityName = StoreCache.getCurrentStore(context).getShortNameCn();
			storeNameView.setText(cityName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The store icon and the store name both open store selection; the search bar shows the
		// dialog built in initViews.
		case R.id.shop_store_icon:
		case R.id.storeName_head_textView:
			getActivity().startActivity(new Intent(getActivity(), RecieverOptionActivity.class));
			break;
		case R.id.common_search_text_layout:
			dialog.show();
			break;
		}
	}

	@Override
	public void onNoDoubleClick(View v) {
		// Receives only views registered through setNoDoubleClick.
		switch (v.getId()) {
		case R.id.menu_gift_cards_layout:
			startActivity(new Intent(getActivity(), GiftCardActivity.class));
			break;
		case R.id.common_search_scan_barcode:
			startActivity(new Intent(getActivity(), ScanCodeActivity.class));
			break;
		}
	}

	/**
	 * The flag is static, so it is shared by every instance of this fragment; requestHomeVersion
	 * resets it.
	 */
	public static void setPendingRefresh(boolean pending) {
		pendingRefresh = pending;
	}

}
