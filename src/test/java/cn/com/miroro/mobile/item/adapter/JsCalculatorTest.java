/*
 * Checks the promotion calculator end to end. The test selects store 1002, asks JsCalculator to
 * fetch that store's calculator and waits for the listener's callback. It then feeds the
 * calculator single-line groups through discount and reads back the total discount.
 */
package cn.com.miroro.mobile.item.adapter;

import static org.junit.Assert.assertEquals;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.item.ChosenStore;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsCalculatorTest {

	/**
	 * Builds a JSON array holding one group with one product line for the given offer, price and
	 * quantity, and returns totalDiscount from the first result. taxPrice is inserted unquoted, so
	 * it must be a valid JSON number.
	 */
	private static String discount(JsCalculator calculator, int offerId, String taxPrice, int qty) throws Exception {
		String groups = "[[{\"offerId\":" + offerId + ",\"groupId\":1,\"productId\":\"100001\",\"qty\":" + qty
				+ ",\"taxPrice\":" + taxPrice + ",\"offerTypeCode\":1}]]";
		return new JSONArray(calculator.getPromotionInfo(groups)).getJSONObject(0).getString("totalDiscount");
	}

	@Test
	public void computesTheStoresPromotionsWithTheDownloadedCalculator() throws Exception {
		Looping.backend();
		ChosenStore.futian();
		JsCalculator calculator = JsCalculator.getInstance(RuntimeEnvironment.getApplication());
		// A one-element array, so the anonymous listener can set the flag that the wait loop below
		// reads.
		final boolean[] done = new boolean[1];
		calculator.checkCalcUpdate(1002, new JsUpdateListener() {
			@Override
			public void onComplete() {
				done[0] = true;
			}

			@Override
			public void onError(String errorMessage) {
				throw new AssertionError(errorMessage);
			}
		});
		// Blocks until onComplete has run. onError throws instead of setting the flag, so a failed
		// update ends the test with its message.
		Looping.until(() -> done[0]);
		// 501 takes 10 yuan off each 50 yuan of fruit at store 1002; 504 runs in other cities only.
		assertEquals("10.00", discount(calculator, 501, "39.90", 2));
		// One item at 39.90 stays under 50, so there is no discount. The two items above make
		// 79.80, which holds one full 50 and earns 10.00.
		assertEquals("0.00", discount(calculator, 501, "39.90", 1));
		assertEquals("0.00", discount(calculator, 504, "39.90", 3));
	}
}
