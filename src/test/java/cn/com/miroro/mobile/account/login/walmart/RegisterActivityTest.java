/*
 * Covers RegisterActivity, its verification code screen and BindingMobilePhoneActivity under
 * Robolectric. register fills in the phone and name, taps click_button_check and continues. With a
 * new phone it starts the verification screen, which the test builds from that intent; with a
 * registered phone it shows a confirm dialog instead. New phone numbers are made from the clock,
 * so each run asks for a number unlikely to be registered already.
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration with its verification code screen, and binding a phone after a third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		Looping.backend();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns right after the continue tap. What follows depends on the phone, so callers wait for
	 * the outcome themselves.
	 */
	private static RegisterActivity register(String phone) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		type(activity, R.id.register_edit_phone, phone);
		type(activity, R.id.register_edit_name, "周小新");
		activity.findViewById(R.id.click_button_check).performClick();
		activity.findViewById(R.id.register_btn_continue).performClick();
		return activity;
	}

	@Test
	public void registrationIsConfirmedWithTheSmsCodeAndSignsIn() throws Exception {
		// nanoTime modulo 10^8 is zero-padded to eight digits after 139, giving eleven digits:
		// 1234567 gives 13901234567.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		RegisterActivity activity = register(phone);
		Intent next = Looping.nextStarted();
		VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
		assertEquals(phone, ((TextView) verify.findViewById(R.id.register_verification_code)).getText().toString());
		TextView resend = (TextView) verify.findViewById(R.id.register_resend_code_textview);
		// The resend countdown is caught at 58 seconds left, and the button must still be disabled
		// then.
		Looping.until(() -> resend.getText().toString().equals("58 s"));
		assertFalse(resend.isEnabled());

		type(verify, R.id.register_edit_code, AccountTesting.smsCode(phone));
		verify.findViewById(R.id.register_verification_code_next).performClick();
		Looping.until(verify::isFinishing);
		assertEquals("周小新", UserInfoEntity.getInstance(verify).getName());
		assertEquals(phone, UserInfoEntity.getInstance(verify).getMobilePhone());
		// The result is passed back by hand, and RESULT_OK must finish the register screen.
		shadowOf(activity).receiveResult(next, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void registeredPhoneIsRefused() throws Exception {
		RegisterActivity activity = register("13800000002");
		// A set confirmDialog marks the refusal. Its message is read from the latest dialog, and
		// no activity may have been started.
		Looping.until(() -> activity.confirmDialog != null);
		assertEquals(activity.getString(R.string.register_error_10),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_message)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void wrongCodeKeepsTheVerificationScreen() throws Exception {
		// With typeFrom 2, building the screen alone sends the code: the resend button turns
		// disabled without a tap.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
				.putExtra("phoneNumber", "13800000002").putExtra("typeFrom", 2).putExtra("typeLogin", 2);
		VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
		Looping.until(() -> !verify.findViewById(R.id.register_resend_code_textview).isEnabled());
		String code = AccountTesting.smsCode("13800000002");
		// Picks a code that always differs from the real one, as the login tests do.
		type(verify, R.id.register_edit_code, code.equals("000000") ? "111111" : "000000");
		verify.findViewById(R.id.register_verification_code_next).performClick();
		Looping.until(() -> verify.getString(R.string.modify_phone_verificationcode_exception).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(verify.isFinishing());
	}

	@Test
	public void thirdPartyAccountIsBoundToAPhoneAndSignsIn() throws Exception {
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		// loginType 5 with an openId and a name is what the binding screen gets after a
		// third-party sign-in. Clearing user data first means the stored phone and name can come
		// only from this binding.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingMobilePhoneActivity.class)
				.putExtra("loginType", 5).putExtra("openId", "5551234").putExtra("name", "Weibo_5551234");
		BindingMobilePhoneActivity bind = Robolectric.buildActivity(BindingMobilePhoneActivity.class, intent).setup().get();
		UserInfoEntity.cleanUserData(bind);
		type(bind, R.id.login_bind_phone, phone);
		bind.findViewById(R.id.login_bind_phone_get_code_textview).performClick();
		Looping.until(() -> !bind.findViewById(R.id.login_bind_phone_get_code_textview).isEnabled());
		type(bind, R.id.login_bind_phone_edit_code, AccountTesting.smsCode(phone));
		bind.findViewById(R.id.third_login_check_image).performClick();
		bind.findViewById(R.id.login_bind_phone_verification_code_next).performClick();
		Looping.until(bind::isFinishing);
		assertEquals(phone, UserInfoEntity.getInstance(bind).getMobilePhone());
		assertEquals("Weibo_5551234", UserInfoEntity.getInstance(bind).getName());
		// This screen reports success through isCheckPhoneSuccess.
		assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("isCheckPhoneSuccess", false));
	}
}
