package cn.com.miroro.mobile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.dialog.DialogManager2;
import cn.com.miroro.mobile.common.util.ToastUtil;
import cn.com.miroro.mobile.welcome.WelcomeActivity;

import java.lang.reflect.Field;
import java.util.Stack;

import org.robolectric.RuntimeEnvironment;

/**
 * Puts the app's data and static caches back as on a fresh install. In one sandbox they outlive a
 * test: the default preferences, PreferenceUtil's (taken from the first context it sees, maybe a
 * late callback's of an earlier test), StoreCache's stores, CartManager's cart, the chosen tab,
 * ActivityStack's activities, the queues of DialogManager2
 * and ToastUtil.
 */
public final class FreshState {

	private FreshState() {
	}

	public static void reset() throws Exception {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		preferences.edit().clear().commit();
		set(PreferenceUtil.class, "preferences", preferences);
		for (String name : new String[] { "currentCityName", "currentCityId", "pickUpStore", "homeDeliveryStore",
				"ftzPickupStore", "ftzStore" }) {
			set(StoreCache.class, name, null);
		}
		set(StoreCache.class, "deliveryType", -1);
		set(CartManager.class, "instance", null);
		MainTabActivity.resetSelectedTab();
		WelcomeActivity.pendingUpc = null;
		DialogManager2.clearQueue();
		ToastUtil.cancelAll();
		set(ActivityStack.class, "activityStack", new Stack<Activity>());
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
