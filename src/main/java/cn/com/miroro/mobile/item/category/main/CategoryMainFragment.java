/*
 * Shows the top-level category menu as a grid, with a search box and a barcode scan button. Menu
 * data comes from a CategoryRepository: menuLoader normally, or mainTabMenuLoader in debug mode,
 * where the store and template ids come from the ftz store instead of the current store. loadData
 * fetches the menu through MenuLoadCallback, which stores menuList and calls bindGrid.
 * loadCachedMenu records the repository's category version in menuKey and reloads through
 * MenuRefreshCallback. onResume and onHiddenChanged compare the remembered storeId and templateId
 * with the current ones and reload when they differ.
 */
package cn.com.miroro.mobile.item.category.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.common.dialog.SearchDialog;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.item.category.CategoryRepository;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;
import cn.com.miroro.mobile.item.scancode.ScanCodeActivity;

import java.util.List;

public class CategoryMainFragment extends BaseFragment {

    private GridView gridView;
    CategoryRepository menuLoader;
    CategoryRepository mainTabMenuLoader;
    List<MenuEntity> menuList;
    MenuAdapter menuAdapter;
    private ImageView scanButton;
    private SearchDialog searchDialog;

    /**
     * Category version recorded just before a refresh. MenuRefreshCallback compares it with the
     * version after the refresh to decide whether to rebind the grid.
     */
    String menuKey;

