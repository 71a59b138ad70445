/*
 * Drives the profile screen, its edit screen and sign-out against the backend started in setUp,
 * each test signing in with a fixed account first. A click that opens another screen is followed
 * by Looping.nextStarted and a Robolectric build of that intent, so each screen gets exactly the
 * extras the app put on it. Asynchronous saves and requests are awaited with Looping.until on
 * something visible, such as the screen finishing or a toast. Saved values are read back through
 * UserInfoEntity.getInstance, so each check covers what was stored and not only what was shown.
 */
package cn.com.miroro.mobile.account.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.AccountTesting;
import cn.com.miroro.mobile.account.login.walmart.VerificationCodeActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's info (UserInfoActivity), its update (UpdateUserInfoActivity) and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/**
	 * A plain activity built before each test and used as a Context apart from the screens under
	 * test, for reading and restoring the token and for the requester in signOutEndsTheSession.
	 */
	private Activity host;

	@Before
	public void setUp() {
		// Runs before any activity is built, so the sign-ins and screens in every test have the
		// backend to talk to.
		Looping.backend();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Reads a view's current text as a String; it throws ClassCastException if the id is not a
	 * TextView and NullPointerException if the id is not in the layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the edit screen from an intent that carries only editType, the key the profile screen
	 * puts on its own intent; the tests use 1 for the name, 2 for the phone, 3 for the password
	 * and 5 for the birthday.
	 */
	private static UpdateUserInfoActivity edit(int editType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class).putExtra("editType", editType);
		return Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();
	}

	@Test
	public void profileShowsTheUserAndANewNameIsSaved() throws Exception {
		SignIn.as("13800000005", "info1357");
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("Male", text(profile, R.id.gender_text));
		assertEquals("Not set", text(profile, R.id.birthdate_text));
		profile.findViewById(R.id.rl_my_personal_name).performClick();
		Intent next = Looping.nextStarted();
		// Tapping the name row must ask for editType 1; the default of 0 makes the assertion fail
		// if the extra is missing.
		assertEquals(1, next.getIntExtra("editType", 0));

		UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class, next).setup().get();
		// The name is edited in the field with the old-password id, and it starts out holding the
		// stored name.
		assertEquals(UserInfoEntity.getInstance(edit).getName(), text(edit, R.id.modify_information_edit_old_password));
		// nanoTime % 1000 adds a suffix from 0 to 999, so a run usually saves a name other than
		// the one already stored and the final check proves that a save happened.
		String name = "钱东" + System.nanoTime() % 1000;
		((EditText) edit.findViewById(R.id.modify_information_edit_old_password)).setText(name);
		edit.findViewById(R.id.modify_information_submit).performClick();
		// The screen finishes only after the save, so the profile built next reads the new name
		// and not the old one.
		Looping.until(edit::isFinishing);
		profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals(name, text(profile, R.id.my_personal_name));
	}

	@Test
	public void birthdayIsSavedWhenThePickerCloses() throws Exception {
		SignIn.as("13800000005", "info1357");
		UpdateUserInfoActivity edit = edit(5);
		// The birthday editor opens its date picker as soon as it is built, so the latest dialog
		// is that picker.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May; that is why the expected date below is
		// 1990-5-20.
		picker.updateDate(1990, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Looping.until(edit::isFinishing);
		// The stored birthday is compared with the millis that CommonUtils parses from the same
		// date, so the check does not depend on the time zone.
		assertEquals(CommonUtils.parseDateToMillis("1990-5-20"), UserInfoEntity.getInstance(edit).getBirthday());
	}

	@Test
	public void wrongCurrentPasswordIsRefused() throws Exception {
		SignIn.as("13800000005", "info1357");
		UpdateUserInfoActivity edit = edit(3);
		((EditText) edit.findViewById(R.id.modify_information_edit_old_password)).setText("notmine12");
		((EditText) edit.findViewById(R.id.modify_information_edit_first)).setText("abc12345");
		((EditText) edit.findViewById(R.id.modify_information_edit_second)).setText("abc12345");
		edit.findViewById(R.id.modify_information_submit).performClick();
		// The two new passwords match, so only the wrong current password can cause a refusal, and
		// the refusal shows only as a toast.
		Looping.until(() -> edit.getString(R.string.modify_password_old_password_wrong).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newPhoneIsConfirmedByItsCodeAndATakenOneIsRefused() throws Exception {
		SignIn.as("13800000007", "phone8642");
		UpdateUserInfoActivity edit = edit(2);
		// Builds an 11-digit number that starts with 136; %08d pads the remainder to eight digits,
		// so a remainder of 4321 gives 13600004321.
		String phone = "136" + String.format("%08d", System.nanoTime() % 100000000);
		((EditText) edit.findViewById(R.id.modify_information_edit_old_password)).setText(phone);
		edit.findViewById(R.id.modify_information_submit).performClick();
		Intent next = Looping.nextStarted();
		// typeFrom 4 is the value the edit screen passes to the code screen for a phone change;
		// the default of 0 fails the check if the extra is missing.
		assertEquals(4, next.getIntExtra("typeFrom", 0));
		VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
		// Waits for the resend control to be disabled, which the test takes as the sign that a
		// code was sent, before it reads that code through AccountTesting.smsCode.
		Looping.until(() -> !verify.findViewById(R.id.register_resend_code_textview).isEnabled());
		((EditText) verify.findViewById(R.id.register_edit_code)).setText(AccountTesting.smsCode(phone));
		verify.findViewById(R.id.register_verification_code_next).performClick();
		Looping.until(verify::isFinishing);
		assertEquals(phone, UserInfoEntity.getInstance(verify).getMobilePhone());

		// Copies the phone-change intent but puts in the number of another existing account; that
		// screen is expected to finish by itself with the register_error_10 toast, without any
		// code being entered.
		Intent taken = new Intent(next).putExtra("phoneNumber", "13800000001");
		VerificationCodeActivity refused = Robolectric.buildActivity(VerificationCodeActivity.class, taken).setup().get();
		Looping.until(refused::isFinishing);
		assertEquals(refused.getString(R.string.register_error_10), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutEndsTheSession() throws Exception {
		SignIn.as("13800000001", "shop1234");
		// The token is saved before sign-out so that it can be put back later to check whether the
		// backend still accepts it.
		String token = UserInfoEntity.getInstance(host).getToken();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.findViewById(R.id.my_personal_logout).performClick();
		Looping.until(profile::isFinishing);
		// Sign-out clears the token stored on the device.
		assertNull(UserInfoEntity.getInstance(profile).getToken());

		// Puts the old token back on the device, so only the backend can now refuse it.
		UserInfoEntity.saveToken(host, token);
		// A one-element array lets the anonymous listener set a flag that the lambda below can
		// read; onFinish is the callback the test waits on, and the success and error callbacks
		// are left empty.
		final boolean[] refused = new boolean[1];
		new UserInfoRequester(host).fetchUserInfo(new UserInfoFetchListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int errorCode, String message) {
			}

			@Override
			public void onFinish() {
				refused[0] = true;
			}
		});
		Looping.until(() -> refused[0]);
		// The fetch made with the revoked token ends with the stored token cleared again, so
		// restoring an old token does not bring the session back.
		assertTrue(UserInfoEntity.getInstance(host).getToken() == null);
	}
}
