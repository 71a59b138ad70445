/*
 * Builds and fills the summary header shown above the review list. It holds the product image,
 * name and prices, the overall rating and review count, a bar and a count for each star level, a
 * favorite toggle and quantity controls. The constructor inflates the header and looks up its
 * views. When an attribute entity is given, it also binds quantity, favorite and product data and
 * attaches the add and decrease listeners. Those listener classes read and write this object's
 * package-private fields directly, so the entity, helper, favorite flag and quantity views are
 * state shared with them. bindRatings runs after each loaded review page.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class ReviewHeaderController {

	/**
	 * This is the same entity the activity gives to its add-to-cart panel; the quantity listeners
	 * write itemCount into it.
	 */
	ItemAttributeEntity attributeEntity;
	private View headerView;
	ItemDetailViews helper;
	Activity activity;
	FavoriteModel favoriteModel;

	// 所有评论
	private RatingBar allRatingBar;
	private TextView allReviewText;

	// 评论计数
	private ProgressBar star5Bar;
	private TextView star5Text;
	private ProgressBar star4Bar;
	private TextView star4Text;

	private ProgressBar star3Bar;
	private TextView star3Text;

	private ProgressBar star2Bar;
	private TextView star2Text;

	private ProgressBar star1Bar;
	private TextView star1Text;

	private ImageView productImage;
	private TextView productName;
	
	private TextView storePrice;
	private TextView wasPrice;
	
	/**
	 * Set from the helper in bindFavorite and flipped by FavoriteClickListener after each add or
	 * cancel.
	 */
	public boolean favorited;
	ImageView favoriteImage;
	private LinearLayout favoriteLayout;
	
	TextView quantityText;
	/**
	 * The plus and minus images are looked up only when an attribute entity is present, so
	 * otherwise they stay null.
	 */
	ImageView addImage;
	ImageView reduceImage;

	public ReviewHeaderController(Activity activity,
			ItemAttributeEntity attributeEntity) {
		this.attributeEntity = attributeEntity;
		this.activity = activity;
		// One ItemDetailViews instance handles quantity, price, icon and button formatting; the
		// listeners reuse it through this field.
		helper = new ItemDetailViews();
		favoriteModel = FavoriteModel.getInstance(activity);

		headerView = LayoutInflater.from(activity).inflate(
				R.layout.activity_item_detail_review_hander_view, null);

		allRatingBar = (RatingBar) headerView
				.findViewById(R.id.item_detail_goods_review_allrating_bar);
		allReviewText = (TextView) headerView
				.findViewById(R.id.item_detail_goods_review_allreview_text);
		star5Bar = (ProgressBar) headerView
				.findViewById(R.id.item_detail_review_5star_bar);
		star5Text = (TextView) headerView
				.findViewById(R.id.item_detail_review_5star_textview);
		star4Bar = (ProgressBar) headerView
				.findViewById(R.id.item_detail_review_4star_bar);
		star4Text = (TextView) headerView
				.findViewById(R.id.item_detail_review_4star_textview);
		star3Bar = (ProgressBar) headerView
				.findViewById(R.id.item_detail_review_3star_bar);
		star3Text = (TextView) headerView
				.findViewById(R.id.item_detail_review_3star_textview);
		star2Bar = (ProgressBar) headerView
				.findViewById(R.id.item_detail_review_2star_bar);
		star2Text = (TextView) headerView
				.findViewById(R.id.item_detail_review_2star_textview);
		star1Bar = (ProgressBar) headerView
				.findViewById(R.id.item_detail_review_1star_bar);
		star1Text = (TextView) headerView
				.findViewById(R.id.item_detail_review_1star_textview);
		productImage = (ImageView) headerView
				.findViewById(R.id.item_detail_goods_desc_image);
		productName = (TextView) headerView
				.findViewById(R.id.item_detail_goods_desc_name);
		storePrice = (TextView) headerView
				.findViewById(R.id.item_detail_goods_desc_store_price);
		wasPrice = (TextView) headerView
				.findViewById(R.id.item_detail_goods_desc_was_price);

		favoriteImage = (ImageView) headerView
				.findViewById(R.id.item_detail_favorite_imageView);
		favoriteLayout = (LinearLayout) headerView.findViewById(R.id.item_detail_favorite_linearlayout);
		// The favorite listener sits on the surrounding layout rather than the icon, so a tap
		// anywhere in that layout toggles it.
		favoriteLayout.setOnClickListener(new FavoriteClickListener(this));
		
		quantityText = (TextView) headerView
				.findViewById(R.id.item_detail_qty_textview);

		// Every bind step that reads the entity sits inside this check, so with a null entity the
		// quantity, favorite and product views stay unfilled.
		if (this.attributeEntity != null) {
			helper.setQuantityText(this.attributeEntity, quantityText);
			addImage = (ImageView) headerView
					.findViewById(R.id.item_detail_add_imageview);
			reduceImage = (ImageView) headerView
					.findViewById(R.id.item_detail_reduce_imageview);

			helper.updateQuantityButtons(activity, this.attributeEntity, addImage,
					reduceImage);
			addImage.setOnClickListener(new AddQuantityClickListener(this));
			reduceImage.setOnClickListener(new DecreaseCountListener(this));

			bindFavorite();
			bindProduct();
		}
	}

	public void addHeader(ListView listView) {
		// Passing false for isSelectable keeps the header from acting as a selectable list item.
		// It also moves adapter rows down one position in the list.
		listView.addHeaderView(headerView, null, false);
	}

	/**
	 * Per-star counts come from the response tally, while the overall stars and the bracketed
	 * total come from the item detail itself.
	 */
	public void bindRatings(ItemDetailRatingEntity ratingTotal) {
		int total = 0;
		//设置评论等级
		if (ratingTotal != null) {
			// total is the sum of the five star counts and becomes each bar's maximum. E.g. counts
			// 2,1,1,0,6 for one to five stars give 10, so the five-star bar is 6 of 10 full. A
			// null tally leaves total at 0.
			total = ratingTotal.getRating1() + ratingTotal.getRating2()
					+ ratingTotal.getRating3() + ratingTotal.getRating4()
					+ ratingTotal.getRating5();
		} else {
			// The substitute entity keeps the setProgress and setText calls below from
			// dereferencing null.
			ratingTotal = new ItemDetailRatingEntity();
		}
		
		allRatingBar.setRating(attributeEntity.getItemDetailEntity().getUpcRating());
		ItemDetailEntity itemDetailEntity = attributeEntity.getItemDetailEntity();
		//设置评论总数
		int sum = 0;
		// The review total is the sum of the item's ratings array; e.g. {1,0,2,5} shows "(8)". The
		// array must not be null.
		for (int i = 0; i < itemDetailEntity.getRatings().length; i++) {
			sum += itemDetailEntity.getRatings()[i];
		}
		allReviewText.setText("(" + sum + ")");

		// The maximums are set before the progress values, so each value is clamped against the
		// new total rather than the old one.
		star5Bar.setMax(total);
		star4Bar.setMax(total);
		star3Bar.setMax(total);
		star2Bar.setMax(total);
		star1Bar.setMax(total);

		star1Bar.setProgress(ratingTotal.getRating1());
		star2Bar.setProgress(ratingTotal.getRating2());
		star3Bar.setProgress(ratingTotal.getRating3());
		star4Bar.setProgress(ratingTotal.getRating4());
		star5Bar.setProgress(ratingTotal.getRating5());

		star1Text.setText("(" + ratingTotal.getRating1() + ")");
		star2Text.setText("(" + ratingTotal.getRating2() + ")");
		star3Text.setText("(" + ratingTotal.getRating3() + ")");
		star4Text.setText("(" + ratingTotal.getRating4() + ")");
		star5Text.setText("(" + ratingTotal.getRating5() + ")");
	}

	public void bindProduct() {
		// 设置商品信息 
		String imageUrl = "http://cdn.shop.example/image/"
				+ attributeEntity.getItemDetailEntity().getThumbnailUrl();
		// The image address is a fixed base followed by the item's thumbnail path.
		CommonUtils.displayImageClearing(imageUrl, productImage);
		productName.setText(attributeEntity.getItemDetailEntity().getDescOnline());
		
		helper.setPriceText(activity, attributeEntity.getItemDetailEntity(), storePrice, wasPrice);
	}

	public void bindFavorite() {
		// The favorite state is read once here; after that only FavoriteClickListener changes the
		// flag.
		favorited = helper.isInFavorite(activity, attributeEntity.getItemDetailEntity());
		helper.setFavoriteIcon(favorited, favoriteImage);
	}
	
}
