/*
 * Shows one level of a category tree that arrives as a serialized MenuEntity under the menuData
 * extra: its name becomes the title and its children fill the list. Tapping a child that has its
 * own sub-list opens another instance of this screen on that child, while a leaf opens the search
 * result list for its category. The header also offers a cancel button, a search dialog scoped to
 * this category and a barcode scanner.
 */
package cn.com.miroro.mobile.item.category.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.SearchDialog;
import cn.com.miroro.mobile.item.scancode.ScanCodeActivity;
import cn.com.miroro.mobile.item.search.InfiniteScrollListViewActivity;

import java.util.List;

public class CategoryMenuActivity extends BaseActivity {
  
	private SearchDialog searchDialog;
	private ListView categoryList;
	private ImageView scanBarcodeView;
	private String categoryId;
	private String categoryName;// 分类名称
	
	List<MenuEntity> menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_menu);
		initViews();
	}

	private void initViews() {
		categoryList = (ListView) findViewById(R.id.category_menu_category_list);
		ImageView cancel = (ImageView) findViewById(R.id.category_menu_cancel);
		cancel.setOnClickListener(this);
		LinearLayout searchText = (LinearLayout) findViewById(R.id.common_search_text_layout);
		searchText.setOnClickListener(this);

		scanBarcodeView = (ImageView) findViewById(R.id.common_search_scan_barcode);
		scanBarcodeView.setOnClickListener(this);
		
		// The menuData extra is required, since getName is called on whatever it returns.
		MenuEntity menuEntry = (MenuEntity) getIntent().getSerializableExtra("menuData");
		categoryName = menuEntry.getName();
		menuList = menuEntry.getList();
		// String concatenation turns a null category id into the text null.
		categoryId = menuEntry.getCategoryId() + "";
		((TextView)findViewById(R.id.category_menu_title)).setText(categoryName);
		initList();
	}

	private void initList() {
		final MenuAdapter adapter = new MenuAdapter(this, menuList);
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
	}
	

	/**
	 * A non-null child list marks a branch, which is shown by a new instance of this activity; a
	 * null list marks a leaf, which opens category search results with an empty keyword, search
	 * type 1 and the source set to category.
	 */
	void openMenuEntry(MenuEntity entry) {
		if (entry.getList() != null) {
			Intent intent = new Intent();
			intent.setClass(CategoryMenuActivity.this, CategoryMenuActivity.class);
			intent.putExtra("menuData", entry);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(CategoryMenuActivity.this, InfiniteScrollListViewActivity.class);
			intent.putExtra("intentCategoryId", entry.getCategoryId());
			intent.putExtra("intentKeyword", "");
			intent.putExtra("intentTitle", entry.getName());
			intent.putExtra("intentSearchType", "1");
			intent.putExtra("intentFrom", "category");
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_menu_cancel:// 取消
			finish();
			break;
		case R.id.common_search_text_layout:
			// A new dialog is built on every tap, scoped to this category's name and id.
			searchDialog = new SearchDialog(this, categoryName,categoryId,"0");
			searchDialog.show();
			break;
		case R.id.common_search_scan_barcode:
			startActivity(new Intent(this, ScanCodeActivity.class));
			break;
		default:
			break;
		}
	}

}
