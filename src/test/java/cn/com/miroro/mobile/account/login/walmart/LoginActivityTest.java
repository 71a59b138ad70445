/*
 * Covers the sign-in screens: LoginActivity by SMS code and by its third-party buttons,
 * VerificationCodeActivity in the mode that takes a new password, and binding a phone after a
 * Weibo sign-in. A code is read from its file through AccountTesting.smsCode only after the
 * get-code button is seen disabled, so a code has been requested before it is typed. Success is
 * judged by the stored UserInfoEntity and a boolean extra of the result intent, failure by the
 * latest toast and an activity that keeps running. The Weibo test sets a sign-in through a static
 * hook and clears it in finally, so later tests run without it.
 */
package cn.com.miroro.mobile.account.login.walmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.AccountTesting;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in: by SMS code on the login screen, by password, and through WeChat, Weibo and QQ. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		Looping.backend();
	}

	/**
	 * Each call builds a new LoginActivity from an empty intent.
	 */
	private static LoginActivity login() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
	}

	private static void type(LoginActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for a code and waits until the get-code button counts down. */
	private static void requestCode(LoginActivity activity, String phone) throws Exception {
		type(activity, R.id.login_edit_phone, phone);
		activity.findViewById(R.id.login_edit_get_vcode).performClick();
		Looping.until(() -> !activity.findViewById(R.id.login_edit_get_vcode).isEnabled());
	}

	@Test
	public void smsCodeSignsTheUserIn() throws Exception {
		LoginActivity activity = login();
		requestCode(activity, "13800000002");
		// While it counts down, the button shows the seconds left followed by " s".
		assertTrue(((TextView) activity.findViewById(R.id.login_edit_get_vcode)).getText().toString().endsWith(" s"));
		type(activity, R.id.login_edit_vcode, AccountTesting.smsCode("13800000002"));
		activity.findViewById(R.id.login_btn_signin).performClick();
		Looping.until(activity::isFinishing);
		assertEquals("李小红", UserInfoEntity.getInstance(activity).getName());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isLoginSuccess", false));
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		LoginActivity activity = login();
		requestCode(activity, "13800000001");
		String code = AccountTesting.smsCode("13800000001");
		// Picks a six-digit code that always differs from the real one: 000000, or 111111 when the
		// real code is 000000.
		type(activity, R.id.login_edit_vcode, code.equals("000000") ? "111111" : "000000");
		activity.findViewById(R.id.login_btn_signin).performClick();
		Looping.until(() -> activity.getString(R.string.retrieve_passwore_verification_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// A refused code must leave no token stored.
		assertNull(UserInfoEntity.getInstance(activity).getToken());
	}

	@Test
	public void passwordResetSignsInWithTheNewPassword() throws Exception {
		// typeFrom 3 with typeLogin 2 opens the screen with the new-password and confirmation
		// fields that this test fills together with the code.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
				.putExtra("phoneNumber", "13800000006").putExtra("typeFrom", 3).putExtra("typeLogin", 2);
		VerificationCodeActivity activity = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
		// Here the resend button starts the request, and its turning disabled marks the code as
		// sent.
		activity.findViewById(R.id.register_resend_code_textview).performClick();
		Looping.until(() -> !activity.findViewById(R.id.register_resend_code_textview).isEnabled());
		((EditText) activity.findViewById(R.id.register_edit_new_pwd)).setText("newpass42");
		((EditText) activity.findViewById(R.id.register_edit_new_pwd_confirm)).setText("newpass42");
		((EditText) activity.findViewById(R.id.register_edit_code)).setText(AccountTesting.smsCode("13800000006"));
		activity.findViewById(R.id.register_verification_code_next).performClick();
		Looping.until(activity::isFinishing);
		assertEquals("孙小北", UserInfoEntity.getInstance(activity).getName());
		// Success reaches the caller as isCheckSuccess in the result intent.
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isCheckSuccess", false));
	}

	@Test
	public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
				.putExtra("phoneNumber", "13800000001").putExtra("typeFrom", 3).putExtra("typeLogin", 2);
		VerificationCodeActivity activity = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
		// User data is cleared, then ChangePhoneCallback's onSuccess is called directly with a
		// wrong password. This skips the code step, so only the password sign-in is tested, and it
		// must end in the login error toast with no token.
		UserInfoEntity.cleanUserData(activity);
		new ChangePhoneCallback(activity, "wrong4321").onSuccess();
		Looping.until(() -> activity.getString(R.string.login_show_error).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserInfoEntity.getInstance(activity).getToken());
	}

	@Test
	public void weChatAndWeiboSignInEndWithoutAUserAndQqTellsItIsMissing() throws Exception {
		LoginActivity activity = login();
		// With no sign-in set through the hook, the WeChat and Weibo buttons end silently after
		// settling: no dialog, no started activity, no finish and no token.
		activity.findViewById(R.id.login_btn_wx).performClick();
		activity.findViewById(R.id.login_btn_wb).performClick();
		Looping.settle(300);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertNull(UserInfoEntity.getInstance(activity).getToken());
		// The QQ button instead reports that its client is not installed.
		activity.findViewById(R.id.login_btn_qq).performClick();
		Looping.until(() -> activity.getString(R.string.qq_client_not_installed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void weiboSignInBindsAPhoneByItsCode() throws Exception {
		// Makes the Weibo sign-in return this uid and token. The finally block resets both to
		// null, whatever the outcome.
		com.sina.weibo.sdk.a.a.a.setSignInForTest("5800123456", "weibo-token-1");
		try {
			LoginActivity activity = login();
			activity.findViewById(R.id.login_btn_wb).performClick();
			// The Weibo flow starts the binding screen for a result. peek waits for it without
			// taking it, and get then takes it for the checks.
			Looping.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
			ShadowActivity.IntentForResult binding = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(BindingMobilePhoneActivity.class.getName(), binding.intent.getComponent().getClassName());
			BindingMobilePhoneActivity bind = Robolectric.buildActivity(BindingMobilePhoneActivity.class, binding.intent).setup().get();
			((EditText) bind.findViewById(R.id.login_bind_phone)).setText("13800000031");
			bind.findViewById(R.id.login_bind_phone_get_code_textview).performClick();
			Looping.until(() -> !bind.findViewById(R.id.login_bind_phone_get_code_textview).isEnabled());
			String code = AccountTesting.smsCode("13800000031");
			// third_login_check_image is ticked, then a wrong code is entered first.
			bind.findViewById(R.id.third_login_check_image).performClick();
			EditText codeEdit = bind.findViewById(R.id.login_bind_phone_edit_code);
			codeEdit.setText(code.equals("000000") ? "111111" : "000000");
			bind.findViewById(R.id.login_bind_phone_verification_code_next).performClick();
			// The wrong code must show the verification toast and leave the binding screen open.
			Looping.until(() -> bind.getString(R.string.login_third_verification_code).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(bind.isFinishing());
			// The next button takes one tap in three seconds.
			Looping.settle(3000);
			// Only after the three-second wait is the real code entered and the next button tapped
			// again.
			codeEdit.setText(code);
			bind.findViewById(R.id.login_bind_phone_verification_code_next).performClick();
			Looping.until(bind::isFinishing);
			assertEquals("13800000031", UserInfoEntity.getInstance(bind).getMobilePhone());
			// Robolectric does not carry the result between two separately built activities, so
			// the binding result is handed to LoginActivity by hand. Receiving RESULT_OK must
			// finish it.
			shadowOf(activity).receiveResult(binding.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
			assertTrue(activity.isFinishing());
		} finally {
			com.sina.weibo.sdk.a.a.a.setSignInForTest(null, null);
		}
	}
}
