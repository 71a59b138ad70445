/*
 * Full-screen translucent dialog that lists filter groups loaded from assets in an
 * ExpandableListView. The adapter, row holders and listeners all read and write this dialog's
 * package-private fields directly. Child clicks toggle item choices, and group clicks on the
 * PrivateBrand, ImportBrand and EShopBrand rows toggle boolean flags. After each change the list
 * is redrawn and the FilterChangeCallback fires. buildBrandGroup then turns the current choices
 * into a "Brand" group of product ids taken from ItemDetailCache.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingModel;
import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterItemEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.search.FilterGroupLoader;
import cn.com.miroro.mobile.item.search.ItemDetailCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterDialog extends Dialog {

	ExpandableListView listView;
	FilterListAdapter adapter;
	private Activity activity;
	
	private LinearLayout emptyView;
	private View clearAllView;
	
	/**
	 * Positions of the special groups, found by key in findGroupIndexes. They stay -1 when a key
	 * is absent, and -1 never equals a real group position, so the matching checks in the
	 * listeners simply never pass.
	 */
	int privateBrandIndex = -1;
	int importBrandIndex = -1;
	int eShopBrandIndex = -1;
	private int hotBrandIndex = -1;
	
	FilterChangeCallback callback;
	/**
	 * Toggled by FilterGroupClickListener when the matching group row is clicked. Only
	 * clearAllFilters resets them; resetSelection leaves them as they are.
	 */
	boolean privateBrandChecked = false, eShopChecked = false,
			importChecked = false;
	
	protected String tag = "FilterDialog";
	
	/**
	 * Makes show() expand a default group only the first time; later shows keep the user's
	 * expansion state.
	 */
	private boolean firstShow = true;
	
	public FilterDialog(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
		this.searchHelper = ItemDetailCache.getInstance();
		
		// The layout must be set before initViews, because findViewById returns views only from
		// the content view.
		setContentView(R.layout.dialog_filter);
		
		// The order matters: groups must exist before initViews builds the adapter from
		// getGroups(), and the views must exist before bindListeners attaches handlers to them.
		loadFilterData();
		initViews();
		bindListeners();
		
		resetSelection();
	}

	private void loadFilterData() {
		List<FilterGroupEntity> groups = FilterGroupLoader.loadFilterGroups(activity.getAssets());
		this.setGroups(groups);
		findGroupIndexes();
	}
	
	private void initViews() {
		listView = (ExpandableListView) this.findViewById(R.id.dialog_filter_listView);
		emptyView = (LinearLayout) this.findViewById(R.id.dialog_filter_empty);
		
		adapter = new FilterListAdapter(this, activity, getGroups());
		
		// The footer is added before setAdapter because ListView on older Android versions rejects
		// addFooterView after an adapter is set.
		clearAllView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_filter_clear_all, null);
		listView.addFooterView(clearAllView);
		
		listView.setAdapter(adapter);
		// Hides the built-in indicator; FilterGroupHolder draws its own arrow icon instead.
		listView.setGroupIndicator(null);
	}
	
	private void bindListeners() {
		listView.setOnGroupClickListener(new FilterGroupClickListener(this));
		listView.setOnChildClickListener(new FilterChildClickListener(this));
		listView.setOnGroupExpandListener(new FilterGroupExpandListener(this));
		
		emptyView.setOnClickListener(new FilterDismissListener(this));
		clearAllView.setOnClickListener(new FilterClearAllListener(this));
	}
	
	/**
	 * Collapses every group and clears all item choices and choosedIndex values. It redraws only
	 * if some item was chosen. Unlike clearAllFilters, it keeps the three group flags and does not
	 * fire the callback.
	 */
	private void resetSelection() {
		for (int i = 0; i < getGroups().size(); i++) {
			listView.collapseGroup(i);
		}
		
		boolean shouldReloadData = false;
		for (FilterGroupEntity gEntity : getGroups()) {
			gEntity.choosedIndex = -1;
			for (FilterItemEntity iEntity : gEntity.itemEntityList) {
				if (iEntity.isChoosed) {
					shouldReloadData = true;
				}
				iEntity.isChoosed = false;
			}
		}
		
		if (shouldReloadData) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void show() {
		if (firstShow) {
			firstShow = false;
			// When group 0 is EShopBrand, a checkbox-style row with no children arrow, the next
			// group is opened by default instead.
			if (getGroups().size() > 0
					&& getGroups().get(0).getGroupKeyName()
							.equals("EShopBrand")) {
				listView.expandGroup(1);
			} else {
				listView.expandGroup(0);
			}
		}
		
		super.show();
	}

	/**
	 * Ordinary groups are single-choice. With items A, B and C and A chosen, clicking C clears A,
	 * marks C and sets choosedIndex to 2; clicking C again clears it and sets choosedIndex to -1.
	 * The HotBrand group is multi-choice: only the clicked item toggles.
	 */
	final void onChildSelected(int group, int position) {
		FilterGroupEntity groupEntiy = getGroups().get(group);

		if (group != hotBrandIndex) {
			for (int i = 0; i < groupEntiy.itemEntityList.size(); i ++) {
				FilterItemEntity iEntity = groupEntiy.itemEntityList.get(i);
				if (i == position) {
					iEntity.isChoosed = !iEntity.isChoosed;
					if (iEntity.isChoosed) {
						groupEntiy.choosedIndex = i;
					} else {
						groupEntiy.choosedIndex = -1;
					}
				} else {
					iEntity.isChoosed = false;
				}
			}
		} else if (group == hotBrandIndex) {
			for (int i = 0; i < groupEntiy.itemEntityList.size(); i ++) {
				FilterItemEntity iEntity = groupEntiy.itemEntityList.get(i);
				if (i == position) {
					iEntity.isChoosed = !iEntity.isChoosed;
				}
			}
			
			// For HotBrand, choosedIndex only records whether anything is chosen: 0 when at least
			// one item is chosen, -1 when none is. FilterGroupHolder shows an empty tip for 0 and
			// "All" for -1.
			if (isHotBrandAllChosen()) {
				groupEntiy.choosedIndex = -1;
			} else {
				groupEntiy.choosedIndex = 0;
			}
		}
		
		adapter.notifyDataSetChanged();
		
		if (callback != null) {
			callback.onFilterChanged();
		}
	}

	/**
	 * Clears every item choice and the three group flags. The redraw and the callback happen only
	 * when something actually changed, so a second click does nothing visible.
	 */
	final void clearAllFilters() {
		for (int i = 0; i < getGroups().size(); i++) {
			listView.collapseGroup(i);
		}
		
		boolean shouldReloadCell = false;
		for (FilterGroupEntity gEntity : getGroups()) {
			gEntity.choosedIndex = -1;
			for (FilterItemEntity iEntity : gEntity.itemEntityList) {
				if (iEntity.isChoosed) {
					shouldReloadCell = true;
				}
				iEntity.isChoosed = false;
			}
		}
		
		if (importChecked || privateBrandChecked || eShopChecked) {
			importChecked = false;
			privateBrandChecked = false;
			eShopChecked = false;
			shouldReloadCell = true;
		}
		
		if (shouldReloadCell) {
			adapter.notifyDataSetChanged();
			if (callback != null) {
				callback.onFilterChanged();
			}
		}
	}
	
	/**
	 * If a key appears in more than one group, the last matching position wins.
	 */
	public void findGroupIndexes() {
		for (int i = 0; i < getGroups().size(); i++) {

			if (getGroups().get(i).getGroupKeyName()
					.equals("PrivateBrand")) {
				privateBrandIndex = i;
			}

			if (getGroups().get(i).getGroupKeyName().equals("ImportBrand")) {
				importBrandIndex = i;
			}
			
			if (getGroups().get(i).getGroupKeyName().equals("HotBrand")) {
				hotBrandIndex = i;
			}

			if (getGroups().get(i).getGroupKeyName().equals("EShopBrand")) {
				eShopBrandIndex = i;
			}
		}
	}
	
	// true when no item of any "HotBrand" group is chosen
	private boolean isHotBrandAllChosen() {
		boolean allChosen = true;
		for (FilterGroupEntity entity : getGroups()) {
			if (!entity.getGroupKeyName().equals("HotBrand")) continue;
			
			for (FilterItemEntity iEntity : entity.itemEntityList) {
				if (iEntity.isChoosed) {
					allChosen = false;
					break;
				}
			}
		}
		
		return allChosen;
	}
	
	// ================================================
	// Search modules
	// ================================================
	private ItemDetailCache searchHelper;

	/**
	 * With no flag set and no hot brand chosen, it returns an empty "Brand" group with
	 * choosedIndex -1. Otherwise it starts from every cached item's product id, or from the
	 * products of each chosen hot brand. Each set flag then removes ids that fail its test.
	 * Example: hot brand X is chosen with products p1 and p2, eShopChecked is set and only p2 is
	 * an e-shop item, so the result is [p2].
	 */
	public AppSettingModel.FilterGroupEntity buildBrandGroup() {
		List<FilterItemEntity> itemEntityList = new ArrayList<AppSettingModel.FilterItemEntity>();
		AppSettingModel.FilterGroupEntity brandEntity = new AppSettingModel.FilterGroupEntity("Brand", "Brand", "brand", itemEntityList);
		
		if (privateBrandChecked || importChecked || eShopChecked || !isHotBrandAllChosen()) {
			brandEntity.choosedIndex = 0;
			
			for (ItemDetailEntity item : searchHelper.getItems()) {
				itemEntityList.add(new FilterItemEntity(item.getProductId(), true));
			}
			
			// Both checks are needed: isHotBrandAllChosen scans groups by key, but the group
			// itself is fetched by hotBrandIndex.
			if (hotBrandIndex != -1 && !isHotBrandAllChosen()) {
				itemEntityList.clear();
				
				FilterGroupEntity hotBrandGroup = getGroups().get(hotBrandIndex);
				for (FilterItemEntity iEntity : hotBrandGroup.itemEntityList) {
					if (iEntity.isChoosed) {
						for (String productId : searchHelper.getProductIdsByBrand(iEntity.itemName)) {
							itemEntityList.add(new FilterItemEntity(productId, true));
						}
					}
				}
			}
			
			if (privateBrandChecked) {
				Iterator<FilterItemEntity> iterator = itemEntityList.iterator();
				while (iterator.hasNext()) {
					FilterItemEntity iEntity = iterator.next();
					if (!searchHelper.hasFlagOne(iEntity.itemName)) {
						iterator.remove();
					}
				}
			}
			
			if (eShopChecked) {
				Iterator<FilterItemEntity> iterator = itemEntityList.iterator();
				while (iterator.hasNext()) {
					FilterItemEntity iEntity = iterator.next();
					if (!searchHelper.isEshopItem(iEntity.itemName)) {
						iterator.remove();
					}
				}
			}
			
			if (importChecked) {
				Iterator<FilterItemEntity> iterator = itemEntityList.iterator();
				while (iterator.hasNext()) {
					FilterItemEntity iEntity = iterator.next();
					if (!searchHelper.hasFlagZero(iEntity.itemName)) {
						iterator.remove();
					}
				}
			}
			
		} else {
			brandEntity.choosedIndex = -1;
		}
		
		return brandEntity;
	}



	public void setCallback(FilterChangeCallback callback) {
		this.callback = callback;
	}

	/**
	 * Same as setCallback; only one callback is held, and the newer one replaces the older.
	 */
	public void setFilterListener(FilterChangeCallback callback) {
		setCallback(callback);
	}

	/**
	 * Returns the same list object the adapter was built with, so edits made through it show after
	 * refreshFilterGroups. The adapter keeps the list it got at construction, so setGroups changes
	 * only the dialog's own reference.
	 */
	public List<AppSettingModel.FilterGroupEntity> getFilterGroups() {
		return getGroups();
	}

	/**
	 * After groups were added to getFilterGroups(): finds the special groups again and redraws.
	 */
	public void refreshFilterGroups() {
		findGroupIndexes();
		adapter.notifyDataSetChanged();
	}

	/**
	 * The search the current filter choices apply to.
	 */
	public void setSearchParams(String keyword, int offset, int pageSize, String categoryId, String searchType) {
		this.keyword = keyword;
		this.offset = offset;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
		this.searchType = searchType;
	}

	private String keyword;
	private int offset;
	private int pageSize;
	private String categoryId;
	private String searchType;

	public List<AppSettingModel.FilterGroupEntity> getGroups() {
		return groups;
	}

	public void setGroups(List<AppSettingModel.FilterGroupEntity> groups) {
		this.groups = groups;
	}
	private List<AppSettingModel.FilterGroupEntity> groups;
	
}
