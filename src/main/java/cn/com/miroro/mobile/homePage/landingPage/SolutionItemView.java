/*
 * Builds one product row for a landing-page solution list. The constructor inflates the layout,
 * looks up every child view and prepares the add-to-cart animation once, and bind then fills those
 * views from an ItemAttributeEntity. Name, tag, price and tax-note formatting is delegated to the
 * ItemDetailViews passed in, while cart and favourite taps go to AddToCartListener and
 * FavoriteToggleListener. The activity, icon view and animation set are package-visible so
 * AddToCartListener can reach them. For every visibility, icon and listener that bind sets itself,
 * it sets both branches, so a row bound again does not keep the previous item's state.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.FavoriteToggleListener;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.ArrayList;
import java.util.List;

public class SolutionItemView {
	
	/**
	 * Shared with AddToCartListener, which uses it to obtain the cart managers.
	 */
	Activity activity;
	
	private View rootView;

	private TextView groupTitleView;
	
	private LinearLayout groupTitleLayout;

	/** 商品图 */
	ImageView iconView;
	
	/** 商品标签 */
	private ImageView labelView;
	
	/** 商品名称 */
	private TextView nameView;
	
	/** 新价格 */
	private TextView priceNewView;
	
	/** 老价格 */
	private TextView priceOldView;
	
	/** 加入购物車按钮 */
	private ImageView cartView;
	
	/** 商品角标（缺货时显示，加购物車图片变成灰色） */
	private ImageView cornerView;
	
	/** 喜欢按钮 */
	private ImageView favorView;
	
	AnimationSet animationSet;
	
	/** 参与的促销活动描述 */
	private TextView promotionView;
	
	/** 跨境免稅描述 */
	private TextView taxTipView;
	
	public SolutionItemView(Activity activity) {
		this.activity = activity;
		
		// Inflated with a null parent, so the XML root's layout params apply only once the caller
		// adds getView() to a container.
		rootView = LayoutInflater.from(activity).inflate(R.layout.solution_item, null);
		
		groupTitleView = (TextView) rootView.findViewById(R.id.solution_group_title_textview);
		groupTitleLayout = (LinearLayout) rootView.findViewById(R.id.solution_group_title_linearlayout);
		// The group header is only a label, so it is made non-interactive with a fixed white
		// background.
		groupTitleLayout.setClickable(false);
		groupTitleLayout.setEnabled(false);
		groupTitleLayout.setBackgroundColor(activity.getResources().getColor(R.color.n_bg_white));
		
		iconView = (ImageView) rootView.findViewById(R.id.solution_item_icon);
		nameView = (TextView) rootView.findViewById(R.id.solution_item_name);
		priceNewView = (TextView) rootView.findViewById(R.id.solution_item_price_new);
		priceOldView = (TextView) rootView.findViewById(R.id.solution_item_price_old);
		priceOldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		favorView = (ImageView) rootView.findViewById(R.id.solution_item_add_to_favor);
		cartView = (ImageView) rootView.findViewById(R.id.solution_item_add_to_cart);
	    cornerView = (ImageView) rootView.findViewById(R.id.solution_item_icon_corner);
	    labelView = (ImageView) rootView.findViewById(R.id.solution_item_label);
	    promotionView = (TextView) rootView.findViewById(R.id.solution_item_promotion);
	    taxTipView = (TextView) rootView.findViewById(R.id.solution_item_tax_tip);
	    
	    initAnimations();
	}
	
	/**
	 * Three 500 ms animations run together in one set that shares its interpolator (constructor
	 * argument true): two full turns about the icon centre, a shrink to 40%, and a slide right and
	 * down. For example, on a 1080 px wide screen at density 3, the slide moves 1080 − 75·3 = 855
	 * px right and 25·3 = 75 px down.
	 */
	private void initAnimations() {
		float density = activity.getResources().getDisplayMetrics().density;
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setDuration(500);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.4f, 1, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setDuration(500);
		
		// The offsets are deltas from the icon's own position, so the end point shifts with where
		// the row sits on screen.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, screenWidth - 75*density, 0, 25*density);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setDuration(500);
		
		animationSet.addAnimation(rotateAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setRepeatCount(0);
	}
	
	/**
	 * Does nothing when itemAttribute is null, so the views keep whatever was bound before. The
	 * attribute's ItemDetailEntity is used without a null check, so a non-null attribute must
	 * carry one.
	 */
	public void bind (ItemAttributeEntity itemAttribute, ActionListener actionListener, ItemDetailViews itemDetailViews) {
		if (itemAttribute != null) {
		    
		    ItemDetailEntity itemDetailEntity = itemAttribute.getItemDetailEntity();
		    
		    // A row with no group title hides the whole header layout instead of showing an empty
		    // one.
		    if(TextUtils.isEmpty(itemAttribute.groupTitle)) {
		        groupTitleLayout.setVisibility(View.GONE);
		    } else {
		        groupTitleLayout.setVisibility(View.VISIBLE);
		        groupTitleView.setText(itemAttribute.groupTitle);
		    }
			
			// The entity's thumbnail path is appended to a fixed image host prefix.
			CommonUtils.displayImageClearing("http://mobile.store.example/image/" + itemDetailEntity.getThumbnailUrl(), iconView);
			
			itemDetailViews.setDeliveryText(itemDetailEntity, activity, nameView, null);
			
			//缺货，加购物车角标
			if (itemDetailEntity.getStockStatus() == 1) {
				cornerView.setVisibility(View.GONE);
				cartView.setImageResource(R.drawable.shopping_cart_icon);
				// A new listener is attached on each bind so it always refers to the item
				// currently bound.
				cartView.setOnClickListener (new AddToCartListener(this, itemDetailEntity));
			} else {
				cornerView.setVisibility(View.VISIBLE);
				cartView.setImageResource(R.drawable.shopping_cart_icon_gray);
				cartView.setOnClickListener(null);
			}
			
			// Eshop items pass the icon codes 1 and 4 to setItemTag; every other item passes an
			// empty list.
			List<Integer> specialEshopIcon = new ArrayList<Integer>();
			if (itemDetailEntity.isEshopItem()) {
				specialEshopIcon.add(1);
				specialEshopIcon.add(4);
			}
			
			itemDetailViews.setItemTag(itemDetailEntity, labelView, R.drawable.ftz_tag_list, specialEshopIcon);
			
			itemDetailViews.setPriceTextAsDouble(activity, itemDetailEntity, priceNewView, priceOldView);
			
			itemDetailViews.setEshopNote(itemDetailEntity, taxTipView, CommonUtils.getCommonFreeTaxDesc(activity));
			
			if(itemAttribute.isInFavor) {
				favorView.setImageResource(R.drawable.favorite_visited_icon);
			} else {
			    favorView.setImageResource(R.drawable.favorite_normal_icon);
			}
			
			//点击喜欢
			FavoriteToggleListener favoriteToggler = new FavoriteToggleListener(activity, itemAttribute, actionListener);
			favorView.setOnClickListener( favoriteToggler);
			
			// Whether the promotion line shows is decided by CommonUtils from the item's
			// getGpOffers result.
			CommonUtils.setGpInfoVisibility(activity, promotionView, itemDetailEntity.getGpOffers());
		}
	}
	
	public View getView() {
		return rootView;
	}
}
