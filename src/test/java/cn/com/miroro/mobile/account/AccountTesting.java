package cn.com.miroro.mobile.account;

import android.app.Activity;
import android.widget.ListView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Helpers of the account tests. */
public final class AccountTesting {

	private AccountTesting() {
	}

	/** Signs in through the app's password sign-in; the stand-in's users are in data/users.json. */
	public static void signIn(Activity activity, String phone, String password) throws Exception {
		UserInfoEntity.cleanUserData(activity);
		final int[] result = { Integer.MIN_VALUE };
		new UserInfoRequester(activity).loginWithPassword(phone, password, 2, new UserInfoCallback() {
			@Override
			public void onSuccess() {
				result[0] = 0;
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				result[0] = errorCode;
			}

			@Override
			public void onFinish() {
			}
		});
		Looping.until(() -> result[0] != Integer.MIN_VALUE);
		if (result[0] != 0) {
			throw new AssertionError("sign-in failed: " + result[0]);
		}
	}

	/** The last SMS code the stand-in sent to the phone (its inbox file, see README). */
	public static String smsCode(String phone) throws Exception {
		return new String(Files.readAllBytes(new File("target/sms/" + phone + ".txt").toPath()), StandardCharsets.UTF_8).trim();
	}

	/** Taps a list row as the user does. */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}
}
