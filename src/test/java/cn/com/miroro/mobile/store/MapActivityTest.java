/*
 * Robolectric tests of MapActivity picking a position for an address. open passes a keyword, a
 * city and a district, then waits until the search result list exists and has an adapter, since
 * the search answers after setup. Tapping the info window, which is the map view's last child,
 * returns the position with RESULT_OK when the place lies in a delivery area. When it does not,
 * the screen stays open and shows a toast.
 */
package cn.com.miroro.mobile.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	private static MapActivity open() throws Exception {
		Intent intent = new Intent().putExtra("keyWord", "会展中心").putExtra("city", "深圳市").putExtra("district", "福田区");
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		// The list view can still be null until the results are shown, so it is checked for null
		// before its adapter is read.
		Looping.until(() -> activity.findViewById(R.id.map_activity_search_result_listView) != null
				&& ((android.widget.ListView) activity.findViewById(R.id.map_activity_search_result_listView)).getAdapter() != null);
		return activity;
	}

	/** Taps the info window the map shows (the map view's last child). */
	private static void tapInfoWindow(MapActivity activity) {
		ViewGroup map = (ViewGroup) activity.findViewById(R.id.map);
		map.getChildAt(map.getChildCount() - 1).performClick();
	}

	@Test
	public void aPlaceFoundInsideADeliveryAreaIsReturnedAsTheAddressPosition() throws Exception {
		MapActivity activity = open();
		tapInfoWindow(activity);
		Looping.until(activity::isFinishing);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// A tolerance of 1e-6 degrees applies, and the default of 0 makes a missing extra fail.
		assertEquals(22.533094, result.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(114.05587, result.getDoubleExtra("lng", 0), 1e-6);
	}

	@Test
	public void aPointPressedOutsideEveryDeliveryAreaIsRefused() throws Exception {
		MapActivity activity = open();
		// The long press is simulated by calling the listener directly; it moves selectedMarker,
		// whose info window is then shown so that it can be tapped.
		new MapLongClickListener(activity).onMapLongClick(new LatLng(22.6393, 113.8107));
		activity.selectedMarker.showInfoWindow();
		tapInfoWindow(activity);
		Looping.settle(300);
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.choose_position_outside), ShadowToast.getTextOfLatestToast());
		// The marker stays at the pressed point, whose latitude of 22.6393 is above 22.6, instead
		// of snapping back to the search result.
		assertTrue(activity.selectedMarker.getPosition().latitude > 22.6);
	}
}
