/*
 * Lists the items from a multi-result scan, received as a serialized list in the itemDetailList
 * extra, and opens a detail screen when a row is tapped. Favorite flags on those items are
 * recomputed every time the screen resumes, so changes made on a detail screen show up on return.
 */
package cn.com.miroro.mobile.item.scancode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.homePage.landingPage.SolutionAdapter;

import java.util.List;
import java.util.Set;

/**
 * Desc : 扫描结果
 */
public class ScanResultListActivity extends BaseActivity {
	private ListView listView;
	private ImageView backImage;
	private SolutionAdapter adapter;
    /**
     * Package-visible so the row click listener can look up the tapped entry by position.
     */
    List<ItemAttributeEntity> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result_list);
        initViews();
    }
    
    private void initViews() {
        itemList = (List<ItemAttributeEntity>) getIntent().getSerializableExtra("itemDetailList");
    	backImage = (ImageView) findViewById(R.id.item_detail_back_image);
    	backImage.setOnClickListener(this);
    	listView = (ListView) findViewById(R.id.scan_result_list);
    	initListView();
    }
    
    private void initListView() {
    	adapter = new SolutionAdapter(this, itemList);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new ResultItemClickListener(this));
    }
    
	@Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.item_detail_back_image:
			finish();
			break;

		default:
			break;
		}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshFavorites();
	}

	/**
	 * Every flag is cleared first, then set on each item whose product id is a key of the stored
	 * favorites map, so an item unfavorited elsewhere loses its mark. Items sharing a product id
	 * are all marked.
	 */
	private void refreshFavorites() {
		clearFavorites();
		Set<String> favorMap = FavoriteModel.getInstance(this).getAllFavorItemNumber().keySet();
		for (String itemNumber : favorMap) {
			for (ItemAttributeEntity itemEntity : itemList) {
				if (itemNumber.equals(itemEntity.getItemDetailEntity().getProductId())) {
					itemEntity.isInFavor = true;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void clearFavorites() {
		for (ItemAttributeEntity itemEntity : itemList) {
			itemEntity.isInFavor = false;
		}
	}
}
