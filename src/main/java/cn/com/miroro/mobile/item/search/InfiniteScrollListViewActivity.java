package cn.com.miroro.mobile.item.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.FilterDialog;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.dialog.SearchDialog;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.widgets.pageGroup.InfiniteScrollListView;
import cn.com.miroro.mobile.common.widgets.pageGroup.InfiniteScrollListView.LoadingMode;
import cn.com.miroro.mobile.common.widgets.pageGroup.InfiniteScrollListView.StopPosition;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.scancode.ScanCodeActivity;

import com.google.common.base.Strings;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表：
 * 
 */
@SuppressWarnings("rawtypes")
public class InfiniteScrollListViewActivity extends BaseActivity {
	/** The view where all the search results are presented. */
	InfiniteScrollListView listView;
	/** The search result list adapter. */
	ItemAttributeAdapter adapter;
	/** The loading dialog shown while searching. */
	LoadingDialog loadingDialog;
	/** The search task for handling background search operation. */
	AsyncTask<Void, Void, List<ItemDetailEntity>> searchTask;
	/** Original list index used to save list current page. */
	int pageIndex;
	/** Handler used to update search results UI. */
	Handler mainHandler;
	/** How the list view loads more items. */
	private LoadingMode loadingMode = LoadingMode.SCROLL_TO_BOTTOM;
	/** Where the list stops after new results are shown. */
	private StopPosition stopPosition = StopPosition.REMAIN_UNCHANGED;
	FilterDialog filterDialog;
	SearchDialog textSearchDialog;
	/** The do filter button. */
	TextView filterButton;
	private ImageView cancelBackImage;
	private TextView titleText;
	private ImageView cartImage;
	/** The notice text. */
	private TextView noticeText;
	/** The none button. */
	private TextView noneButton;
	/** The search keyword. */
	private String keyword;

	private String categoryId;

	/** The result list title text. */
	private String title;
	/** Where the result list was opened from. */
	private String from;
	/** The no result panel. */
	LinearLayout noResultLayout;
	/** True while a filtered search is running. */
	boolean isDoFilter = false;
	/** The search callback. */
	SearchResultListener searchCallback = new FilterGroupBuilder(this);
	/** The search controller. */
	ItemSearchController searchController;
	/** Whether any search has returned results. */
	boolean hasResults = false;

