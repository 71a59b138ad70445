/*
 * Drives the account tab of MainTabActivity under Robolectric. Each test builds the main activity
 * with selectedTabIndex set to 4, waits through Looping, then clicks rows and checks the views,
 * the intents started and the stored user data. The cases cover the signed-out and signed-in
 * header, a stored token that gets dropped, and the location switch. They also cover the version
 * row, which either toasts that the app is current or offers an upgrade that downloads the package
 * into the cache and starts the installer.
 */
package cn.com.miroro.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab (AccountFragment) on the main screen, as the app shows it. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

	@Before
	public void setUp() {
		// selectedTabIndex is static and read when the activity is built, so it is set here before
		// any accountTab call. The first test relies on the cleared user data to see the sign-in
		// row.
		Looping.backend();
		MainTabActivity.selectedTabIndex = 4;
		UserInfoEntity.cleanUserData(RuntimeEnvironment.getApplication());
	}

	private static Activity accountTab() throws Exception {
		// A new activity is built on each call, so the tab reads the current stored state. Tests
		// call this again after changing sign-in, settings or package info.
		Activity main = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
		Looping.settle(300);
		return main;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void signedInUserSeesHeaderAndMenuSignedOutUserSignsIn() throws Exception {
		Activity main = accountTab();
		// Signed out, the sign-in row is visible, and tapping it starts LoginActivity.
		assertEquals(View.VISIBLE, main.findViewById(R.id.account_sign_in).getVisibility());
		main.findViewById(R.id.account_sign_in).performClick();
		assertEquals(LoginActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());

		SignIn.as("13800000001", "shop1234");
		main = accountTab();
		// The tab is rebuilt after signing in. The wait on a stored default address id stands for
		// the user data having loaded.
		Looping.until(() -> !UserInfoEntity.getInstance(RuntimeEnvironment.getApplication()).getDefaultAddressId().isEmpty());
		assertEquals(View.GONE, main.findViewById(R.id.account_sign_in).getVisibility());
		assertEquals("张小明", text(main, R.id.account_user_name));
		TextView phone = (TextView) main.findViewById(R.id.account_user_phone);
		// The phone view masks digits through its transformation method. The raw text holds the
		// full number, so only the transformed text shows the middle four digits as stars.
		assertEquals("138****0001", phone.getTransformationMethod().getTransformation(phone.getText(), phone).toString());
		assertEquals("1.0.0", text(main, R.id.account_version_text));
		main.findViewById(R.id.rl_my_personal_information).performClick();
		assertEquals(UserInfoActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());
		CommonUtils.showLoginPrompt(main, null); // as the main screen does on a new day: the resources give the hot line
		// The tab is rebuilt only after the call-center number is stored, so the hot-line row has
		// a number to dial.
		Looping.until(() -> !CommonUtils.getCallCenterNumber(RuntimeEnvironment.getApplication()).isEmpty());
		main = accountTab();
		main.findViewById(R.id.rl_hot_line).performClick();
		Intent dial = Looping.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-0000", dial.getDataString());
	}

	@Test
	public void staleTokenIsDroppedAndTheTabAsksToSignIn() throws Exception {
		// A token the backend refuses: the tab clears it, leaving getToken null, and shows the
		// sign-in row again.
		UserInfoEntity.saveToken(RuntimeEnvironment.getApplication(), "no-such-token");
		Activity main = accountTab();
		Looping.until(() -> main.findViewById(R.id.account_sign_in).getVisibility() == View.VISIBLE);
		assertTrue(UserInfoEntity.getInstance(main).getToken() == null);
	}

	@Test
	public void locationSwitchStoresTheChoice() throws Exception {
		Activity main = accountTab();
		// Location is stored as allowed and the tab rebuilt so the switch starts checked. One
		// click must turn off both the stored choice and the switch.
		CommonUtils.setLocationAllowed(main, true);
		main = accountTab();
		main.findViewById(R.id.allow_position_switch).performClick();
		Activity shown = main;
		Looping.until(() -> !CommonUtils.isLocationAllowed(shown));
		assertFalse(((SwitchButton) main.findViewById(R.id.allow_position_switch)).isChecked());
	}

	@Test
	public void versionRowChecksAndDownloadsTheNewVersion() throws Exception {
		Activity main = accountTab();
		main.findViewById(R.id.rl_version_upgrade).performClick();
		// With the installed version equal to the latest, the row only shows a toast that the app
		// is current.
		Looping.until(() -> main.getString(R.string.version_islastest).equals(ShadowToast.getTextOfLatestToast()));

		// Lowering versionName in the shadow package manager makes the same backend reply count as
		// newer, so a freshly built tab offers the upgrade.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9.5";
		Activity older = accountTab();
		older.findViewById(R.id.rl_version_upgrade).performClick();
		// The latest dialog can be one without versionTextView, such as a loading dialog, so the
		// wait checks for that view as well.
		Looping.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.versionTextView) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Latest version: 1.0.0", ((TextView) dialog.findViewById(R.id.versionTextView)).getText().toString());
		dialog.findViewById(R.id.confirm_textview).performClick();
		Intent install = Looping.nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The package is kept in the app's cache and handed to the installer through its provider.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "walmart.apk").exists());
		// The authority is the package name plus .fileprovider, as DownloadListener builds it, and
		// the path names the cached walmart.apk.
		assertEquals("content://cn.com.miroro.mobile.fileprovider/apk/walmart.apk", install.getData().toString());
		// ZipFile opens only a readable archive, so this also shows the whole package was written,
		// with its release.txt entry.
		try (ZipFile apk = new ZipFile(new File(older.getCacheDir(), "walmart.apk"))) {
			assertTrue(apk.getEntry("release.txt") != null);
		}
		// The test expects the activity that started the install to be finishing.
		assertTrue(older.isFinishing());
	}
}
