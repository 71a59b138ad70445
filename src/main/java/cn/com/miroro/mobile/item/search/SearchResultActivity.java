/*
 * Runs a paged item search and shows the results, with a suggestion list, a filter dialog and a
 * back button. onCreate reads the keyword, category, title, search type and origin from the
 * intent, then builds a SearchRequester and a FilterDialog and requests the first page. Three
 * fields drive paging: offset, lastPage and loadMode. resetState sets offset to 0, lastPage to
 * false and loadMode to 0 (replace). onLoad sets loadMode to 1 (append) and moves offset forward
 * one page. onResultsLoaded merges each fetched page into items according to loadMode, records
 * whether it was the last page, and updates the list.
 */
package cn.com.miroro.mobile.item.search;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.DeviceUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.dialog.FilterDialog;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.networkAccess.HttpForWalmartClient;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.widgets.pageGroup.AutoListView;
import cn.com.miroro.mobile.common.widgets.pageGroup.OnLoadListener;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.category.item.CategoryItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * result page for search
 * 
 */
public class SearchResultActivity extends BaseActivity implements
        View.OnClickListener, OnLoadListener {
    /**
     * A paged list that is told each page's size through setResultSize and is closed with
     * finishLoading after a load-more page.
     */
    private AutoListView resultListView;
    ListView suggestionListView;
    EditText keywordEditText;

    private CategoryItemAdapter resultAdapter;
    SuggestionAdapter suggestionAdapter;
    private LinearLayout noResultLayout;
    private ImageView cancelImageView;

    /**
     * This list is handed to resultAdapter and is only ever cleared or appended to, never
     * replaced.
     */
    List<ItemAttributeEntity> items;
    List<String> suggestions;

    private String searchType;
    private String title;
    private String from;
    private TextView filterView;
    private TextView titleView;

    /**
     * used in data fetching.
     */
    private String categoryId;
    private SearchRequester searchRequester;
    private FilterDialog filterDialog;

    /**
     * Start index of the page being requested; for example, the third page of 20 items starts at
     * 40.
     */
    private int offset;
    /**
     * number of items per page
     */
    private final int pageSize = 20;

    /**
     * Set from the size of the last fetched page; when true, onLoad sends no request.
     */
    private boolean lastPage;

    /**
     * 0 for refreshing-any change will reset and refresh, 1 for loading more
     */
    int loadMode;

    /**
     * current search keyword
     */
    String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        DeviceUtils.init(this);
        // Order matters here: initData writes titleView and sets adapters on views found by
        // initViews, and bindListeners needs the filterDialog that initData creates.
        initViews();
        initData();
        bindListeners();
    }

    protected void initViews() {
        resultListView = (AutoListView) findViewById(R.id.search_result_auto_list_view);
        suggestionListView = (ListView) findViewById(R.id.search_result_suggestion_listView);
        keywordEditText = (EditText) findViewById(R.id.common_search_editText);
        noResultLayout = (LinearLayout) findViewById(R.id.searchResultNoResultLinearLayout);
        cancelImageView = (ImageView) findViewById(R.id.searchResultCancelBackImageView);
        filterView = (TextView) findViewById(R.id.search_result_filter);
        titleView = (TextView) findViewById(R.id.search_result_title);
        cancelImageView.setOnClickListener(this);
        filterView.setOnClickListener(this);
    }

    private void initData() {
        // Each extra may be absent, in which case its field is null.
        keyword = getIntent().getStringExtra("intentKeyword");
        categoryId = getIntent().getStringExtra("intentCategoryId");
        title = getIntent().getStringExtra("intentTitle");
        searchType = getIntent().getStringExtra("intentSearchType");
        from = getIntent().getStringExtra("intentFrom");

        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        HttpForWalmartClient<ItemDetailEntity> httpClient = new HttpForWalmartClient<ItemDetailEntity>(
                this);
        searchRequester = new SearchRequester(httpClient);
        filterDialog = new FilterDialog(this);

        items = new ArrayList<ItemAttributeEntity>();
        resultAdapter = new CategoryItemAdapter(this, items);
        resultListView.setAdapter(resultAdapter);

        suggestions = new ArrayList<String>();
        suggestionAdapter = new SuggestionAdapter(this, suggestions);
        suggestionListView.setAdapter(suggestionAdapter);

        // send request
        resetAndSearch();
    }

    private void bindListeners() {
        filterDialog.setFilterListener(new FilterDialogListener(this));
        resultListView.setOnLoadListener(this);
        resultListView.setOnItemClickListener(new ResultItemClickListener(this));
        keywordEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        keywordEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        suggestionListView.setOnItemClickListener(new SuggestionItemClickListener(this));
    }

    void requestSearch(String enteredKeyword) {
        // A null keyword is sent as an empty string.
        if (enteredKeyword == null) {
            enteredKeyword = "";
        }
        // Each call uses a new client, which posts to the suggestion endpoint and expects a list
        // of strings handed to KeywordSearchCallback.
        HttpForWalmartClient client = new HttpForWalmartClient<String>(this);
        KeywordSearchCallback callback = new KeywordSearchCallback(this);
        String url = ApiEndpoints.suggestionUrl(enteredKeyword, categoryId, searchType);
        client.postForList(url, callback, String.class);
    }

    void resetAndSearch() {
        // -set defaults
        resetState();
        // startSearch searching from beginning
        startSearch(keyword);
    }

    private void resetState() {
        offset = 0;
        lastPage = false;
        this.loadMode = 0;
        // Scrolls back to the top and clears the list's loading flag, so a new first page starts
        // clean.
        resultListView.setSelection(0);// scroll to top
        resultListView.setLoading(false);
    }

    /**
     * 1.reset offset and load mode 2.apply filter 3.fetch new result
     */
    final void reloadData() {
        // Unlike resetAndSearch, this builds no new URL; it applies the current filters and asks
        // the requester to refresh, and any exception is logged rather than thrown.
        try {
            resetState();
            applyFilters();
            searchRequester.refresh();
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favourite flags may have changed on another screen, so they are re-read for the shown
        // items before the list redraws.
        FavoriteModel.getInstance(this).refreshFavorState(items);
        resultAdapter.notifyDataSetChanged();
    }

    private void applyFilters() {
        // Group names are matched ignoring case, and groups with any other name are skipped. For
        // example, groups "price range" and "Sort" yield one PriceRangeFilter and a SortSelector.
        // If several groups are named "Sort", only the last one counts.
        List filters = new ArrayList();
        SortSelector sortFilter = null;
        List<FilterGroupEntity> filterGroupEntities = filterDialog.getFilterGroups();
        for (FilterGroupEntity filterGroupEntitie : filterGroupEntities) {
            if (filterGroupEntitie.getGroupName().equalsIgnoreCase(
                    "Price Range")) {
                PriceRangeFilter priceFilter = new PriceRangeFilter(
                        filterGroupEntitie, false);
                priceFilter.setFilterGroup(filterGroupEntitie);
                filters.add(priceFilter);
            } else if (filterGroupEntitie.getGroupName().equalsIgnoreCase(
                    "Discount")) {
                PlainItemSorter discountFilter = new PlainItemSorter(
                        filterGroupEntitie, true);
                filters.add(discountFilter);
            } else if (filterGroupEntitie.getGroupName().equalsIgnoreCase(
                    "Sort")) {
                sortFilter = new SortSelector(filterGroupEntitie);
            }
        }
        // A fresh list is built on every call, so the requester always gets the full current
        // filter set and the sort is passed on its own.
        searchRequester.setFilters(filters.iterator());
        searchRequester.setSortFilter(sortFilter);
    }

    /**
     * send request, result callback will update UI
     */
    private void startSearch(String keyword) {
        this.keyword = keyword;

        LoadListener resultCallback = new ResultPageListener(this);
        // The dialog gets the same query values as the request, so the filters it offers match the
        // current search.
        filterDialog.setSearchParams(keyword, offset, pageSize, categoryId, searchType);
        searchRequester.setOffset(offset);
        searchRequester.setPageSize(pageSize);
        // Filters are applied before the search so that the first page respects them.
        applyFilters();

        searchRequester.setCallback(resultCallback);
        // request parameter
        String url = "http://203.0.113.10:8080/items?categoryId="
                + encodeQueryValue(categoryId) + "&keyword=" + encodeQueryValue(this.keyword)
                + "&ps=" + pageSize;
        searchRequester.search(url);
    }

    private static String encodeQueryValue(String value) {
        // String.valueOf turns a null value into the text "null" before it is encoded.
        return Uri.encode(String.valueOf(value));
    }

    /**
     * notify the result list view data changed.
     * 
     * @param list
     *            -the newly fetched page.
     */
    void onResultsLoaded(List<ItemAttributeEntity> list) {
        FavoriteModel.getInstance(this).refreshFavorState(list);
        // Only an origin of "search" can show the no-result layout; any other origin always shows
        // the list, even when it is empty.
        if (from.equals("search")) {
            // The list stays visible if items already holds earlier pages, so an empty load-more
            // page does not hide results already shown.
            if ((list != null && !list.isEmpty()) || !items.isEmpty()) {
                resultListView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            } else {
                resultListView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            resultListView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        // 1.if the returned page is smaller than a full page, it is the last page
        if (list != null && list.size() >= pageSize) {
            lastPage = false;
        } else {
            lastPage = true;
        }

        // 2.add newly loaded page to data list
        switch (loadMode) {
        case 0:
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            break;
        case 1:
            resultListView.finishLoading();
            if (list != null) {
                items.addAll(list);
            }
            break;
        default:
            break;
        }

        // 3.tell the list view the size of the new page
        if (list == null) {
            resultListView.setResultSize(0);
        } else {
            resultListView.setResultSize(list.size());
        }
        // 4.update UI
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * convert Item to ItemAttribute.
     * 
     * @param items
     *            -item list
     * 
     * @return attribute list
     */
    public static List<ItemAttributeEntity> toAttributeEntities(
            List<ItemDetailEntity> items) {
        // Builds one ItemAttributeEntity per item, in the same order; an empty input gives an
        // empty list.
        List<ItemAttributeEntity> attributeEntities = new ArrayList<ItemAttributeEntity>();
        for (int i = 0; i < items.size(); i++) {
            ItemAttributeEntity attributeEntity = new ItemAttributeEntity(
                    items.get(i));
            attributeEntities.add(attributeEntity);
        }
        return attributeEntities;
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.searchResultCancelBackImageView:
                finish();
                break;
            case R.id.search_result_filter:
                filterDialog.show();
                break;
        }
    }

    @Override
    public void onLoad() {
        // Append mode is set even on the last page; only resetState puts it back to 0.
        loadMode = 1;
        if (!lastPage) {
            // The offset moves forward before the request, so the second page asks from 20 when
            // the first started at 0.
            offset += pageSize;
            applyFilters();
            try {
                // A failed request is logged, and offset keeps its advanced value.
                searchRequester.loadPage(offset, pageSize);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
