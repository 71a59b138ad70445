/*
 * Shows one product's detail screen. initData reads the product id, the store id and a URL from
 * the launching intent and wires every view and listener, and bindItem later fills those views
 * from the itemDetail field, which must be set before it runs. The image URIs that bindItem stores
 * feed both the swipeable gallery and the zoom preview, and the two keep their positions in step
 * through an offset of the image count times 1000. Sliding to the bottom loads an HTML
 * description, and both the stock dialog and an activity_finish broadcast close the screen.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseCounterActivity;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.dialog.ZoomImageDialog;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.common.widgets.viewflow.CircleFlowIndicator;
import cn.com.miroro.mobile.common.widgets.viewflow.ViewFlow;
import cn.com.miroro.mobile.item.itemDetail.ftz.ItemDetailWebView;
import cn.com.miroro.mobile.item.itemDetail.ftz.SlidingScrollView;
import cn.com.miroro.mobile.item.itemDetail.panel.AddToCartPanel;
import cn.com.miroro.mobile.item.itemDetail.panel.FavoriteButtonPanel;
import cn.com.miroro.mobile.item.itemDetail.panel.ItemQuantityPanel;
import cn.com.miroro.mobile.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailActivity extends BaseCounterActivity {

	public String logTag = "ItemDetailActivity";
	ViewFlow viewFlow;
	private ImageView backButton, outOfStockView, tagImageView, toCartButton;
	private RelativeLayout reviewsLayout;
	private TextView nameView, priceView, saveView, fantasticView,
			desc1View, desc2View, taxView, limitHintView;

	private RatingBar ratingBar;

	ZoomImageDialog imagePreviewDialog;
	private ImageView deliveryFreeIcon;
	
	private ItemDetailViews itemDetailViews;

	private ItemQuantityPanel quantityPanel;
	
	private FavoriteButtonPanel favoriteButtonPanel;
	String itemUrl;

	private ItemAttributeEntity itemAttribute;
	private AddToCartPanel addToCartPanel;
	
	List<String> imageUris;
	private List<String> bigImageUris;
	DialogManager dialogManager;
	
	ItemDetailService specParser;
	ItemDetailWebView webView;
	SlidingScrollView slidingScrollView;
	ScrollView scrollView;
	View topTipView, bottomTipView;
	AlertDialogHelper stockDialog;
	ItemDetailEntity itemDetail;
	/**
	 * Stays -1 when the launching intent carries no store id extra.
	 */
	int storeId = -1;
	String productId;
	private ArrayList<String> imageUrls;
	private ArrayList<String> bigImageUrls;

	/**
	 * The stock dialog is built first because onPause dismisses it without a null check. The
	 * receiver registered here is unregistered in onDestroy, and the dialog manager receives an
	 * ItemDetailLoader as its loading callback only after all views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_detail);
		createStockDialog();
		initData();
		finishReceiver = new FinishBroadCast();
		registerReceiver(finishReceiver, new IntentFilter("activity_finish"));
		initDialogManager();
	}

	/**
	 * Confirming or cancelling this dialog finishes the activity through DialogFinishListener.
	 */
	private void createStockDialog() {
		stockDialog = new AlertDialogHelper(this, null,
				getString(R.string.item_detail_stock_msg), null,
				getString(R.string.cart_item_confirm),
				new DialogFinishListener(this));
	}

	/**
	 * The favorite panel exists only after bindItem, so resuming before an item is bound skips the
	 * refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(favoriteButtonPanel != null){
			favoriteButtonPanel.refreshFavorite();
		}
	}
	
	/**
	 * Releases the preview pager only if the dialog was created, empties the shared image loader's
	 * memory cache, unregisters the finish receiver and clears WelcomeActivity.pendingUpc.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imagePreviewDialog!=null){
			imagePreviewDialog.getImagePager().release();
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		unregisterReceiver(finishReceiver);
		WelcomeActivity.pendingUpc = null;
	}

	
	/**
	 * Creates the preview dialog, the spec parser and the empty image lists, reads the intent
	 * extras and looks up every view; it fills in no item data, which is left to bindItem.
	 */
	protected void initData() {
		imagePreviewDialog = new ZoomImageDialog(this);
		imagePreviewDialog.setOnDismissListener(new ViewFlowDismissListener(this));

		specParser = new ItemDetailService(this);
		productId = getIntent().getStringExtra(
				"com.walmart..mobile.item.itemdetailActivity.extra_data_product_id");
		storeId = getIntent().getIntExtra(
				"com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", -1);
		itemUrl = getIntent().getStringExtra("itemURL");

		itemDetailViews = new ItemDetailViews();

		imageUris = new ArrayList<String>();
		bigImageUris = new ArrayList<String>();

		scrollView = (ScrollView) findViewById(R.id.item_detail_scrollview);
		priceView = (TextView) findViewById(R.id.item_detail_goods_price);
		nameView = (TextView) findViewById(R.id.item_detail_goods_name);
		backButton = (ImageView) findViewById(R.id.item_detail_back_image);
		outOfStockView = (ImageView) findViewById(R.id.item_detail_goods_outofstock_img);
		ratingBar = (RatingBar) findViewById(R.id.item_detail_goods_rating);
		saveView = (TextView) findViewById(R.id.item_detail_goods_yousave);
		tagImageView = (ImageView) findViewById(R.id.item_detail_tag_image);
		viewFlow = (ViewFlow) findViewById(R.id.item_detail_viewflow);
		reviewsLayout = (RelativeLayout) findViewById(R.id.item_detail_goods_reviews);
		reviewsLayout.setVisibility(View.GONE);
		desc1View = (TextView) findViewById(R.id.item_detail_newdesc1);
		desc2View = (TextView) findViewById(R.id.item_detail_newdesc2);
		fantasticView = (TextView) findViewById(R.id.item_detail_fantastic);
		webView = (ItemDetailWebView) findViewById(R.id.item_detail_webview);
		webView.initWebView();
		slidingScrollView = (SlidingScrollView) findViewById(R.id.item_detail_sliding_scrollview);
		slidingScrollView.setOnSlideListener(new SlidingScrollHandler(this));
		findViewById(R.id.iv_totop).setOnClickListener(new ToTopClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		
		toCartButton = (ImageView) findViewById(R.id.item_detail_to_cart_image);
		toCartButton.setOnClickListener(new HomeTabClickListener(this));
		topTipView = findViewById(R.id.ll_item_detail_to_top_tip);
		bottomTipView = findViewById(R.id.ll_item_detail_to_bottom_tip);

		// The gallery is square because its height equals the screen width, so a 1080-pixel-wide
		// screen gives a 1080 by 1080 gallery.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		viewFlow.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				(int) (1.0 * screenWidth)));
		viewFlow.setOnClickItemListener(new ViewFlowItemClickHandler(this));
		taxView = (TextView) findViewById(R.id.item_detail_goods_tax);
		deliveryFreeIcon = (ImageView) findViewById(R.id.item_detail_delivery_free);
		limitHintView = (TextView) findViewById(R.id.item_limit_hint);
	}
	
	private void initDialogManager() {
		dialogManager = new DialogManager(this);
		ItemDetailLoader loadingCallback = new ItemDetailLoader(this);
		dialogManager.setLoadingCallback(loadingCallback);
	}

	/**
	 * Builds the quantity, add-to-cart and favorite panels around one ItemAttributeEntity, then
	 * fills the text, rating, price, stock, gallery, promotions and notes from itemDetail. When
	 * itemDetail is null the activity just finishes. Each call creates new panels and refills the
	 * image lists.
	 */
	final void bindItem() {
		if (itemDetail != null) {

			itemAttribute = new ItemAttributeEntity(itemDetail);
			
			quantityPanel = new ItemQuantityPanel(this, itemAttribute);
			quantityPanel.bindListeners();

			addToCartPanel = new AddToCartPanel(this, itemAttribute);
			addToCartPanel.bindListeners();
			
			favoriteButtonPanel = new FavoriteButtonPanel(this, itemAttribute);
			
			itemDetailViews.setDeliveryText(itemDetail, this, nameView, null);

			List<Specification> specsList = specParser.parseItems(itemDetail
					.getSpecifications());

			// Specifications alternate between the two description columns
			StringBuffer sb1 = new StringBuffer();
			StringBuffer sb2 = new StringBuffer();

			// A newline follows each entry except the last one in the whole list, so with three
			// specs the first column shows entries 0 and 2 and the second column shows entry 1.
			for (int i=0;i<specsList.size();i++) {
				
				if (i % 2 == 0) {
					
					sb1.append(specsList.get(i).getName()).append(":")
					.append(specsList.get(i).getValue());
					if (i < specsList.size() - 1) {
						sb1.append("\n");
					}
				} else {
					sb2.append(specsList.get(i).getName()).append(":")
					.append(specsList.get(i).getValue());
					if (i < specsList.size() - 1) {
						sb2.append("\n");
					}
				}
			}

			desc1View.setText(sb1.toString());
			desc2View.setText(sb2.toString());

			ratingBar.setRating(itemDetail.getUpcRating());
			// The count in parentheses is always zero.
			fantasticView.setText("(" + 0 + ")");

			itemDetailViews.setPriceText(this, itemDetail, priceView,
					saveView);
			itemDetailViews.setStockVisibility(itemDetail, outOfStockView);

			// Emptying the lists before refilling them stops a second bindItem from appending to
			// the previous item's images; the size checks only skip clearing lists that are
			// already empty.
			if (imageUris != null && imageUris.size() > 0) {
				imageUris.clear();
			}

			if (bigImageUris != null && bigImageUris.size() > 0) {
				bigImageUris.clear();
			}

			String[] s = itemDetail.getImageUri();
			for (int i = 0; i < s.length; i++) {
				imageUris.add(s[i]);
			}

			String[] bigs = itemDetail.getBigImageUri();
			for (int i = 0; i < bigs.length; i++) {
				bigImageUris.add(bigs[i]);
			}

			itemDetailViews.setItemTag(itemDetail, tagImageView,
					R.drawable.ftz_tag_detail, null);
			
			favoriteButtonPanel.refreshFavorite();

			// The promotion section is made visible only when the item has at least one offer.
			// Each offer gets its own inflated row, with that row's divider hidden and a click
			// listener bound to that offer.
			if (itemDetail.getGpOffers().size() > 0) {
				findViewById(R.id.item_detail_promotion_layout).setVisibility(
						View.VISIBLE);

				LinearLayout promotionListLayout = (LinearLayout) findViewById(R.id.item_detail_promotion_list_layout);
				for (int i = 0; i < itemDetail.getGpOffers().size(); i++) {
					final ItemGpInfo offer = itemDetail.getGpOffers().get(i);
					LinearLayout infoView = (LinearLayout) LayoutInflater.from(
							this).inflate(R.layout.item_globalpromotion_view,
							null);

					infoView.findViewById(R.id.promotion_divider_view)
							.setVisibility(View.GONE);
					TextView descTv = (TextView) infoView
							.findViewById(R.id.promotion_desc_tv);
					TextView typeTv = (TextView) infoView
							.findViewById(R.id.promotion_type_tv);
					CommonUtils.setHighlightedText(descTv, offer.getPromotionDescCn());

					infoView.setOnClickListener(new PromotionClickListener(this, offer));

					if (i != 0) {
						View v = new View(this);
						v.setBackgroundResource(R.color.item_detail_linespacer_dark_background);
						int height = DensityUtil.dipToPx(this, 0.5f);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								height);
						lp.setMargins(DensityUtil.dipToPx(this, 5f), 0, 0, 0);
						v.setLayoutParams(lp);
						promotionListLayout.addView(v);
					}

					// Each row wraps its content and has a 5 dp right margin.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, DensityUtil.dipToPx(this, 5f), 0);
					infoView.setLayoutParams(layoutParams);
					promotionListLayout.addView(infoView);
				}
			}

			viewFlow.setAdapter(new ImageGalleryAdapter(this, imageUris));
			viewFlow.setmSideBuffer(imageUris.size());
			// Starting at the image count times 1000 lands on the first image far from either end:
			// with 3 images the selection is 3000, and 3000 mod 3 is 0. showImagePreview and
			// ViewFlowDismissListener rely on the same modulo mapping.
			viewFlow.setSelection(imageUris.size() * 1000); // 设置初始位置

			// 设置flow indic
			CircleFlowIndicator flowIndic = (CircleFlowIndicator) findViewById(R.id.item_detail_viewflowindic);
			// With zero or one image the dot indicator is hidden; otherwise it is attached to the
			// gallery and its width is set to wrap its content.
			if(imageUris.size() <= 1){
				flowIndic.setVisibility(View.GONE);
			}else{
				viewFlow.setFlowIndicator(flowIndic);
				LinearLayout.LayoutParams flowIndicLP = (LinearLayout.LayoutParams) flowIndic
				.getLayoutParams();
				flowIndicLP.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				flowIndic.setLayoutParams(flowIndicLP);
			}
			
			viewFlow.setOnTouchListener(new ParentScrollTouchListener(this));

			ItemDetailViews viewUtil = new ItemDetailViews();
			viewUtil.setEshopNote(itemDetail, taxView,
					CommonUtils.getItemDetailFreeTaxDesc(this));

			// The purchase-limit hint appears only when restriction text exists and the stock
			// status equals 1; in every other case it is hidden.
			if (!TextUtils.isEmpty(itemDetail.getRestrictionDesc()) && itemDetail.getStockStatus() == 1) {
				limitHintView.setText(itemDetail.getRestrictionDesc());
				limitHintView.setVisibility(View.VISIBLE);
			} else {
				limitHintView.setVisibility(View.GONE);
			}

			// Without online detail HTML, both slide tips and the image-text detail section are
			// hidden.
			if(TextUtils.isEmpty(itemDetail.getDescOnlineDetailHtml())){
				hideDetailTip();
			}
			
			// These rules apply only when isEshopItem() is true. The tax note hides unless stock
			// status is 1, and the free-delivery icon shows only when its flag is 1.
			if (isEshopItem()) {
				if (itemDetail.getStockStatus() != 1) {
					taxView.setVisibility(View.GONE);
				}
				if (itemDetail.getDeliveryFreeFlag() == 1) {
					deliveryFreeIcon.setVisibility(View.VISIBLE);
				} else {
					deliveryFreeIcon.setVisibility(View.GONE);
				}
			}

		} else {
			finish();
		}

	}


	
	/**
	 * Converts the stored URIs to full image URLs by prefixing a fixed image host path, but only
	 * on the first call; later calls reuse those lists. It then opens the zoom dialog at the
	 * gallery's current image, which is the selection modulo the URL count.
	 */
	protected void showImagePreview() {
		if(imageUrls == null){
			imageUrls = new ArrayList<String>();
			bigImageUrls = new ArrayList<String>();
			if(imageUris!=null){
				for(String uri:imageUris){
					imageUrls.add("http://images.retail.example/image/"+uri);
				}
			}
			if(bigImageUris!=null){
				for(String uri:bigImageUris){
					bigImageUrls.add("http://images.retail.example/image/"+uri);
				}
			}
			// The page dots show only when more than one image URL exists.
			if(imageUrls.size()<=1){
				imagePreviewDialog.getImagePager().setIsShowPoint(false);
			}else{
				imagePreviewDialog.getImagePager().setIsShowPoint(true);
			}
			imagePreviewDialog.getImagePager().setImageUrlList(imageUrls);
			imagePreviewDialog.getImagePager().setBigImageUrlList(bigImageUrls);
		}
		// For example, if the gallery was set to 3001 with 3 images, the preview opens at 3001 mod
		// 3, which is 1.
		int currentPos = viewFlow.getSelectedItemPosition()%imageUrls.size();
		imagePreviewDialog.getImagePager().setCurrentItem(currentPos);
		imagePreviewDialog.show();
	}
	
	private void hideDetailTip() {
		topTipView.setVisibility(View.GONE);
		bottomTipView.setVisibility(View.GONE);
		findViewById(R.id.rl_item_detail_img_text_detail).setVisibility(View.GONE);
	}

	/**
	 * Hides any loading indicator and the stock dialog before the activity leaves the foreground,
	 * then pauses the gallery.
	 */
	@Override
	protected void onPause() {
		if(dialogManager != null){
			dialogManager.hideLoading();
		}
		stockDialog.dismiss();
		super.onPause();
		viewFlow.pause();
	}

	private FinishBroadCast finishReceiver;

	/**
	 * Reacts only to the activity_finish action by hiding loading, dismissing the stock dialog and
	 * finishing the screen. Every live detail screen registers one of these receivers, so a single
	 * broadcast closes them all.
	 */
	public class FinishBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("activity_finish")) {
				if(dialogManager != null){
					dialogManager.hideLoading();
				}
				stockDialog.dismiss();
				ItemDetailActivity.this.finish();
			}
		}
	}

	/**
	 * Returns false while no item is bound, so the e-shop rules in bindItem and any caller treat
	 * an unloaded page as not an e-shop item.
	 */
	public boolean isEshopItem() {
		if (itemDetail == null) {
			return false;
		}
		return itemDetail.isEshopItem();
	}

}
