/*
 * Adapter for the per-item review rows, backed by the list it is given. getView reuses rows
 * through ReviewItemViewHolder and uses each item's review flag to show either an editable row
 * with a submit button or a locked row. Rating changes flow back through ItemRatingChangeListener.
 * A submit click reaches submitItemReview, which shows a loading dialog whose callback posts the
 * review.
 */
package cn.com.miroro.mobile.order.reviews;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.DialogManager;

import java.util.List;

public class ReviewsListAdapter extends BaseAdapter{
	/**
	 * Shared by reference with ReviewsActivity.itemReviews; listeners and result handlers write
	 * ratings, bodies and the review flag into it by position.
	 */
	List<ReviewsItemEntity> reviewItems;
	private Context context;
	private String orderId;
	private LayoutInflater inflater;
	
	
	public ReviewsListAdapter(Context context, List<ReviewsItemEntity> reviewItems,String orderId){
		this.reviewItems = reviewItems;
    	this.context = context;
    	this.orderId = orderId;
    	inflater = LayoutInflater.from(context);
    	
	}
	
	@Override
	public int getCount() {
		return reviewItems.size();
	}

	@Override
	public Object getItem(int position) {
		
		return reviewItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ReviewItemViewHolder holder;
        // A null convertView means there is no row to recycle, so views are inflated and cached in
        // a new holder on the tag.
        if (convertView == null) {
        	holder = new ReviewItemViewHolder(this);
        	convertView = inflater.inflate(R.layout.activity_reviews_list_item, null);
        	holder.imageView = (ImageView) convertView.findViewById(R.id.reviewItemImageView);
        	holder.titleView = (TextView) convertView.findViewById(R.id.reviewItemTitleTextView);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.reviewRatingBar);
			holder.commentsEditText = (EditText)convertView.findViewById(R.id.reviewsCommentsEditText);
			holder.submitButton = (Button) convertView.findViewById(R.id.submitButton);
        	convertView.setTag(holder);
        }else{
        	holder = (ReviewItemViewHolder) convertView.getTag();
        }
       
        ReviewsItemEntity item = reviewItems.get(position);
        
        int status = item.getIsReview();

        // Flag 0 gives an editable row and 1 a locked row showing the stored body. Any other value
        // changes neither, leaving whatever state the recycled row had.
        if(status==0){//未评论状态
        	holder.submitButton.setVisibility(View.VISIBLE);
        	holder.commentsEditText.setEnabled(true);
        	holder.ratingBar.setIsIndicator(false);
        	holder.commentsEditText.setHint("Comments...");
        	// Clearing is needed because a recycled row can still hold another row's text. It also
        	// drops this row's unsubmitted text whenever the row is rebound.
        	holder.commentsEditText.setText("");
        	// A new listener on each bind carries this row's position and item number, replacing
        	// the one left from an earlier item.
        	holder.submitButton.setOnClickListener(new ItemSubmitClickListener(this,holder,context,item.getItemNum(),orderId,position));

        }else if(status==1){//已评论状态        	
        	holder.submitButton.setVisibility(View.GONE);//隐藏提交按钮
        	holder.commentsEditText.setEnabled(false);
        	holder.ratingBar.setIsIndicator(true);
        	holder.commentsEditText.setHint("");
        	holder.commentsEditText.setText(item.getBody());
        }
        
         //图片地址每个单品拼接
		String imageUrl =  "http://app.store.example/image/"
				+item.getThumbnailUri();

		// The image address is a fixed prefix followed by the item's thumbnail URI.
		CommonUtils.displayImageClearing(imageUrl, holder.imageView);
		
        holder.titleView.setText(item.getCnDesc());
        // A stored rating of 0 is displayed as 5 stars, and any other value as stored; since
        // submit reads the bar, an untouched new item is submitted with 5.
        holder.ratingBar.setRating(item.getRating()==0?5:item.getRating());
		// Attached after the rating is set, so the displayed default is not written into this
		// item.
		holder.ratingBar.setOnRatingBarChangeListener(new ItemRatingChangeListener(this,position));
		
		
		return convertView;
	}

	
	/**
	 * 单品评论
	 */
	final void submitItemReview(final Context context,final ReviewItemViewHolder holder,final int itemNum, 
			String orderId,final float rating,final String body,final int position) {

		// The cast requires the adapter to be built with an Activity context, as ReviewsActivity
		// does.
		DialogManager dialog = new DialogManager((Activity)context);

		dialog.showLoading();
		// Disabled to block repeat submits while the request is pending; ItemSubmitResultHandler
		// re-enables it on failure and hides it on success.
		holder.submitButton.setClickable(false);//屏蔽提交按钮
		holder.submitButton.setEnabled(false);

		dialog.setLoadingCallback(new SubmitItemDialogCallback(this,
				itemNum, orderId, rating, body, context, dialog,holder,position));
	}
	
}
