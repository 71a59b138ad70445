/*
 * Builds the FTZ cart footer: item count, total, savings, tax text, and the choice between home
 * delivery and store pickup. The pickup choice lives in storePickup and is saved through
 * StoreCache on every tap. initSelection restores it by clicking the matching layout, with
 * programmatic set so no prompt appears. A real switch of mode clears limit items, resets order
 * quantities in CartManager and calls the CartUpdateListener. bindSummary is called separately
 * with the totals to refresh the text.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.chooseCity.ChooseCityActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.parser.MoneyFormat;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

public class CartSummary implements View.OnClickListener{
	private Activity activity;
	private CartUpdateListener updateListener;
	private View footView;
	//商品数量
	private TextView itemCountText;
	private TextView totalPriceText;
	//税钱描述
	private TextView taxDescText;
	//税费
	private TextView taxPriceText;
	//节省金额描述
	private TextView savingDescText;
	//节省金额
	private TextView savingText;
	
	private ImageView homeSelector;
	private TextView homeText;
	private ImageView storeSelector;
	private TextView storeText;
	private TextView storeNameText;
	private LinearLayout storeChooseLayout;
	
	private LinearLayout shippingTipLayout;
	private TextView shippingTipText;
	
	/**
	 * Mirrors the saved pickup choice; onClick compares it with the tapped option to tell a real
	 * switch from a repeated tap.
	 */
	public boolean storePickup;
	
	public CartSummary(Activity activity, CartUpdateListener updateListener) {
		this.activity = activity;
		this.updateListener = updateListener;
		footView = LayoutInflater.from(activity).inflate(R.layout.fragment_cart_ftz_foot, null);
		itemCountText = (TextView) footView.findViewById(R.id.cart_ftz_foot_item_count);
		totalPriceText = (TextView) footView.findViewById(R.id.cart_ftz_foot_total_price);
		taxDescText = (TextView) footView.findViewById(R.id.cart_ftz_foot_tax_desc);
		taxPriceText = (TextView) footView.findViewById(R.id.cart_ftz_foot_tax_price);
		savingDescText = (TextView) footView.findViewById(R.id.cart_ftz_totalsaving_desc);
		savingText = (TextView) footView.findViewById(R.id.cart_ftz_item_totalsavings);
		
		homeSelector = (ImageView) footView.findViewById(R.id.cart_ftz_foot_home_selector);
		homeText = (TextView) footView.findViewById(R.id.cart_ftz_foot_home_text);
		storeSelector = (ImageView) footView.findViewById(R.id.cart_ftz_foot_store_selector);
		storeText = (TextView) footView.findViewById(R.id.cart_ftz_foot_store_text);
		storeNameText = (TextView) footView.findViewById(R.id.cart_ftz_foot_store_name);
		storeChooseLayout = (LinearLayout) footView.findViewById(R.id.cart_ftz_foot_store_choose);
		storeChooseLayout.setOnClickListener(this);
		shippingTipLayout = (LinearLayout) footView.findViewById(R.id.cart_ftz_shipping_tip_linearlayout);
		shippingTipText = (TextView) footView.findViewById(R.id.cart_ftz_shipping_tip_value_textview);
		
		footView.findViewById(R.id.cart_ftz_foot_home_layout).setOnClickListener(this);
		footView.findViewById(R.id.cart_ftz_foot_store_layout).setOnClickListener(this);
		
		initSelection();
	}

	
	public View getView() {
		return footView;
	}
	
	/**
	 * True only while initSelection runs, so the restoring click shows no pickup prompt toast.
	 */
	private boolean programmatic = false;
	/**
	 * 初始化送货到家和门店自提的选择
	 */
	public void initSelection(){
		this.programmatic = true;
		// storePickup is read from the cache before the click, so the reset branch in onClick sees
		// no switch and the cart is not reset during restore. performClick runs onClick before the
		// flag is cleared.
		storePickup = StoreCache.isFtzStorePickUp(activity);
		if(storePickup){
			footView.findViewById(R.id.cart_ftz_foot_store_layout).performClick();
		}else{
			footView.findViewById(R.id.cart_ftz_foot_home_layout).performClick();
		}
		this.programmatic = false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_ftz_foot_home_layout:
			// Only leaving store pickup triggers the reset; tapping home while already on home
			// just reapplies the styling and the tip.
			if(storePickup){
				CartManager.getInstance(activity).setLimitItems((List)null);
				CartManager.getInstance(activity).resetOrderQuantities();
				updateListener.onCartUpdated();
			}
			storePickup = false;
			StoreCache.setFtzIsStorePickUp(activity, storePickup);
			
			homeSelector.setBackgroundResource(R.drawable.address_checked_icon);
			homeText.setTextColor(activity.getResources().getColor(R.color.n_text_blue));
			storeSelector.setBackgroundResource(R.drawable.favorite_check2x);
			storeText.setTextColor(activity.getResources().getColor(R.color.n_text_assist_light));
			
			storeChooseLayout.setVisibility(View.GONE);
			shippingTipLayout.setVisibility(View.VISIBLE);
			// Called after the layout is made visible, because updateShippingTip does nothing
			// while the layout is hidden.
			updateShippingTip();
			
			break;
			
		case R.id.cart_ftz_foot_store_layout:
			if(!storePickup){
				CartManager.getInstance(activity).setLimitItems((List)null);
				CartManager.getInstance(activity).resetOrderQuantities();
				updateListener.onCartUpdated();
			}
			storePickup = true;
			StoreCache.setFtzIsStorePickUp(activity, storePickup);
			
			storeSelector.setBackgroundResource(R.drawable.address_checked_icon);
			homeText.setTextColor(activity.getResources().getColor(R.color.n_text_assist_light));
			homeSelector.setBackgroundResource(R.drawable.favorite_check2x);
			storeText.setTextColor(activity.getResources().getColor(R.color.n_text_blue));
			
			storeChooseLayout.setVisibility(View.VISIBLE);
			shippingTipLayout.setVisibility(View.GONE);
			// The select-a-store prompt appears only on a user tap, and only when the saved pickup
			// store has type 3. bindSummary shows the same prompt in place of the store name for
			// that type.
			if(!this.programmatic && StoreCache.getFtzPickupStore(v.getContext()).getStoreType() == 3){
				CommonUtils.showShortToast(activity, activity.getString(R.string.ftz_please_select_the_pick_up_store_first));
			}
			break;
			
		// Opens city selection flagged as coming from FTZ pickup; no result is read back here.
		case R.id.cart_ftz_foot_store_choose://选择门店按钮
			Intent intent = new Intent(activity,ChooseCityActivity.class);
			intent.putExtra("INTENT_KEY_IS_FROM_FTZ_PICK_UP", true);
			intent.putExtra("chekoutType", '2');
			activity.startActivity(intent);
		}
		
	}
	
	
	public void updateShippingTip(){
		if(shippingTipLayout.getVisibility() == View.VISIBLE){
			// Both tip lines fill their MessageFormat placeholders with the same delivery fee
			// threshold.
			shippingTipText.setText(MessageFormat.format(activity.getResources().getString(R.string.ftz_delivery_home_no_fee), CommonUtils.getDeliveryFeeThreshold(activity))
					+ "\n" + MessageFormat.format(activity.getResources().getString(R.string.ftz_delivery_pick_up), CommonUtils.getDeliveryFeeThreshold(activity)));
		}
	}
	
	public void bindSummary(CartManager cartManager, BigDecimal totalPrice, BigDecimal totalTaxPrice){
		List<ItemAttributeEntity> listItems = cartManager.getItems();
		// Counts units, not rows: each checked item adds its itemCount. So checked rows of 2 and 3
		// plus an unchecked row of 4 give 5, and a null list gives 0.
		int count = 0;
		if(listItems != null){
		    for(ItemAttributeEntity item: listItems){
		      if(item.isChecked){
		        count += item.itemCount;
		      }
		    }
		}
		
		itemCountText.setText(activity.getString(R.string.order_summary_item_count) + "(" + count + ")");
		// Totals go through formatRounded, while the savings below use formatMoney.
		String totalPriceString = MoneyFormat.formatRounded(totalPrice.doubleValue());
		String totalTaxPriceString = MoneyFormat.formatRounded(totalTaxPrice.doubleValue());
		
		totalPriceText.setText(activity.getString(R.string.price_symbol)+" " + totalPriceString);
			
		String shortNameCn = StoreCache.getFtzPickupStore(activity.getApplicationContext()).getShortNameCn();
		// A pickup store of type 3 shows the select-a-store prompt instead of its name. An empty
		// name falls back to the no-pickup-store string.
		if(StoreCache.getFtzPickupStore(activity).getStoreType() == 3){
			shortNameCn = activity.getString(R.string.ftz_please_select_the_pick_up_store_first);
		}
		
		storeNameText.setText(TextUtils.isEmpty(shortNameCn) ? activity.getString(R.string.ftz_null_pickup_store) : shortNameCn);

		//savings 节省金额
		BigDecimal savings = cartManager.getSavings();
		// The savings fields show only for savings above zero.
		if(savings.compareTo(BigDecimal.ZERO) > 0){
			savingDescText.setVisibility(View.VISIBLE);
			savingText.setVisibility(View.VISIBLE);
			savingText.setText(activity.getResources().getString(R.string.price_symbol)+MoneyFormat.formatMoney(savings.doubleValue()));
		}else{
			savingDescText.setVisibility(View.GONE);
			savingText.setVisibility(View.GONE);
		}
		
		// The tax total must be strictly greater than the tax-free amount to count as above it.
		// For example, a threshold of 50 and a tax of 50 use the less-than text.
		if(isAboveFreeThreshold(totalTaxPrice)){
			taxDescText.setVisibility(View.GONE);
			// A zero tax-free amount uses the included-tax text instead of a threshold message.
			// Both branches fill the tax texts but leave the tax description and tax price views
			// hidden.
			if(CommonUtils.getTaxFreeAmount(activity).compareTo(BigDecimal.ZERO) == 0){
				taxDescText.setText(activity.getString(R.string.ftz_include_ppat));
			}else{
				taxDescText.setText(String.format(activity.getString(R.string.ftz_more_than_free), CommonUtils.getTaxFreeAmount(activity).toString()));
			}
			taxPriceText.setVisibility(View.GONE);
			taxPriceText.setText(activity.getString(R.string.price_symbol) + totalTaxPriceString);
			
		}else{
			taxDescText.setVisibility(View.GONE);
			if(CommonUtils.getTaxFreeAmount(activity).compareTo(BigDecimal.ZERO) == 0){
				taxDescText.setText(activity.getString(R.string.ftz_include_ppat));
			}else{
				taxDescText.setText(String.format(activity.getString(R.string.ftz_less_than_free), CommonUtils.getTaxFreeAmount(activity).toString()));
			}
			taxPriceText.setVisibility(View.GONE);
			taxPriceText.setText(activity.getString(R.string.price_symbol) + totalTaxPriceString);
		}
	}
	
	private boolean isAboveFreeThreshold(BigDecimal cartAmount){
		return cartAmount.compareTo(CommonUtils.getTaxFreeAmount(activity)) > 0;
	}

}
