/*
 * Inflates and fills one group row of the filter list. Rows take one of three looks, chosen by the
 * group key: EShopBrand is a checkbox with a styled title, PrivateBrand and ImportBrand carry a
 * check icon driven by the dialog's flags, and all other groups show a tip text for the current
 * choice plus an expand arrow.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingModel;

class FilterGroupHolder {
	final FilterDialog filterDialog;
	private Activity activity;
	private View itemView;
	private TextView titleView;
	private TextView tipView;
	private ImageView arrowIcon;
	private ImageView groupCheckIcon;
	private ImageView choosedIcon;
	
	public FilterGroupHolder(FilterDialog filterDialog, Activity activity) {
		this.filterDialog = filterDialog;
		this.activity = activity;
		
		itemView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_filter_group, null);
		titleView = (TextView) itemView.findViewById(R.id.item_dialog_filter_group_title);
		tipView = (TextView) itemView.findViewById(R.id.item_dialog_filter_group_choosed_tip);
		arrowIcon = (ImageView) itemView.findViewById(R.id.item_dialog_filter_group_arrow);
		
		choosedIcon = (ImageView) itemView.findViewById(R.id.item_dialog_filter_group_choosed_icon);
		groupCheckIcon = (ImageView) itemView.findViewById(R.id.item_dialog_filter_group_check_icon);
	}

	public View getView() {
		return this.itemView;
	}

	/**
	 * Every widget's content and visibility is set on each call, because the adapter reuses one
	 * holder for rows of different kinds.
	 */
	public void bind(AppSettingModel.FilterGroupEntity gEntity, boolean isExpanded) {
		if (gEntity.getGroupKeyName().equals("EShopBrand")) {
			// The format string takes two arguments, an opening and a closing font tag, so part of
			// the title is coloured once Html.fromHtml renders the result.
			titleView.setText(Html.fromHtml(String.format(filterDialog.getContext().getString(R.string.filter_only_show_e_shop, "<font color=\"#fd158f\">", "</font>"))));
		} else if (gEntity.getGroupKeyName().equals("HotBrand")) {
			// HotBrand titles append the item count, for example a group of 12 items shows
			// "name(12)".
			titleView.setText(gEntity.getGroupName() + "(" + gEntity.itemEntityList.size() + ")");
		} else {
			titleView.setText(gEntity.getGroupName());
		}

		// The tip reads "All" when choosedIndex is -1. A HotBrand group marks any choice with
		// index 0, so it shows an empty tip rather than the name of item 0. Every other group
		// shows the name of the chosen item.
		int choosedIndex = gEntity.choosedIndex;
		
		if (choosedIndex == -1) {
			tipView.setText("All");
		} else {
			if (gEntity.getGroupKeyName().equals("HotBrand")) {
				tipView.setText("");
			} else {
				tipView.setText(gEntity.itemEntityList.get(choosedIndex).itemName);
			}
		}
		
		// Picks the arrow image from the expansion state passed in by the adapter.
		if (isExpanded) {
			arrowIcon.setImageResource(R.drawable.to_down_icon);
		} else {
			arrowIcon.setImageResource(R.drawable.to_up_icon);
		}
		
		if (gEntity.getGroupKeyName().equals("EShopBrand")) {
			groupCheckIcon.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the hidden view's space in the layout, while GONE removes it, so the
			// rows keep their width where needed.
			tipView.setVisibility(View.INVISIBLE);
			arrowIcon.setVisibility(View.INVISIBLE);
			choosedIcon.setVisibility(View.GONE);
		} else if (gEntity.getGroupKeyName().equals("PrivateBrand") || gEntity.getGroupKeyName().equals("ImportBrand")) {
			tipView.setVisibility(View.INVISIBLE);
			arrowIcon.setVisibility(View.INVISIBLE);
			choosedIcon.setVisibility(View.VISIBLE);
			groupCheckIcon.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.VISIBLE);
			arrowIcon.setVisibility(View.VISIBLE);
			choosedIcon.setVisibility(View.GONE);
			groupCheckIcon.setVisibility(View.GONE);
		}
		
		// The check icons mirror the dialog's flags, which FilterGroupClickListener flips before
		// asking the adapter to redraw.
		if (gEntity.getGroupKeyName().equals("PrivateBrand")) {
			if (filterDialog.privateBrandChecked) {
				choosedIcon.setImageResource(R.drawable.favorite_checked2x);
			} else {
				choosedIcon.setImageResource(R.drawable.favorite_check2x);
			}
		}
		
		if (gEntity.getGroupKeyName().equals("ImportBrand")) {
			if (filterDialog.importChecked) {
				choosedIcon.setImageResource(R.drawable.favorite_checked2x);
			} else {
				choosedIcon.setImageResource(R.drawable.favorite_check2x);
			}
		}
		
		if (gEntity.getGroupKeyName().equals("EShopBrand")) {
			if (filterDialog.eShopChecked) {
				groupCheckIcon.setImageResource(R.drawable.check_for_shopping_agreement);
			} else {
				groupCheckIcon.setImageResource(R.drawable.uncheck_for_shopping_agreement);
			}
		}
	}
}
