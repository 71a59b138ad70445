/*
 * Resets app statics between Robolectric tests by reflection, so each test starts from the values
 * a new process would have. onSetupApplicationState calls reset, which does four things in order.
 * It first waits out HTTP calls an earlier test left running and resets the paused loopers. It
 * then writes fixed values into the listed fields and empties the listed collections and maps.
 * Last, it clears the file provider's root cache and cancels queued toasts. The order matters
 * because the HTTP client is read before its field is set to null, so its dispatcher can still be
 * drained.
 */
package cn.com.miroro.mobile;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Before each test, puts the app's static state back as a new process has it: Robolectric keeps
 * one class loader, and so the app's statics, for many tests. The values are the fields'
 * declared ones. Registered in META-INF/services.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

	/**
	 * Prefix joined to each relative path, so "cart.CartManager.instance" names the static field
	 * instance of class cn.com.miroro.mobile.cart.CartManager.
	 */
	private static final String APP = "cn.com.miroro.mobile.";

	@Override
	public void onSetupApplicationState() {
		try {
			reset();
		} catch (Exception e) {
			// Any reflection failure aborts setup instead of letting the test run on leftover
			// state, for example a renamed field that getDeclaredField no longer finds.
			throw new IllegalStateException(e);
		}
	}

	static void reset() throws Exception {
		settleEarlierRequests();
		// Object fields go back to null. A class name that cannot be found makes Class.forName
		// throw, which stops the whole reset.
		for (String field : new String[] { "common.PreferenceUtil.preferences", "common.StoreCache.currentCityName",
				"common.StoreCache.currentCityId", "common.StoreCache.pickUpStore", "common.StoreCache.homeDeliveryStore",
				"common.StoreCache.ftzPickupStore", "common.StoreCache.ftzStore", "common.entity.UserInfoEntity.userInfo",
				"common.entity.UserInfoEntity.userPhone", "common.networkAccess.RequestManager.clientInfo",
				"common.networkAccess.HttpClient2.instance", "common.WalmartConfig.walmartConfig",
				"common.SystemResourceCache.instance", "common.CommonUtils.imm", "common.dialog.DialogQueue.currentDialog",
				"common.dialog.DialogQueue.instance", "account.address.AddressModel.instance", "cart.CartManager.instance",
				"cart.ftz.CartManager.instance", "favorite.FavoriteModel.model", "item.search.ItemDetailCache.instance",
				"item.adapter.JsCalculator.instance", "item.scancode.camera.CameraManager.cameraManager",
				"pay.wechat.WeChatPay.instance", "welcome.WelcomeActivity.pendingUpc", "common.util.ToastUtil.currentTask" }) {
			set(field, null);
		}
		set("common.StoreCache.deliveryType", -1);
		set("common.CommonUtils.lastToastTime", 0L);
		set("common.CommonUtils.lastToastMessage", "");
		set("common.DeviceUtils.initialized", false);
		set("MainTabActivity.selectedTabIndex", 0);
		set("MainTabActivity.visible", false);
		set("MainTabActivity.cartRefreshNeeded", true);
		set("homePage.HomePageFragment.pendingRefresh", false);
		set("account.VersionUpgrade.downloading", false);
		set("cart.CartFragment.inEditMode", false);
		set("cart.ftz.CartFtzFragment.inEditMode", false);
		set("common.baseClass.BaseFragmentActivity.resumeGuard", false);
		set("order.list.OrderListService.needReload", false);
		set("order.returnorder.ReturnReasonPopup.context", null);
		set("order.returnorder.ReturnReasonPopup.fullScreen", false);
		set("order.returnorder.ReturnReasonPopup.headerCount", 0);
		// These are emptied in place rather than replaced, so other code that already holds the
		// same collection sees it cleared. A null value, or one that is neither a Collection nor a
		// Map, is left untouched.
		for (String field : new String[] { "common.dialog.DialogQueue.dialogQueue", "common.baseClass.BaseCounterActivity.activityStack",
				"common.baseClass.BaseFragment.fragments", "item.adapter.GpExceptionReporter.reportedKeys", "DebugLog.messages",
				"ActivityStack.activityStack" }) {
			Field declared = field(field);
			// declared is null while the class is not initialized, so value stays null and neither
			// branch below runs.
			Object value = declared == null ? null : declared.get(null);
			if (value instanceof Collection) {
				((Collection<?>) value).clear();
			} else if (value instanceof Map) {
				((Map<?, ?>) value).clear();
			}
		}
		// The file provider keeps the folders it found for its authority, an earlier test's cache among them.
		Field roots = Class.forName("android.support.v4.content.FileProvider", true, loader()).getDeclaredField("sCache");
		// sCache is private, so access is opened before reading. Unlike the app classes, this
		// class is loaded with initialize set to true, so its static map exists before it is read.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// cancelAll runs only once ToastUtil is already initialized, which is tested here through
		// toastQueue. Otherwise invoking the static method would first initialize the class.
		if (field("common.util.ToastUtil.toastQueue") != null) {
			Class.forName(APP + "common.util.ToastUtil", false, loader()).getMethod("cancelAll").invoke(null);
		}
	}

	/**
	 * Lets the requests an earlier test left running come back, then drops the replies they
	 * posted, so that none reaches this test's main looper.
	 */
	private static void settleEarlierRequests() throws Exception {
		Field instance = field("common.networkAccess.HttpClient2.instance");
		Object client = instance == null ? null : instance.get(null);
		// With no client yet, or HttpClient2 not yet initialized, no request can be in flight, and
		// the loopers are left as they are.
		if (client == null) {
			return;
		}
		// The OkHttpClient sits in HttpClient2's private field client, and its Dispatcher reports
		// how many calls are still running.
		Field okhttp = client.getClass().getDeclaredField("client");
		okhttp.setAccessible(true);
		okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) okhttp.get(client)).dispatcher();
		// Polls every 10 ms for at most 5000 ms. If calls are still running at the deadline, the
		// reset goes on anyway.
		long end = System.currentTimeMillis() + 5000;
		while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Resetting after the wait also drops the replies that came back during it, so none is
		// posted to the next test's main looper.
		ShadowPausedLooper.resetLoopers();
	}

	/**
	 * App classes are looked up through the thread's context loader, so the Class objects and
	 * statics changed here are the ones that loader holds.
	 */
	private static ClassLoader loader() {
		return Thread.currentThread().getContextClassLoader();
	}

	/** The field, or null while its class is not initialized: then it still holds its declared value. */
	private static Field field(String path) throws Exception {
		// Splits at the last dot: "MainTabActivity.visible" gives class MainTabActivity and field
		// visible.
		int dot = path.lastIndexOf('.');
		// initialize is false so the lookup itself runs no static initializer; if it did, the
		// check below would always see an initialized class.
		Class<?> type = Class.forName(APP + path.substring(0, dot), false, loader());
		// shouldBeInitialized is true while the class's static initializer has not run, and the
		// class will then start from its declared values anyway.
		if (unsafe().shouldBeInitialized(type)) {
			return null;
		}
		Field field = type.getDeclaredField(path.substring(dot + 1));
		field.setAccessible(true);
		return field;
	}

	/**
	 * Field.set unboxes the values above, so each boxed type must fit its field; for example, -1
	 * fits deliveryType only if that field is int or wider.
	 */
	private static void set(String path, Object value) throws Exception {
		Field field = field(path);
		if (field != null) {
			field.set(null, value);
		}
	}

	@SuppressWarnings("restriction")
	private static sun.misc.Unsafe unsafe() throws Exception {
		// Unsafe has no public constructor; its one instance is kept in the private static field
		// theUnsafe.
		Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		return (sun.misc.Unsafe) field.get(null);
	}
}
