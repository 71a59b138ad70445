/*
 * Keeps the favorite icon in step with whether the item is in favorites. refreshFavorite reads the
 * state through ItemDetailViews into the shared favorited flag. FavoriteToggleListener then flips
 * that flag on each tap.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class FavoriteButtonPanel {
	ItemAttributeEntity item;
	FavoriteModel favoriteModel;
	ImageView favoriteIcon;
	ItemDetailViews helper;
	boolean favorited;
	private Activity activity;
	private LinearLayout layout;

	public FavoriteButtonPanel(Activity activity, ItemAttributeEntity item) {
		this.favoriteModel = FavoriteModel.getInstance(activity);
		this.activity = activity;
		this.item = item;
		helper = new ItemDetailViews();
		this.favoriteIcon = (ImageView) activity
				.findViewById(R.id.item_detail_favorite_imageView);
		this.layout = (LinearLayout) activity
				.findViewById(R.id.item_detail_favorite_linearlayout);
    	// The tap listener is attached only when the item has detail data, since the toggle reads
    	// it. The item itself must not be null here.
    	if(item.getItemDetailEntity() != null){
    		this.layout.setOnClickListener(new FavoriteToggleListener(this));
    	}
	}

	/**
	 * When the item is a favorite, the model receives the current detail entity through
	 * updateFavoriteItemData before the icon is set.
	 */
	public void refreshFavorite() {
		favorited = helper.isInFavorite(activity, item.getItemDetailEntity());
		if(favorited){
			favoriteModel.updateFavoriteItemData(item.getItemDetailEntity());
		}
		
		helper.setFavoriteIcon(favorited, favoriteIcon);
	}
}
