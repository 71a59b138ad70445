/*
 * Test helpers that leave the app signed in, signed in with a token the backend refuses, or check
 * that a sign-in screen was opened for a result. as logs in through UserInfoRequester on a bare
 * activity and waits on the main looper until the success callback runs. Both sign-in helpers
 * start the test backend and clear earlier user data first.
 */
package cn.com.miroro.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signs a user of the stand-in in through the app's password login, leaving the state a signed-in
 * user has (UserInfoEntity with the token from the login's cookie).
 */
public final class SignIn {

	private SignIn() {
	}

	public static void as(String mobilePhone, String password) throws Exception {
		Looping.backend();
		// Clears any user left from earlier, so the state afterwards comes only from this login.
		UserInfoEntity.cleanUserData(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		final boolean[] done = new boolean[1];
		// The callback runs on the main looper, so it fires only while Looping.until below is
		// stepping.
		new UserInfoRequester(activity).loginWithPassword(mobilePhone, password, 0, new UserInfoCallback() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				// A refused login fails the test with the error code and message.
				throw new AssertionError("login refused: " + errorCode + " " + errorMessage);
			}

			@Override
			public void onFinish() {
			}
		});
		// Returns once onSuccess has run, or fails after Looping's 15 s limit.
		Looping.until(() -> done[0]);
	}

	/** Leaves a token that the stand-in refuses, as one that has expired. */
	public static void withRefusedToken() {
		Looping.backend();
		Context app = RuntimeEnvironment.getApplication();
		UserInfoEntity.cleanUserData(app);
		// Only a saved token is set, so requests carry "expired" and the backend refuses them.
		UserInfoEntity.saveToken(app, "expired");
	}

	/** Waits for the sign-in screen that the activity opens for a result. */
	public static ShadowActivity.IntentForResult awaitSignInScreen(Activity activity) throws Exception {
		ShadowActivity shadow = shadowOf(activity);
		// peek leaves the intent in place, so the get on the next line returns that same one.
		Looping.until(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		return login;
	}
}
