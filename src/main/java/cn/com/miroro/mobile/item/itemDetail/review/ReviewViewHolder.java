/*
 * Holds the four views of one review row, found once when the row is inflated. ReviewAdapter can
 * then refill the rating, date and text on reuse without searching the row again.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

class ReviewViewHolder {
	ImageView userImage;
	RatingBar ratingBar;
	TextView dateText;
	TextView contentText;
	
	public ReviewViewHolder(View view) {
		userImage = (ImageView) view.findViewById(R.id.item_detail_reviews_item_user_img);
		ratingBar = (RatingBar) view.findViewById(R.id.item_detail_goods_review_item_bar);
		dateText = (TextView) view.findViewById(R.id.item_detail_reviews_item_date_text);
		contentText = (TextView) view.findViewById(R.id.item_detail_reviews_item_content_text);
	}
}