	/**
	 * Order matters: initViews must run before readIntentExtras, which writes to titleText and
	 * noticeText. initSearchModel must run after both, because doSearch reads keyword and the
	 * filter dialog's groups.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_rf);
		CommonUtils.setSoftInputModeAdjustResize(this);
		// new Handler() binds to the looper of the calling thread, here the main thread, so every
		// runnable posted to mainHandler runs there.
		mainHandler = new Handler();
		loadingDialog = new LoadingDialog(this);
		initViews();
		readIntentExtras();
		initSearchModel();
		bindListeners();
	}

	private void initViews() {
		cartImage = (ImageView) findViewById(R.id.search_to_cart_image);
		noneButton = (TextView) findViewById(R.id.search_result_none_btn);
		noResultLayout = (LinearLayout) findViewById(R.id.searchResultNoResultLinearLayout);
		cancelBackImage = (ImageView) findViewById(R.id.searchResultCancelBackImageView);
		titleText = (TextView) findViewById(R.id.search_result_title);
		noticeText = (TextView) findViewById(R.id.result_notice);
		filterButton = (TextView) findViewById(R.id.search_result_filter);
		filterButton.setOnClickListener(this);
		noneButton.setOnClickListener(this);
		filterDialog = new FilterDialog(this);
		listView = (InfiniteScrollListView) findViewById(R.id.infinite_listview_infinitescrolllistview);
		listView.setLoadingMode(loadingMode);
		textSearchDialog = new SearchDialog(this, "", "", "");
		setOnNoDoubleClick(findViewById(R.id.common_search_scan_barcode));
		findViewById(R.id.common_search_text_layout).setOnClickListener(this);
		textSearchDialog.setListener(new ExitDialogListener(this));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView.setLoadingView(inflater.inflate(R.layout.loading_view, null));
		adapter = new ItemAttributeAdapter(this, new LoadMoreTrigger(this));
		listView.setAdapter(adapter);
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		// 扫码
		case R.id.common_search_scan_barcode: {
			startActivity(new Intent(InfiniteScrollListViewActivity.this, ScanCodeActivity.class));
			break;
		}
		}
	}

	private void bindListeners() {
		cancelBackImage.setOnClickListener(this);
		cartImage.setOnClickListener(this);
		filterDialog.setCallback(new RetryDialogListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		// Pauses image loading while the list scrolls or flings, and passes the scroll events on
		// to the adapter.
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true, adapter));
	}

	/** Reset the count and begin to request a new search. */
	final void startSearch() {
		try {
			// Set before refresh so that SearchResultCallback shows the empty view for an empty
			// reply even while old rows are still in the adapter. The callback clears the flag
			// after its first reply.
			isDoFilter = true;
			resetPagination();
			buildFilters();
			searchController.refresh();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * This reset functions act as following.
	 * <ol>
	 * <li>Reset the page count to zero</li>
	 * <li>Stop the search running if needed.</li>
	 * <li>Post the hiding of the current results.</li>
	 * </ol>
	 */
	private void resetPagination() {
		// Reset the page start.
		pageIndex = 0;
		// If there is any unfinished search run, then stop it.
		if (searchTask != null) {
			// cancel(true) may interrupt the task's thread while it runs.
			searchTask.cancel(true);
		}
		// Posted, not run at once, so the old results are hidden only after the current
		// main-thread message finishes.
		mainHandler.post(new HideResultsRunnable(this));
	}

	/**
	 * Show the search results through the adapter and move the list to the
	 * stop position.
	 * 
	 * @param attributes
	 *            The items to show.
	 */
	final void showResults(List<ItemAttributeEntity> attributes) {
		// SCROLL_TO_TOP replaces the shown items; any other mode appends this page to them.
		if (loadingMode == LoadingMode.SCROLL_TO_TOP) {
			mainHandler.post(new SetItemsRunnable(this, attributes));
		} else {
			mainHandler.post(new AppendItemsRunnable(this, attributes));
		}
		// 20 is the page size set in doSearch. A shorter page is taken as the last one: 7 items
		// post AdapterRefreshRunnable, 20 post FullPageRunnable.
		if (attributes.size() < 20) {
			mainHandler.post(new AdapterRefreshRunnable(this));
		} else {
			mainHandler.post(new FullPageRunnable(this));
		}
		// 上滑下滑
		if (loadingMode == LoadingMode.SCROLL_TO_TOP) {
			switch (stopPosition) {
			case START_OF_LIST:
				listView.setSelection(attributes.size() >= 20 ? 1 : 0);
				break;
			case END_OF_LIST:
				// Select the first item, then scroll to the end of the list.
				listView.setSelection(1);
				listView.smoothScrollToPosition(adapter.getCount());
				break;
			case REMAIN_UNCHANGED:
				listView.setSelection(attributes.size());
				break;
			}
		} else {
			if (stopPosition != StopPosition.REMAIN_UNCHANGED) {
				// Example: START_OF_LIST goes to 0. END_OF_LIST with a short page and 52 rows goes
				// to 52; with a full page it goes to 50, two rows above the end.
				listView.smoothScrollToPosition(stopPosition == StopPosition.START_OF_LIST ? 0 : attributes.size() < 20 ? adapter.getCount() : adapter.getCount() - 2);
			}
		}
	}

	/** Read the search parameters from the intent. */
	private void readIntentExtras() {
		keyword = getIntent().getStringExtra("intentKeyword");
		// Here we use category id to search.
		categoryId = getIntent().getStringExtra("intentCategoryId");
		title = getIntent().getStringExtra("intentTitle");
		from = getIntent().getStringExtra("intentFrom");
		if (!Strings.isNullOrEmpty(title)) {
			titleText.setText(title);
		}
		if (from != null && from.equals("category")) {
			noticeText.setText(getString(R.string.category_no_result));
		}
	}

	/** initialize search model. */
	private void initSearchModel() {
		searchController = new ItemSearchController(getApplicationContext());
		doSearch();
	}

	/** Programatically execute a search. */
	private void doSearch() {
		SearchResultCallback callback = new SearchResultCallback(this);
		// Paging starts at pageIndex, which resetPagination sets to 0. Pages hold 20 items.
		searchController.setPageStart(pageIndex); // 分页的显示参数
		searchController.setPageSize(20);
		String url = null;
		buildFilters();
		searchController.setLoadListener(callback);
		String storeId = StoreCache.getCurrentStore(this).getStoreId() + "";
		String orderStoreId = StoreCache.getCurrentStore(this).getOrderStoreId() + "";
		ApiEndpoints.searchUrl(20, categoryId, keyword, storeId, orderStoreId);
		// keyword must be non-null here. A keyword that is blank after trimming searches by
		// categoryId; otherwise the search uses the keyword with an empty category.
		if (!TextUtils.isEmpty(keyword.trim())) {
			url = ApiEndpoints.searchUrl(20, "", keyword, storeId, orderStoreId);
			Logger.printInfo("SearchDebug", "关键词不为空" + keyword + "url是" + url);
		} else {
			url = ApiEndpoints.searchUrl(20, categoryId, keyword, storeId, orderStoreId);
			Logger.printInfo("SearchDebug", "关键词为空" + keyword + "url是" + url);
		}
		loadingDialog.show();
		searchController.requestSearchResults(url);
		searchController.setResultListener(searchCallback);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.searchResultCancelBackImageView:
			finish();
			break;
		case R.id.search_result_filter:
			filterDialog.show();
			break;
		case R.id.search_result_none_btn:
			finish();
			break;
		case R.id.search_to_cart_image:
			// Leaves only MainTabActivity on the stack, then selects its tab 3.
			ActivityStack.finishOthers(MainTabActivity.class);
			MainTabActivity.selectedTabIndex = 3;
			break;
		case R.id.common_search_text_layout:
			// Show the search dialog.
			textSearchDialog.show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (searchController != null) {
			Logger.printError("SearchResultActivity", "Clear the search cache.");
			// Release the used resources such as the cache and search results.
			searchController.setItems(null);
			searchController.setResultList(null);
			searchController = null;
		}

		ActivityStack.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so favorites changed on other screens show in the
		// list.
		adapter.markFavorites(FavoriteModel.getInstance(InfiniteScrollListViewActivity.this).getAllFavorItemNumber());
	}

	/**
	 * Build the filters and the sorter from the groups of the filter dialog
	 * and hand them to the search controller.
	 */
	private void buildFilters() {
		// Rebuilt from scratch on each call from the dialog's current groups. Key names match
		// case-insensitively, and groups with any other name are ignored.
		final List filters = new ArrayList();

		// Since there are more than one type of brand, we need to keep record
		// of what we have.
		boolean choosedBrand = false;
		// Since the sorter will be another object, and it's not mixed with the
		// filters. We need to define it outside.
		SortSelector sorter = null;

		// Each group needs a non-null key name, since equalsIgnoreCase is called on it.
		for (FilterGroupEntity entity : filterDialog.getGroups()) {
			String keyName = entity.getGroupKeyName();

			// If the group's name equals to price, then we add a price range
			// filter.
			if (keyName.equalsIgnoreCase("Price Range")) {
				// Needed because PriceRangeFilter.getFilterGroup returns only the group set here,
				// not the one passed to its constructor.
				PriceRangeFilter priceRange = new PriceRangeFilter(entity, false);
				priceRange.setFilterGroup(entity);
				filters.add(priceRange);
			} else if (keyName.equalsIgnoreCase("Discount")) {
				// Add the discount filter.
				filters.add(new PlainItemSorter(entity, true));
			} else if (keyName.equalsIgnoreCase("Sort")) {
				// The sorter is not a filter.
				sorter = new SortSelector(entity);
			} else if (keyName.equalsIgnoreCase("PrivateBrand")) {
				// The private brand is a brand filter. Add it only once.
				if (!choosedBrand) {
					// All four brand groups share one BrandFilter, built from buildBrandGroup
					// rather than this entity. Only the first brand group seen adds it.
					filters.add(new BrandFilter(filterDialog.buildBrandGroup(), false));
				}
				choosedBrand = true;
			} else if (keyName.equalsIgnoreCase("ImportBrand")) {
				// The import brand is a brand filter. Add it only once.
				if (!choosedBrand) {
					filters.add(new BrandFilter(filterDialog.buildBrandGroup(), false));
				}
				choosedBrand = true;
			} else if (keyName.equalsIgnoreCase("EShopBrand")) {
				// The e-shop brand is a brand filter. Add it only once.
				if (!choosedBrand) {
					filters.add(new BrandFilter(filterDialog.buildBrandGroup(), false));
				}
				choosedBrand = true;
			} else if (keyName.equalsIgnoreCase("HotBrand")) {
				// The hot brand is a brand filter. Add it only once.
				if (!choosedBrand) {
					filters.add(new BrandFilter(filterDialog.buildBrandGroup(), false));
				}
				choosedBrand = true;
			}
		}

		// With no "Sort" group the sorter is null, and null is what the controller receives.
		searchController.setFilters(filters.iterator());
		// Set the selected sorter.
		searchController.setSorter(sorter);
	}

	/**
	 * The simple casting from our internal detailed entity to brief
	 * attributeitems.
	 * 
	 * @param details
	 *            The detailed items.
	 * @return The brief items.
	 */
	public static List<ItemAttributeEntity> toAttributeEntities(List<ItemDetailEntity> details) {
		// Maps one to one and keeps the order: an empty input gives an empty list, and a null
		// input throws.
		List<ItemAttributeEntity> entities = new ArrayList<ItemAttributeEntity>();

		for (int i = 0; i < details.size(); i++) {
			entities.add(new ItemAttributeEntity(details.get(i)));
		}

		return entities;
	}
}
