/*
 * Binds one home-page entry to a recycled row: image, name, current and former price, a bordered
 * background and a click handler. The constructor looks the views up once, and bind runs on every
 * reuse and resets each piece of state it sets, so nothing from a previous entry carries over.
 * ImageVisibleHandler reloads the image from the URL stored here, and ItemClickListener reports
 * the bound entry through the adapter's section view.
 */
package cn.com.miroro.mobile.homePage.items;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;
import cn.com.miroro.mobile.homePage.HomePageEntry;

class HomePageItemHolder extends RecyclerView.ViewHolder {

	final ItemSectionAdapter adapter;

	private TextView nameView;
	private TextView priceView;
	private TextView wasPriceView;
	private RefreshImageView itemImage;
	private LinearLayout itemLayout;
	
	private View itemView;

	public HomePageItemHolder(ItemSectionAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		itemImage = (RefreshImageView) itemView.findViewById(R.id.home_page_body_child_item_image);
		itemLayout = (LinearLayout) itemView.findViewById(R.id.home_page_item_layout);
		nameView = (TextView) itemView.findViewById(R.id.home_page_body_child_item_name);
		priceView = (TextView) itemView.findViewById(R.id.home_page_body_child_item_price);
		wasPriceView = (TextView) itemView.findViewById(R.id.home_page_body_child_item_was_price);
		// Strike-through is applied once here, so bind only needs to set the text and the
		// visibility.
		wasPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		this.itemView = itemView;
	}

	public void bind(HomePageEntry section, String dot){
		// Clearing the image first keeps a recycled row from showing the previous entry's picture
		// while the new one loads.
		itemImage.setImageResource(R.drawable.transparent);
		String url = "http://mobile.shop.example/image/" + section.buildImageUrl(adapter.sectionView.getContext());
		// The URL is stored on the view so that a later refresh click can reload the same image.
		itemImage.setImageUrl(url);
		CommonUtils.displayImageWithDefault(url, itemImage);
		itemImage.setOnVisibleListener(new ImageVisibleHandler(this));
		nameView.setText("" + section.getName());
		
		// The former price shows only when the current price is lower. A price of 9.9 against 12.0
		// compares below zero, so the struck-through 12.0 appears; an equal or higher price hides
		// it.
		if(section.getPrice().compareTo(section.getOriginalPrice())>=0)
		{
			wasPriceView.setVisibility(View.GONE);
		}
		else
		{
			wasPriceView.setVisibility(View.VISIBLE);
		}
		priceView.setText(adapter.sectionView.getContext()
				.getString(R.string.price_symbol)+section.getPrice());
		wasPriceView.setText(adapter.sectionView.getContext()
				.getString(R.string.price_symbol)+section.getOriginalPrice());
		// The border is one density-independent pixel wide. A density of 2.0 gives 2 px, and 1.5
		// truncates to 1 px.
		Drawable dr= createBackground(Color.TRANSPARENT, section.getBackgroundColor() - 16777216,
				(int)(1*adapter.sectionView.getContext()
						.getResources().getDisplayMetrics().density), 0);
		itemLayout.setBackground(dr);
		// A new listener is made on each bind and captures this entry, so a tap reports the entry
		// the row currently shows.
		itemView.setOnClickListener(new ItemClickListener(this, section));
	}
	
	private Drawable createBackground(int backgroundColor, int borderColor, int borderWidth, int cornerRadius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(backgroundColor);
		gd.setCornerRadius(cornerRadius);
		gd.setStroke(borderWidth, borderColor);
		return gd;
	}

}
