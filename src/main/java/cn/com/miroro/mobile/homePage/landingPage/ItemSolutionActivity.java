/*
 * Shows a themed landing page: a header image with a title, then a list of items grouped under
 * subgroup titles, plus search and barcode-scan entries. On a resume with an empty list, a
 * DialogManager is wired to LoadItemsConfirm, which posts to targetUrl. ItemsCallback parses the
 * reply, fills the header and the zoom dialog, and appends entries to items, the same list the
 * adapter reads. Resumes with a filled list only re-mark favorites from FavoriteModel and redraw.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.dialog.SearchDialog;
import cn.com.miroro.mobile.common.dialog.ZoomImageDialog;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.scancode.ScanCodeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemSolutionActivity extends BaseActivity {

	/**
	 * The request address, taken from the "targetUrl" extra and read by LoadItemsConfirm.
	 */
	String targetUrl;
	private ImageView backButton;
	private TextView titleView;
	private ListView listView;
	String title;

	SolutionHeader headerView;
	private SolutionAdapter adapter;
	/**
	 * Shared with SolutionAdapter by reference; ItemsCallback appends to it and then notifies the
	 * adapter.
	 */
	List<ItemAttributeEntity> items;
	String imageUri;
	ZoomImageDialog imageDialog;
	/**
	 * Set by ItemsCallback. It stays null until a load succeeds, which keeps the image dialog from
	 * opening.
	 */
	ArrayList<String> imageUrls;
	private String pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_solution);
		targetUrl = getIntent().getStringExtra("targetUrl");
		pageTitle = getIntent().getStringExtra("intentTitle");
		// A missing or blank "intentTitle" falls back to the cached city name.
		if(pageTitle == null || TextUtils.isEmpty(pageTitle.trim())){
			pageTitle = StoreCache.getCurrentCityName(this);
		}
		headerView = new SolutionHeader(this);
		headerView.getView().setOnClickListener(new ImageClickListener(this));
		backButton = (ImageView) findViewById(R.id.solution_back_imageview);
		titleView = (TextView) findViewById(R.id.solution_title_textview);
		imageDialog = new ZoomImageDialog(this);
		imageDialog.getImagePager().setIsShowPoint(false);
		titleView.setText(pageTitle);
		listView = (ListView) findViewById(R.id.solution_listview);
		searchDialog = new SearchDialog(this, "", "", "");

		setOnNoDoubleClick(findViewById(R.id.common_search_scan_barcode));
		findViewById(R.id.common_search_text_layout).setOnClickListener(this);
		items = new ArrayList<ItemAttributeEntity>();
		setOnNoDoubleClick(backButton);
		setupList();
	}

	private void setupList() {
		adapter = new SolutionAdapter(this, items);
		// The header is not selectable and takes list position 0, so item rows start at position
		// 1, which ItemOpenListener subtracts.
		listView.addHeaderView(headerView.getView(), null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemOpenListener(this));
	}

	protected void showImageDialog() {
		if (imageUrls != null && imageUrls.size() > 0) {
			imageDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// The image pager is released before the superclass teardown runs.
		imageDialog.getImagePager().release();
		super.onDestroy();
	}

	/**
	 * Only registers callbacks. LoadItemsConfirm.onAction, set as the loading callback, shows the
	 * loading state and sends the request. CancelFinishListener finishes this activity on cancel.
	 */
	private void fetchItems() {
		JsonFieldReader tracker = new JsonFieldReader();

		DialogManager dialog = new DialogManager(this);

		LoadItemsConfirm listener = new LoadItemsConfirm(this, dialog, tracker);

		dialog.setCancelCallback(new CancelFinishListener(this));

		dialog.setLoadingCallback(listener);
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.solution_back_imageview:
			finish();
			break;
		case R.id.common_search_scan_barcode: // 扫描条码

			Intent intent = new Intent(ItemSolutionActivity.this, ScanCodeActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_search_text_layout:// 搜索
			searchDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty list, including one left empty by a load that returned no items, triggers a
		// fresh fetch on every resume.
		if (items != null && items.size() > 0) {
			refreshFavorites();
		} else {
			fetchItems();
		}
	}

	/**
	 * Works in two passes: every flag is cleared, then set for each item whose product id is a key
	 * in the favorites map, so items removed from favorites elsewhere lose the mark. The cost is
	 * favorites times items.
	 */
	final void refreshFavorites() {
		// clean favorite items, set display to no favorite
		clearFavorites();

		// pick favorite item out
		Map<String, String> allFavorItemNumber = FavoriteModel.getInstance(this).getAllFavorItemNumber();

		Set<String> otherIds = allFavorItemNumber.keySet();
		for (String type : otherIds) {
			for (ItemAttributeEntity attribute : items) {
				if (type.equals(attribute.getItemDetailEntity().getProductId())) {
					attribute.isInFavor = true;
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void clearFavorites() {
		Iterator<ItemAttributeEntity> iterator = items.iterator();

		while (iterator.hasNext()) {
			iterator.next().isInFavor = false;
		}
	}

	SearchDialog searchDialog;

}
