/*
 * Covers ReferenceActivity's event list, its share panel and share dialog, the rule page it opens,
 * and sending feedback. Sharing depends on whether WeChat is reported as installed, which the
 * second test sets through a static hook and resets in finally. The refused-share case builds a
 * ShareDialog directly, with a ShareRefreshListener on the activity, so the refusal reaches the
 * list through that listener and reloads it.
 */
package cn.com.miroro.mobile.account.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.AccountTesting;
import cn.com.miroro.mobile.account.feedBack.FeedbackResultCallback;
import cn.com.miroro.mobile.account.feedBack.FeedbackService;
import cn.com.miroro.mobile.common.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Referral events (ReferenceActivity) with their rules (EventRuleActivity), and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceActivityTest {

	/**
	 * An activity used only as a context for sending feedback.
	 */
	private Activity host;

	@Before
	public void setUp() {
		Looping.backend();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void runningEventsAreListedAndTheirRulesOpen() throws Exception {
		SignIn.as("13800000002", "shop5678");
		ReferenceActivity activity = Robolectric.buildActivity(ReferenceActivity.class).setup().get();
		// A filled events list marks the load. This user must have exactly two events.
		Looping.until(() -> activity.events.size() > 0);
		assertEquals(2, activity.events.size());
		// Tapping the second row shows the share panel with that event's description.
		AccountTesting.tapRow((ListView) activity.findViewById(R.id.activity_reference_list), 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_reference_share_layout).getVisibility());
		assertTrue(((TextView) activity.findViewById(R.id.activity_reference_share_event_desc)).getText().toString()
				.startsWith("晒单分享，您和好友各得10元电子券"));

		activity.findViewById(R.id.activity_reference_share_btn).performClick();
		// With WeChat not reported as installed, sharing stops at a toast.
		Looping.until(() -> activity.getString(R.string.login_wechat_not_install_cant_share).equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.activity_reference_share_rule).performClick();
		Intent rule = Looping.nextStarted();
		EventRuleActivity page = Robolectric.buildActivity(EventRuleActivity.class, rule).setup().get();
		// The rule page loads its URL into the WebView, and the last loaded URL is read from the
		// WebView's shadow.
		assertEquals("http://images.store.example/image/event/html/share_order.html",
				shadowOf((WebView) page.findViewById(R.id.activity_reference_rule_webView)).getLastLoadedUrl());
	}

	@Test
	public void anEventIsSharedToWeChatAndARefusedOneReloadsTheList() throws Exception {
		SignIn.as("13800000002", "shop5678");
		WXAPIFactory.setWeChatInstalledForTest(true);
		try {
			ReferenceActivity activity = Robolectric.buildActivity(ReferenceActivity.class).setup().get();
			Looping.until(() -> activity.events.size() > 0);
			activity.findViewById(R.id.activity_reference_share_btn).performClick();
			// The share button opens a ShareDialog, taken as the latest dialog. It is ready once
			// it has stopped loading and holds a bitmap.
			ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
			Looping.until(() -> !dialog.isLoading && dialog.bitmap != null);
			assertEquals("邀请好友注册，好友得20元电子券", dialog.shareEntity.title);
			dialog.findViewById(R.id.dialog_share_wx).performClick();
			// Tapping the WeChat option must close the dialog.
			assertFalse(dialog.isShowing());

			// An event that has ended is refused (1002), and the list is loaded again in its place.
			new ShareDialog(activity, "E2025009", new ShareRefreshListener(activity));
			// The refusal shows the out-of-date toast, after which the list is shown again with
			// the same two events.
			Looping.until(() -> activity.getString(R.string.reference_share_failed_outdate).equals(ShadowToast.getTextOfLatestToast()));
			Looping.until(() -> activity.listView.getVisibility() == View.VISIBLE);
			assertEquals(2, activity.events.size());
		} finally {
			WXAPIFactory.setWeChatInstalledForTest(false);
		}
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		// Called with only a context, sendFeedback builds its own content. Success is shown by the
		// feedback success toast.
		CommonUtils.sendFeedback(host);
		Looping.until(() -> host.getString(R.string.error_feedback_success).equals(ShadowToast.getTextOfLatestToast()));

		// The anonymous callback can only write into an effectively final local, so the status
		// code is kept in a one-element array.
		final int[] failed = { 0 };
		FeedbackService.sendFeedback(host, "{\"title\":\"SslError\",\"content\":\"\"}", new FeedbackResultCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int statusCode, String message) {
				failed[0] = statusCode;
			}
		});
		// The feedback has an empty content field. The test needs only onFailure to report a
		// non-zero status code; a call with status 0 would never meet this condition.
		Looping.until(() -> failed[0] != 0);
	}
}
