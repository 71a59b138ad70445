/*
 * Shows the item's quantity and its plus and minus buttons, with the text and button states drawn
 * by ItemDetailViews. The buttons are looked up and drawn only when the item is non-null. The
 * listeners added by bindListeners share this panel's fields.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class ItemQuantityPanel {
	Activity activity;
	ItemAttributeEntity item;
	ItemDetailViews quantityHelper;
	TextView quantityView;

	ImageView addButton;
	ImageView reduceButton;

	public ItemQuantityPanel(Activity activity, ItemAttributeEntity item) {
		this.activity = activity;
		this.item = item;
		this.quantityHelper = new ItemDetailViews();		
        this.quantityView = (TextView)activity.findViewById(R.id.item_detail_qty_textview);
        if (item != null) {
	        this.quantityHelper.setQuantityText(item,
	        		this.quantityView);
			
			this.addButton = (ImageView) activity.findViewById(R.id.item_detail_add_imageview);
			this.reduceButton = (ImageView) activity.findViewById(R.id.item_detail_reduce_imageview);		
		
	        quantityHelper.updateQuantityButtons(activity, item, addButton, reduceButton);
        }

	}
	
	/**
	 * Requires a non-null item at construction, because the two buttons are looked up only in that
	 * case.
	 */
	public void bindListeners() {
        this.addButton.setOnClickListener(new QuantityIncreaseListener(this));
        this.reduceButton.setOnClickListener(new QuantityDecreaseListener(this));		
	}
}
