/*
 * Inflates and fills one child row of the filter list: the item name plus a check icon, recoloured
 * by whether the item is chosen.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingModel;

class FilterChildHolder {
	final FilterDialog filterDialog;
	private Activity activity;
	private View itemView;
	private TextView titleView;
	private ImageView checkIcon;
	
	public FilterChildHolder(FilterDialog filterDialog, Activity activity) {
		this.filterDialog = filterDialog;
		this.activity = activity;
		
		itemView = LayoutInflater.from(activity).inflate(
				R.layout.item_dialog_filter_child, null);
		
		titleView = (TextView) itemView.findViewById(R.id.item_dialog_filter_child_title);
		checkIcon = (ImageView) itemView.findViewById(R.id.item_dialog_filter_child_choosed_icon);
	}

	public View getView() {
		return itemView;
	}

	/**
	 * Called on every getChildView, including for recycled rows, so both branches must set the
	 * icon and the text colour; otherwise a reused row would keep the previous item's chosen look.
	 */
	public void bind(AppSettingModel.FilterItemEntity itemEntity) {
		titleView.setText(itemEntity.itemName);
		
		if (itemEntity.isChoosed) {
			checkIcon.setImageResource(R.drawable.favorite_checked2x);
			// Chosen items get a fixed RGB highlight colour; unchosen ones get the
			// black_font_color resource, read through the dialog's context.
			titleView.setTextColor(Color.rgb(249, 185, 68));
		} else {
			checkIcon.setImageResource(R.drawable.favorite_check2x);
			titleView.setTextColor(filterDialog.getContext().getResources().getColor(R.color.black_font_color));
		}
	}

}
