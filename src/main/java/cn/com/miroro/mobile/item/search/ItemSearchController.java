/*
 * Coordinates an item search. A posted search request fills items. refresh then runs the filter
 * chain and the sort selector into resultList and cuts out the configured page. Page entries still
 * lacking detail are requested from the server, grouped by store id. SearchResultListener receives
 * the raw list, and LoadListener receives each finished page, either at once or after
 * ItemDetailCallback merges the fetched details. Listeners, filters, sorter and page settings are
 * plain fields that must be set before requestSearchResults or refresh reads them.
 */
package cn.com.miroro.mobile.item.search;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import com.google.common.collect.Collections2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemSearchController {
	private static final String TAG = ItemSearchController.class.getName();
	
	/**
	 * Full result set, written by SearchRequestCallback; refresh does nothing while it is null.
	 */
	List<ItemDetailEntity> items;
	private int pageStart, pageSize;
	/**
	 * Drained by applyFilters, so a later refresh without a fresh iterator from setFilters passes
	 * every item through unfiltered.
	 */
	private Iterator<ItemListSorter> filters;
	private SortSelector sorter;
	private List<ItemDetailEntity> resultList;
	private RequestManager networkClient;
	private LoadListener loadListener;
	private SearchResultListener resultListener;
	private Context context;
	
	public ItemSearchController(Context context) {
		this.context = context;
		networkClient = new RequestManager(context);
	}
	public void setResultListener(SearchResultListener listener) {
		this.resultListener = listener;
	}
	public void requestSearchResults(String url) {
		Logger.printWarning(TAG, "debug getSearchResultItemEntityList url is " + url);
		// The callback captures the LoadListener set at this moment, so setLoadListener has to be
		// called first.
		SearchRequestCallback callback = new SearchRequestCallback(this, context, getLoadListener());
		networkClient.post(url, callback);	
	}
	
	/**
	 * Fills itemDetail from itemLight only when the ids match and itemDetail has no online
	 * description yet; once that description is non-empty, later calls change nothing.
	 */
	public static void mergeDetail(ItemDetailEntity itemLight, ItemDetailEntity itemDetail) {
		if (itemLight.getProductId().equals(itemDetail.getProductId()) 
				&& TextUtils.isEmpty(itemDetail.getDescOnline())) {
			itemDetail.setDescOnline(itemLight.getDescOnline());
			itemDetail.setUpcRating(itemLight.getUpcRating());
			itemDetail.setGpOffers(itemLight.getGpOffers());
			itemDetail.setThumbnailUrl(itemLight.getThumbnailUrl());
			itemDetail.setInventory(itemLight.getInventory());
			itemDetail.setProductFlag(itemLight.getProductFlag());
			itemDetail.setStockStatus(itemLight.getStockStatus());
			itemDetail.setMasterStoreId(itemLight.getMasterStoreId());
			itemDetail.setItemType(itemLight.getItemType());
			itemDetail.setProductId(itemLight.getProductId());
			itemDetail.setStoreId(itemLight.getStoreId());
			itemDetail.setPpatRate(itemLight.getPpatRate());
			itemDetail.setDeliveryFreeFlag(itemLight.getDeliveryFreeFlag());
		}
	}
	/**
	 * notify data ready to ui layer
	 */
	final void notifyResultListener() {
		if (null != items && items.size() > 0 && null != resultListener) {
			resultListener.onResultsReady(items);
		}
	}
	
	public static void computeDiscountRates(List<ItemDetailEntity> items) {
    	for(ItemDetailEntity item: items) {
    		// compareTo is used rather than equals, so a was-price of 0.00 also counts as zero;
    		// dividing by zero below would throw ArithmeticException.
    		if (item.getWasPrice().compareTo(BigDecimal.ZERO) == 0) {
				item.setDiscountRate(0);
    		} else {
    			// Rate is (was - price) / was, rounded to two places half-up and turned into a
    			// percentage. For example, was 200 and price 133 give 67/200 = 0.335, which rounds
    			// to 0.34 and yields 34.
    			int discount = item.getWasPrice().subtract(item.getPriceWithTax())
    	    			.divide(item.getWasPrice(), 2, RoundingMode.HALF_UP)
    	    			.multiply(BigDecimal.valueOf(100)).intValue();
    	    	// A price above the was-price would give a negative rate, so it is clamped to 0.
    	    	discount = discount < 0 ? 0 : discount;
        		item.setDiscountRate(discount);
    		}
    	}
	}
	
	/**
     * @return list entities in current page
     */
    public List<ItemDetailEntity> getPage(int start, int size) {
    	List<ItemDetailEntity> itemsInPage = getSubList(start, size);
    	
    	// items whose detail is requested from the server
    	Collection<ItemDetailEntity> needDetail = Collections2.filter(itemsInPage, new HasDescriptionPredicate());
    	// When no page entry needs detail, the page is delivered here at once; otherwise delivery
    	// waits for ItemDetailCallback.
    	if (needDetail.iterator().hasNext() == false) {
    		loadListener.onLoadSucceeded(itemsInPage);
    	}
    	StringBuffer sb = new StringBuffer();
    	// Groups product ids by store id; ids 11 and 12 in store 3 build the buffer "11,12,", and
    	// the trailing comma is cut further down.
    	Map<String,StringBuffer> lineNoToProductId = new HashMap<String, StringBuffer>();
    	for(ItemDetailEntity item: needDetail) {
    		int lineNo = item.getStoreId();
    		StringBuffer contain = lineNoToProductId.get(new StringBuilder(String.valueOf(lineNo))
    				.toString());
    		if (null == contain) {
    			contain = new StringBuffer();
    			lineNoToProductId.put(new StringBuilder(String.valueOf(lineNo))
    				.toString(), contain);
    		}
    		contain.append(item.getProductId()).append(",");
    	}
    	Set<String> keys = lineNoToProductId.keySet();
    	for (String key : keys) {
			StringBuffer buffer = lineNoToProductId.get(key);
			if (null == buffer) {
				continue;
			}
			if (null != buffer && buffer.length() > 0) {
				buffer.deleteCharAt(buffer.length()-1);
			}
			if (buffer.length() == 0) {
				continue;
			}
			// Each group becomes {"storeId":3,"productId":[11,12]} plus a comma, and the last
			// comma is dropped below. HashMap order makes the order of groups in the body
			// arbitrary.
			buffer.insert(0, "{\"storeId\":" + key + ",\"productId\":[");
			String itemId = buffer.append("]},").toString();
			sb.append(itemId);
		}
    	if (sb.length() > 0) {
			sb.deleteCharAt(sb.length()-1);
    	}
    	Logger.printError(TAG, "UPC:" + sb);
		// The callback merges into itemsInPage, the same entries this method returns.
		ItemDetailCallback callBack = new ItemDetailCallback(this, context, loadListener, itemsInPage);
		if (sb.length() != 0) {
			Logger.printError(TAG, "Load itemDetail from remote server.");
			sb.insert(0, "[");
			sb.append("]");
			String url = ApiEndpoints.itemsUrl();
			networkClient.post(url, sb.toString(), callBack);
			Logger.printError(TAG, "Get detail from remote server, size:"
					+ itemsInPage.size());
		} else {
			Logger.printError(TAG, "No need to load itemDetail from remote server, return cache.");
		}
    	return itemsInPage;
    }
    /**
     * @param start index start
     * @param size count
     * @return items cached
     */
    public List<ItemDetailEntity> getSubList(int start, int size) {
    	// Clamps the end to the list size and returns an empty list when start is at or past the
    	// end. With 25 results, start 20 and size 10 give entries 20 to 24.
    	return ((start < resultList.size()) 
    				? resultList.subList(start, (start+size > resultList.size()) 
    				? resultList.size() : start+size) 
    				: new ArrayList());
    }
    
    public void refresh() {
    	if (null == items) {
    		Logger.printInfo(TAG, "cache is null, filter and sort return.");
    		return;
    	}
    	Logger.printError(TAG, "Cache Size:" + String.valueOf(items.size()));
    	// Filters run before sorting, and the page is cut from the sorted resultList using
    	// pageStart and pageSize.
    	applyFilters();
    	applySorter();
    	Logger.printError(TAG, "Result Size:" + String.valueOf(resultList.size()));
    	getPage(pageStart, pageSize);   	
    }
    
    public void applyFilters() {
    	if (filters != null) {
    		// Each filter reads the previous filter's output, so the filters narrow the list in
    		// turn; a null filters field leaves resultList as it was.
    		resultList = new ArrayList<ItemDetailEntity>();
    		List<ItemDetailEntity> source = new ArrayList<ItemDetailEntity>();
    		source.addAll(items);
    		List<ItemDetailEntity> result = new ArrayList<ItemDetailEntity>();
    		while (filters.hasNext()) {
    			ItemListSorter f = filters.next();
    			f.sort(source, result);
    			source.clear();
    			source.addAll(result);
    			result.clear();
    		}
			resultList.addAll(source);
    	}
    }
    
    public void applySorter() {
    	if (getSorter() != null) {
    		// Sorts into a temporary list and copies back, so the same resultList object is kept.
    		List<ItemDetailEntity> temp = new ArrayList<ItemDetailEntity>();
	    	getSorter().applySort(resultList, temp);
			resultList.clear();
			resultList.addAll(temp);
    	}
    }
    
    public void setItems(List<ItemDetailEntity> items) {
    	this.items = items;
    }
    
    public void setPageStart(int pageStart) {
    	this.pageStart = pageStart;
    }
    
    public void setPageSize(int pageSize) {
    	this.pageSize = pageSize;
    }
    
    public void setFilters(Iterator<ItemListSorter> filters) {
		this.filters = filters;
	}
    
	public SortSelector getSorter() {
		return sorter;
	}
	public void setSorter(SortSelector sorter) {
		this.sorter = sorter;
	}
	public void setResultList(List<ItemDetailEntity> resultList) {
		this.resultList = resultList;
	}
	
	public LoadListener getLoadListener() {
		return loadListener;
	}
	public void setLoadListener(LoadListener loadListener) {
		this.loadListener = loadListener;
	}
}
