/*
 * Screen for reviewing an order: the list shows one row per item, and a footer holds three order
 * ratings, an order comment box and a submit button. onCreate binds the views, starts the load for
 * the order id taken from the launching intent, and routes clicks through the base class's
 * no-double-click handler. Loaded data arrives in LoadReviewsListener, which writes the
 * package-visible fields below.
 */
package cn.com.miroro.mobile.order.reviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ReviewsActivity extends BaseActivity {

	private View footerView;
	/**
	 * Package-visible so LoadReviewsListener, OrderSubmitResultHandler and the rating listeners'
	 * owner can fill or lock them.
	 */
	RatingBar shippingTimeRatingBar,overallServiceRatingBar,serviceAttitudeRatingBar;
	EditText commentsEditText;
	Button submitButton;
	ListView listView;
	ReviewsListAdapter reviewsAdapter;
	/**
	 * Empty until LoadReviewsListener replaces it with the loaded list.
	 */
	List<ReviewsItemEntity> itemReviews = new ArrayList<ReviewsItemEntity>();
	ReviewsOrderEntity orderReview;
	
	private ImageView backImageView;
	
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reviews);
		
		//初始化控件及监听
		listView = (ListView) findViewById(R.id.reviewsListView);
		backImageView = (ImageView) findViewById(R.id.review_back_imageView);
		
		// Inflated without a parent because addFooterView attaches it to the list below.
		footerView = getLayoutInflater().inflate(R.layout.activity_reviews_footer, null);

		serviceAttitudeRatingBar = (RatingBar) footerView.findViewById(R.id.serviceAttitudeRatingBar);
		shippingTimeRatingBar = (RatingBar) footerView.findViewById(R.id.shippingTimeRatingBar);
		overallServiceRatingBar = (RatingBar) footerView.findViewById(R.id.overallServiceRatingBar);
		commentsEditText = (EditText) footerView.findViewById(R.id.orderCommentsEditText);
		submitButton = (Button) footerView.findViewById(R.id.orderSubmitButton);
		
		serviceAttitudeRatingBar.setOnRatingBarChangeListener(new MinimumRatingListener(this));
		shippingTimeRatingBar.setOnRatingBarChangeListener(new MinimumRatingListener(this));
		overallServiceRatingBar.setOnRatingBarChangeListener(new MinimumRatingListener(this));
		
		//获取并加载评论数据
		Intent intent=getIntent();
		orderId = intent.getStringExtra("orderId");
		
		loadReviews(orderId);
		
		listView.addFooterView(footerView);


		setOnNoDoubleClick(backImageView);
    	setOnNoDoubleClick(submitButton);
		
	}
	
	
	/**
	 * 加载评论数据
	 */
	private void loadReviews(final String orderId) {
		
		// The fetch is not made here; it runs as this dialog's loading callback, and
		// LoadReviewsListener later closes this same dialog.
		DialogManager dialog = new DialogManager(this);
		
		dialog.showLoading();
		dialog.setLoadingCallback(new LoadReviewsDialogCallback(this, orderId, dialog));
		
	}



	@Override
	public void onNoDoubleClick(View v) {
		// Dispatches by view id; onCreate registers only the back image and the footer's submit
		// button.
		switch (v.getId()) {
		case R.id.review_back_imageView:
			finish();
			break;
			
		case R.id.orderSubmitButton:
			
			// MinimumRatingListener keeps user-set bars from being zero, so these values are
			// normally at least one.
			final float serviceAttitudeRating = serviceAttitudeRatingBar.getRating();
			final float shippingTimeRating = shippingTimeRatingBar.getRating();
			final float overallServiceRating = overallServiceRatingBar.getRating();
			final String orderComments = commentsEditText.getText().toString();

			JsonObject params = new JsonObject();

			params.addProperty("orderId", orderId);
			params.addProperty("serviceAttitude", (float)serviceAttitudeRating);
			params.addProperty("shippingTime", (float)shippingTimeRating);
			params.addProperty("overallService", (float)overallServiceRating);
			params.addProperty("comments",orderComments);

			// Unlike the item path, no loading dialog is shown and the button is not disabled
			// here; OrderSubmitResultHandler reacts only to success.
			ReviewsRequests.submitOrderReview(this,
				params.toString(), new OrderSubmitResultHandler(this));
		default:

			break;
		}
	}
	
	
	
}
