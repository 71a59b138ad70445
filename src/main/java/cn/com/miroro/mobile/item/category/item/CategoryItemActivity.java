/*
 * Lists the products of one menu category. onCreate reads the category title and id from the
 * launching intent, sets up an AutoListView backed by an initially empty list, and opens a
 * FilterDialog at once. The activity itself handles the cancel and search clicks and acts as the
 * list's load listener. Each onLoad call moves to the next page number and passes it, with the
 * menu id, to loadItems.
 */
package cn.com.miroro.mobile.item.category.item;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.FilterDialog;
import cn.com.miroro.mobile.common.dialog.SearchDialog;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.widgets.pageGroup.AutoListView;
import cn.com.miroro.mobile.common.widgets.pageGroup.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class:CategoryItemActivity <br/>
 * Description: 商品列表 <br/>
 * @see BaseActivity
 */

public class CategoryItemActivity extends BaseActivity implements View.OnClickListener,OnLoadListener{
	
	private AutoListView listView;
	
	/**
	 * Page counter, set to 0 in initViews and raised by one on every onLoad.
	 */
	int page;
	
	String menuId;

	private String menuTitle;
	
	private CategoryItemAdapter adapter;
	
	/**
	 * The same list instance handed to CategoryItemAdapter in initViews; it starts empty.
	 */
	List<ItemAttributeEntity> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_item);
		
		initViews();
	}

	/**
	 * Title: initViews
	 * Description: 初始化 
	 */
	private void initViews() {
		
		// 商品列表
		listView = (AutoListView)findViewById(R.id.category_item_list);
		
		// 取消
		ImageView cancleImageView = (ImageView)findViewById(R.id.category_item_cancel);
		// Both this view and the search layout route to onClick, which tells them apart by view
		// id.
		cancleImageView.setOnClickListener(this);
		
		// 搜索
		LinearLayout searchLayout = (LinearLayout)findViewById(R.id.common_search_text_layout);
		searchLayout.setOnClickListener(this);
		
		// 分类标题
		menuTitle = getIntent().getStringExtra("menuTitle");
		TextView titleTextView = (TextView)findViewById(R.id.category_item_title);
		titleTextView.setText(menuTitle);
		
		// 查找条件：菜单编号
		menuId = getIntent().getStringExtra("menuId");
		
		items = new ArrayList<ItemAttributeEntity>();
		
		adapter = new CategoryItemAdapter(this,items);
		listView.setOnLoadListener(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		// Reset before the dialog opens, so the first onLoad asks for page 1.
		page = 0;
		
		showDialog(menuId,page);
	}
	
	/**
	 * method: showDialog<br/>
	 */
	private void showDialog(String menuId,int start){
		FilterDialog dialog = new FilterDialog(this);
		dialog.setCallback(new FilterCallback(this));
		dialog.show();
	}

	/**
	 * method: loadItems <br/>
	 */
	void loadItems(String menuId,int start) {
		
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two handled below fall through with no action.
		switch(v.getId()){
			// 取消
			case R.id.category_item_cancel:
				finish();
				break;
			// 搜索
			case R.id.common_search_text_layout:
				// Opens search scoped to the current menu title and id, with the fixed third
				// argument "1".
				SearchDialog dialog = new SearchDialog(this,menuTitle,menuId,"1");
				dialog.show();
				break;
		}
	}

	@Override
	public void onLoad() {
		page++;
		loadItems(menuId, page);
	}
	
}
