package cn.com.miroro.mobile.item.itemDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.miroro.mobile.FreshState;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.cart.promotionItemList.PromotionItemListActivity;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.ChosenStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		FreshState.reset();
		Looping.backend();
		ChosenStore.futian();
	}

	private static ItemDetailActivity open(String productId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class);
		intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", productId);
		return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
	}

	private static String text(ItemDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheItemAndAddsTheChosenQuantityToCartAndFavourites() throws Exception {
		ItemDetailActivity activity = open("100005");
		Looping.until(() -> activity.itemDetail != null);
		assertEquals("五常稻花香大米 5kg", text(activity, R.id.item_detail_goods_name));
		assertEquals("¥59.90", text(activity, R.id.item_detail_goods_price));
		assertEquals("粮油每件直降5元", text(activity, R.id.promotion_desc_tv));
		assertTrue(text(activity, R.id.item_detail_newdesc1).contains("北田"));

		activity.findViewById(R.id.item_detail_add_imageview).performClick();
		assertEquals("2", text(activity, R.id.item_detail_qty_textview));
		activity.findViewById(R.id.item_detail_goods_desc_addtocart).performClick();
		int count = 0;
		for (ItemAttributeEntity item : CartManager.getInstance(activity).getItems()) {
			count += item.getItemDetailEntity().getProductId().equals("100005") ? item.itemCount : 0;
		}
		assertEquals(2, count);

		activity.findViewById(R.id.item_detail_favorite_linearlayout).performClick();
		assertTrue(FavoriteModel.getInstance(activity).getAllFavorItemNumber().containsKey("100005"));

		((ViewGroup) activity.findViewById(R.id.item_detail_promotion_list_layout)).getChildAt(0).performClick();
		Intent promotion = shadowOf(activity).getNextStartedActivity();
		assertEquals(PromotionItemListActivity.class.getName(), promotion.getComponent().getClassName());
		assertEquals(503, promotion.getIntExtra("offerId", 0));
	}

	@Test
	public void anItemNoLongerSoldClosesTheScreen() throws Exception {
		ItemDetailActivity activity = open("999999");
		Looping.until(activity::isFinishing);
		assertEquals(activity.getString(R.string.item_detail_stock_msg), ShadowToast.getTextOfLatestToast());
	}
}
