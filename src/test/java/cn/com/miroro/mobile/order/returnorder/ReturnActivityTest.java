/*
 * Robolectric tests that drive return requests from the order details screen. The first test taps
 * a line's return button on OrderDetailsActivity and builds ReturnActivity from the intent that
 * tap queued. It then picks a reason, raises the quantity to three, submits, and checks that
 * ReturnHistoryActivity lists one request. The second test uses the return-all button, whose popup
 * refuses to commit without a reason and, once one is chosen, starts the order's return history.
 * chooseReason reads the most recently shown popup, so it must run right after that popup opens.
 */
package cn.com.miroro.mobile.order.returnorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.order.details.OrderDetailsActivity;
import cn.com.miroro.mobile.order.details.OrderDetailsActivityTest;
import cn.com.miroro.mobile.order.returnhistory.ReturnHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReturnActivityTest {

	/** Picks the reason in the popup that the screen opened; its rows follow the popup's headers. */
	private static View chooseReason(int index) {
		// Robolectric records the latest PopupWindow on the application's shadow, so this finds
		// whichever popup was shown last.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView reasons = (ListView) popup.findViewById(R.id.return_reason_listView);
		// List positions count header views, so the position is offset by
		// ReturnReasonPopup.headerCount while the id stays the bare index; with one header, index
		// 1 is position 2.
		reasons.performItemClick(null, ReturnReasonPopup.headerCount + index, index);
		return popup;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void returnsPiecesOfALineAndTheHistoryShowsTheRequest() throws Exception {
		SignIn.as("13900000003", "abc12345");
		OrderDetailsActivity details = OrderDetailsActivityTest.open("2025120600104");
		ListView lines = (ListView) details.findViewById(R.id.order_details_list);
		// Under Robolectric an unmeasured ListView creates no child rows, so without this layout
		// getChildAt(0) would return null.
		lines.layout(0, 0, 360, 2000);
		lines.getChildAt(0).findViewById(R.id.returnButton).performClick();
		// The return button starts ReturnActivity instead of showing it, so the test takes the
		// queued intent and builds that activity itself.
		Intent started = shadowOf(details).getNextStartedActivity();
		ReturnActivity activity = Robolectric.buildActivity(ReturnActivity.class, started).setup().get();
		// Waiting for the quantity text to end in 3 means the returnable count has loaded before
		// the add button is pressed.
		Looping.until(() -> text(activity, R.id.canReturnQuantityTextView).endsWith("3"));

		activity.findViewById(R.id.returnReasonRelativeLayout).performClick();
		View popup = chooseReason(1);
		popup.findViewById(R.id.done_textview).performClick();
		assertEquals("商品破损", text(activity, R.id.returnReasonTextView));
		activity.findViewById(R.id.addImageView).performClick();
		activity.findViewById(R.id.addImageView).performClick();
		activity.findViewById(R.id.addImageView).performClick();
		// Three taps on the add button give a quantity of 3, the returnable count awaited above.
		assertEquals("3", text(activity, R.id.returnQuantityTextView));
		activity.findViewById(R.id.submitButton).performClick();
		// The success toast is read only after the screen finishes, which happens once the request
		// has been accepted.
		Looping.until(activity::isFinishing);
		assertEquals(activity.getString(R.string.return_success), ShadowToast.getTextOfLatestToast());

		Intent history = new Intent(RuntimeEnvironment.getApplication(), ReturnHistoryActivity.class)
				.putExtra("orderId", "2025120600104").putExtra("orderType", 1);
		Activity records = Robolectric.buildActivity(ReturnHistoryActivity.class, history).setup().get();
		ListView list = (ListView) records.findViewById(R.id.returnHistoryListView);
		Looping.until(() -> list.getAdapter() != null);
		list.layout(0, 0, 360, 2000);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Requested 3 items, refund ¥239.70", ((TextView) list.getChildAt(0).findViewById(R.id.returnInfoTextView)).getText().toString());
	}

	@Test
	public void returningAllOfAnOrderNeedsAReasonAndOpensItsHistory() throws Exception {
		SignIn.as("13900000003", "abc12345");
		OrderDetailsActivity details = OrderDetailsActivityTest.open("2025120600105");
		details.findViewById(R.id.order_details_return_all_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Committing before any reason is picked must raise the empty-reason toast and leave the
		// popup showing.
		popup.getContentView().findViewById(R.id.return_commit_button).performClick();
		assertEquals(details.getString(R.string.return_reason_empty_tip), ShadowToast.getTextOfLatestToast());
		assertTrue(popup.isShowing());

		// The return-all popup is still the latest one, so chooseReason picks from it and the same
		// popup is then committed.
		chooseReason(4);
		popup.getContentView().findViewById(R.id.return_commit_button).performClick();
		// Looping.nextStarted yields the next started intent, which must target
		// ReturnHistoryActivity for the same order.
		Intent history = Looping.nextStarted();
		assertEquals(ReturnHistoryActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("2025120600105", history.getStringExtra("orderId"));
	}
}
