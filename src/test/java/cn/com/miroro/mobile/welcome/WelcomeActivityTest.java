/*
 * Runs the start screen end to end against the backend. launch() builds WelcomeActivity from a
 * MAIN intent, answer() waits for a new dialog holding a given view and clicks that view, and the
 * tests follow where the start leads. A first run answers the permission dialogs and ends in the
 * guide with the preferences written. A returning user with a stored version and store goes to the
 * main tab. The backend.latestVersion system property sets the version the backend offers, for the
 * tests that download the upgrade and put it off.
 */
package cn.com.miroro.mobile.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.com.miroro.mobile.FreshState;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.item.ChosenStore;
import cn.com.miroro.mobile.welcome.guide.GuideActivity;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Looping.backend();
		// State is reset before any preference is read, so a test wanting a returning user writes
		// its preferences after this, as the second test does.
		FreshState.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private WelcomeActivity launch() {
		return Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Waits for a dialog other than the one given and clicks its view with the given id. */
	private static Dialog answer(Dialog previous, int buttonId) throws Exception {
		// Comparing with previous skips an answered dialog that may still be the latest. shown is
		// called again for the return because the latest dialog can change between calls.
		Looping.until(() -> shown(buttonId) != null && shown(buttonId) != previous);
		Dialog dialog = shown(buttonId);
		dialog.findViewById(buttonId).performClick();
		return dialog;
	}

	/** The dialog on screen if it has a view with the given id, else null. */
	private static Dialog shown(int viewId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog can remain the latest one, so isShowing is checked as well.
		return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
	}

	@Test
	public void firstRunAsksPermissionsRefreshesStoresAndOpensTheGuide() throws Exception {
		WelcomeActivity welcome = launch();

		// The notification dialog is confirmed and the next dialog cancelled; the checks below
		// expect allowNotification and locationAllow both stored as 1 afterwards.
		Dialog notification = answer(null, R.id.show_dialog_confirm_textview);
		answer(notification, R.id.cancel_textview);

		assertEquals(GuideActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertEquals(1, PreferenceUtil.getInt(app, "allowNotification"));
		assertEquals(1, PreferenceUtil.getInt(app, "locationAllow"));
		assertEquals("1.0.0", PreferenceUtil.getString(app, "appVersion"));
		// The system resource version is written only once its request comes back, so it is
		// awaited, not asserted at once.
		Looping.until(() -> !PreferenceUtil.getString(app, "key_cn_com_miroro_mobile_system_resource_version").isEmpty());
	}

	@Test
	public void aReturningUserGoesFromTheStoreRefreshToTheMainTab() throws Exception {
		// A chosen store, the current app version and enterFromGuide mark a returning user, who is
		// expected to go straight to MainTabActivity.
		ChosenStore.futian();
		PreferenceUtil.putString(app, "appVersion", "1.0.0");
		PreferenceUtil.putBoolean(app, "enterFromGuide", true);

		launch();

		assertEquals(MainTabActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());
		// The chain reloaded the city's stores and kept the user's store, now with its details.
		assertFalse(new cn.com.miroro.mobile.store.StoreDataLoader(app).readCachedStores("518000").isEmpty());
		assertEquals("深圳福田店", StoreCache.getCurrentStore(app).getNameCn());
	}

	@Test
	public void aNewerVersionOffersTheUpgradeWhichDownloadsAndInstalls() throws Exception {
		// Set before launch so the version check sees it, and cleared in finally so later tests in
		// the same JVM are not offered an upgrade.
		System.setProperty("backend.latestVersion", "1.1.0");
		try {
			launch();
			Looping.until(() -> shown(R.id.versionTextView) != null);
			Dialog upgrade = shown(R.id.versionTextView);
			assertEquals("Latest version: 1.1.0", ((TextView) upgrade.findViewById(R.id.versionTextView)).getText().toString());

			upgrade.findViewById(R.id.confirm_textview).performClick();

			Intent install = Looping.nextStarted();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("content://cn.com.miroro.mobile.fileprovider/apk/walmart.apk", install.getData().toString());
			try (ZipFile apk = new ZipFile(new File(app.getCacheDir(), "walmart.apk"))) {
				// release.txt in the cached package must mention 1.1.0, tying the download to the
				// version offered.
				assertTrue(new String(apk.getInputStream(apk.getEntry("release.txt")).readAllBytes(), "UTF-8").contains("1.1.0"));
			}
		} finally {
			System.clearProperty("backend.latestVersion");
		}
	}

	@Test
	public void anUpgradePutOffIsNotOfferedAgainWithinTheRemindPeriod() throws Exception {
		System.setProperty("backend.latestVersion", "1.1.0");
		try {
			launch();
			// The upgrade is put off first; then notifications are declined and the next dialog
			// cancelled, which takes the first-run path.
			Dialog upgrade = answer(null, R.id.cancel_textview);
			// Putting it off goes on with the start: here the notification question of a first run.
			Dialog notification = answer(upgrade, R.id.show_dialog_cancel_textview);
			answer(notification, R.id.cancel_textview);
			// The guide intent is taken here so it is not the one read after the second launch.
			Looping.nextStarted();

			// The next start asks nothing and goes straight on to the guide.
			launch();
			// Within the remind period the second start shows no dialog, so the next started
			// activity is the guide.
			assertEquals(GuideActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());
		} finally {
			System.clearProperty("backend.latestVersion");
		}
	}
}
