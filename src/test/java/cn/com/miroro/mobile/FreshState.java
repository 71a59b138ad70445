/*
 * Clears the default SharedPreferences and then calls FreshProcess.reset, so a test can return to
 * a just-installed state at any point, not only before it starts.
 */
package cn.com.miroro.mobile;

import android.preference.PreferenceManager;


import org.robolectric.RuntimeEnvironment;

/**
 * Puts the app's data and static caches back as on a fresh install, in the middle of a test: the
 * default preferences and, through FreshProcess, the statics.
 */
public final class FreshState {

	private FreshState() {
	}

	public static void reset() throws Exception {
		// commit writes synchronously, so the preferences are empty before the statics reset.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		FreshProcess.reset();
	}
}
