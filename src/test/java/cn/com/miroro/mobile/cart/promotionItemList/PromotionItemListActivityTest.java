/*
 * Robolectric tests for the screen that lists one offer's items. The helper sets the shopper's
 * store and then builds the activity with an "offerId" extra, and each test polls the looper until
 * the screen has either loaded or finished. Offer 502 must yield a list of three items and a
 * description naming the offer. Offer 505 must close the screen with result code 950.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionItemListActivityTest {

	/**
	 * The store is set before the build so that it is already in place when setup() drives the
	 * activity through create, start and resume.
	 */
	private static PromotionItemListActivity open(int offerId) throws Exception {
		Shopper.inShenzhen(1);
		return Robolectric.buildActivity(PromotionItemListActivity.class, new Intent().putExtra("offerId", offerId)).setup().get();
	}

	@Test
	public void listsTheItemsOfTheOfferAtTheStore() throws Exception {
		PromotionItemListActivity activity = open(502);
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.promotion_item_list_container);
		Looping.until(() -> container.getChildCount() > 1);
		// The item list is taken as the container's last child. Waiting for more than one child
		// means the list has been added after the view the layout already holds.
		ListView group = (ListView) container.getChildAt(container.getChildCount() - 1);
		// Water, orange juice and oolong tea.
		assertEquals(3, group.getAdapter().getCount());
		assertTrue(((TextView) activity.findViewById(R.id.promotion_item_offer_detail_desc)).getText().toString()
				.contains("饮料任选2件9折"));
	}

	@Test
	public void anOfferThatEndedClosesTheScreen() throws Exception {
		PromotionItemListActivity activity = open(505);
		Looping.until(activity::isFinishing);
		assertEquals(950, shadowOf(activity).getResultCode());
	}
}
