/*
 * Adapter over the activity's review list. It reads the list it was given on every call, so
 * changes to that list appear after notifyDataSetChanged. Each row is inflated once and then
 * reused through a view holder kept in the row's tag.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {

	private List<ItemDetailReviewEntity> reviews;
	private Context context;
	
	public ReviewAdapter(Context context, List<ItemDetailReviewEntity> reviews) {
		this.context = context;
		this.reviews = reviews;
	}
	
	@Override
	public int getCount() {
		return reviews.size();
	}
	
	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		ReviewViewHolder holder = null;
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// its holder, which saves repeated findViewById calls.
		if (convertView == null) {
			// Inflating with a null parent drops the layout params set on the row layout's root.
			convertView = layoutInflater.inflate(R.layout.activity_item_detail_reviews_item, null);
			holder = new ReviewViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ReviewViewHolder) convertView.getTag();
		}
		holder.ratingBar.setRating(reviews.get(position).getRating());
		holder.dateText.setText(CommonUtils.formatTimestampWithSeconds(reviews.get(position).getCreatedAt()));
		holder.contentText.setText(reviews.get(position).getBody());
		return convertView;
	}

}