    /**
     * Store id of the shown menu; 0 means no id has been recorded yet. 0 is also what
     * getCurrentStoreId returns when its lookup fails.
     */
    private int storeId;
    private String templateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onNoData();
    }

    /**
     * Runs on every resume. When ftz is available it drops menuLoader, so loadData later builds
     * one from the current ids; otherwise it creates one if missing. The first call only records
     * the ids, because onCreateView has already loaded.
     */
    private void onNoData() {
        if (StoreCache.isFtzAvailable(getActivity())) {
            menuLoader = null;
        } else {
            if (menuLoader == null) {
                menuLoader = new CategoryRepository(getActivity(), StoreCache.getCurrentStore(context).getStoreId() + "", StoreCache.getCurrentStore(context).getCategoryTemplateId());
            }
        }
        if (storeId != 0) {
            int newStoreId = getCurrentStoreId();
            String newTemplateId = getCurrentTemplateId();
            // A null new template id never counts as a change. Example: stored 5/"1" and current
            // 5/"2" reloads, but current 5/null does not.
            if (storeId != newStoreId || (newTemplateId != null && !newTemplateId.equals(templateId))) {
                this.storeId = newStoreId;
                this.templateId = newTemplateId;
                loadData();
            }
        } else {
            storeId = getCurrentStoreId();
            templateId = getCurrentTemplateId();
        }
    }

    /**
     * Any exception from the store lookup is swallowed and 0 is returned.
     */
    final int getCurrentStoreId() {
        int currentStoreId = 0;
        try {
            if (MainTabActivity.isDebugMode()) {
                currentStoreId = StoreCache.getFtzStore(getActivity()).getStoreId();
            } else {
                currentStoreId = StoreCache.getCurrentStore(context).getStoreId();
            }
        } catch (Exception e) {
        }
        return currentStoreId;
    }

    final String getCurrentTemplateId() {
        // Falls back to "1" only when the lookup throws. If the store itself returns null, that
        // null is returned and callers treat it as no change.
        String currentTemplateId = "1";
        try {
            if (MainTabActivity.isDebugMode()) {
                currentTemplateId = StoreCache.getFtzStore(getActivity()).getCategoryTemplateId();
            } else {
                currentTemplateId = StoreCache.getCurrentStore(context).getCategoryTemplateId();
            }
        } catch (Exception e) {
        }
        return currentTemplateId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_main, null);
        gridView = (GridView) view.findViewById(R.id.category_main_gridView);

        ((LinearLayout) view.findViewById(R.id.common_search_text_layout)).setOnClickListener(this);
        scanButton = (ImageView) view.findViewById(R.id.common_search_scan_barcode);
        scanButton.setOnClickListener(this);

        // One dialog per view, reused for each search tap and dismissed when the fragment is
        // hidden.
        this.searchDialog = new SearchDialog(getActivity(), "", "", "");

        if (StoreCache.isFtzAvailable(getActivity())) {
            menuLoader = null;
        } else {
            if (menuLoader == null) {
                menuLoader = new CategoryRepository(getActivity(), StoreCache.getCurrentStore(context).getStoreId() + "", StoreCache.getCurrentStore(context).getCategoryTemplateId());
            }
        }
        // Loads on every view creation, regardless of the stored ids.
        loadData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, it reloads if the store or template changed or if no menu has arrived
        // yet. Otherwise it refreshes, and the refresh rebinds the grid only if the category
        // version is new.
        if (!hidden) {
            int newStoreId = getCurrentStoreId();
            Logger.printWarning("", "debug onHiddenChanged newStoreId is " + newStoreId + ",storeId is " + storeId);
            String newTemplateId = getCurrentTemplateId();
            if (storeId != newStoreId || (newTemplateId != null && !newTemplateId.equals(templateId))) {
                this.storeId = newStoreId;
                this.templateId = newTemplateId;
                loadData();
            } else if (menuList == null || menuList.isEmpty()) {
                loadData();
            } else {
                loadCachedMenu();
            }
        } else {
            if (searchDialog != null) {
                searchDialog.dismiss();
            }
        }
    }

    /**
     * Debug mode uses mainTabMenuLoader, otherwise menuLoader. An existing loader is kept, so
     * the current ids are passed on each call rather than relying on the ones it was built with.
     */
    private void loadData() {
        Logger.printError("getData()");
        MenuLoadCallback loadCallback = new MenuLoadCallback(this);
        String currentStoreId = getCurrentStoreId() + "";
        String currentTemplateId = getCurrentTemplateId();
        if (MainTabActivity.isDebugMode()) {
            if (mainTabMenuLoader == null) {
                mainTabMenuLoader = new CategoryRepository(getActivity(), currentStoreId, currentTemplateId);
            }
            mainTabMenuLoader.getCategoryData(currentStoreId, currentTemplateId, loadCallback);
        } else {
            if (menuLoader == null) {
                menuLoader = new CategoryRepository(getActivity(), currentStoreId, currentTemplateId);
            }
            menuLoader.getCategoryData(currentStoreId, currentTemplateId, loadCallback);
        }
    }

    private void loadCachedMenu() {
        MenuRefreshCallback loadCallback = new MenuRefreshCallback(this);
        String currentStoreId = getCurrentStoreId() + "";
        String currentTemplateId = getCurrentTemplateId();
        if (MainTabActivity.isDebugMode()) {
            if (mainTabMenuLoader == null) {
                mainTabMenuLoader = new CategoryRepository(getActivity(), currentStoreId, currentTemplateId);
            }
            menuKey = mainTabMenuLoader.getCategoryVersion();
            mainTabMenuLoader.reload(loadCallback);
        } else {
            if (menuLoader == null) {
                menuLoader = new CategoryRepository(getActivity(), currentStoreId, currentTemplateId);
            }
            menuKey = menuLoader.getCategoryVersion();
            menuLoader.reload(loadCallback);
        }
    }

    /**
     * Builds a new adapter over the current menuList on each call and reattaches the click
     * listener. menuList must be non-null, because the adapter reads its size.
     */
    final void bindGrid() {
        menuAdapter = new MenuAdapter(getActivity(), menuList);
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(new MenuItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search_text_layout:
                searchDialog.show();
                break;
            case R.id.common_search_scan_barcode:
                startActivity(new Intent(getActivity(), ScanCodeActivity.class));
                break;
            default:
                break;
        }
    }
}
