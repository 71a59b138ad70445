/*
 * List adapter that holds ItemAttributeEntity rows and draws each one as a recycled ItemCellView.
 * Every change to the row list, including the favourite marks, ends in notifyDataSetChanged. When
 * the load-more base asks for more rows, the request goes to the AdapterCallback. Cells share one
 * listener that redraws this adapter.
 */
package cn.com.miroro.mobile.item.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.widgets.pageGroup.LoadMoreAdapter;
import cn.com.miroro.mobile.item.category.cell.ItemCellView;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ItemAttributeAdapter extends LoadMoreAdapter {
	private Activity activity ;
	private List<ItemAttributeEntity> items = new ArrayList<ItemAttributeEntity>();
	
	private AdapterCallback callback;
	private ActionListener changeListener;
	private ItemDetailViews detailHelper; 
	public ItemAttributeAdapter(Activity activity, AdapterCallback callback){
		this.activity = activity;
		this.callback = callback;
		this.changeListener = new AdapterChangeListener(this);
		this.detailHelper = new ItemDetailViews();
	}
	
	/**
	 * Reverses the caller's list in place before inserting it at the front, so models [a, b, c]
	 * leave the rows starting c, b, a. Null is ignored but still triggers a redraw.
	 */
	public void prependItems(List<ItemAttributeEntity> models){
		if(models!=null){
			Collections.reverse(models);
			this.items.addAll(0, models);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * There is no null check here, unlike prependItems; null models make addAll throw
	 * NullPointerException.
	 */
	public void appendItems(List<ItemAttributeEntity> models){
		this.items.addAll(models);
		notifyDataSetChanged();
	}
	
	public void clearItems(){
		this.items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Only appendItems notifies, so the clear and refill cause a single redraw.
	 */
	public void setItems(List<ItemAttributeEntity> models){
		this.items.clear();
		appendItems(models);
	}
	
	/**
	 * Shows the footer while a page loads; scrolling starts no further load until the page is in.
	 */
	public void showLoadingFooter(){
		setNotLoading();
		if (loadingListener != null) {
			loadingListener.showLoadingView();
		}
	}
	
	public void hideLoadingFooter(){
		onLoadFinished();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void onLoadMore() {
		if (callback != null) {
			callback.onChanged();
		}
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ItemCellView holder = null;
		// Reuses the ItemCellView stored in a recycled view's tag and creates one only for a fresh
		// row; either way it is rebound to the current entity.
		if(convertView==null){
			holder = new ItemCellView(this.activity);
			convertView = holder.getView();
			convertView.setTag(holder);
		}else{
			holder = (ItemCellView)convertView.getTag();
		}
		holder.bind(items.get(position), changeListener,detailHelper);
		
		return convertView;
	}
	/**
	 * 标记指定的商品为收藏
	 * @param favorites
	 */
	public void markFavorites(Map<String, String> favorites){
		// Resets every row first so entries no longer in the map lose their mark; only the map's
		// keys are compared with product ids, and its values are ignored.
		clearFavorites();
		if(favorites!=null&&!favorites.isEmpty()){
			for(String set:favorites.keySet()){
				for(ItemAttributeEntity e:items){
					if(set.equals(e.getItemDetailEntity().getProductId())){
						e.isInFavor = true;
					}
				}
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * Clears all selected favorite items
	 */
	private void clearFavorites(){
		for(ItemAttributeEntity item:items){
			item.isInFavor = false;
		}
	}
	
}
