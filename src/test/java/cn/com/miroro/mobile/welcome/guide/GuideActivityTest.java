package cn.com.miroro.mobile.welcome.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;

import cn.com.miroro.mobile.FreshState;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Looping.backend();
		FreshState.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Cleared here because each fix reads the property anew; left set, the next test would
		// receive this test's position.
		System.clearProperty("amap.location");
	}

	@Test
	public void startShoppingTakesTheStoreAtThePositionAndEntersTheMainTab() throws Exception {
		// In Nanshan, inside the delivery area of store 1001 (the city's default store is 1002).
		System.setProperty("amap.location", "22.533,113.93,深圳市,广东省");
		PreferenceUtil.putInt(app, "locationAllow", 0);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Looping.until(() -> StoreCache.getCurrentStore(app).getStoreId() == 1001);

		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(1);
		guide.findViewById(R.id.btn_start_shopping).performClick();

		// The activity GuideActivity starts must be the main tab, and GuideActivity itself must be
		// finishing.
		assertEquals(MainTabActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertTrue(PreferenceUtil.getBoolean(app, "enterFromGuide"));
		assertEquals("深圳市", StoreCache.getCurrentCityName(app));
	}

	@Test
	public void withoutLocationTheDefaultCitysDefaultStoreIsTaken() throws Exception {
		PreferenceUtil.putInt(app, "locationAllow", 1);
		Robolectric.buildActivity(GuideActivity.class).setup();

		// No property is set here, so every fix has error code 1, and store 1002 has to be chosen
		// without any position.
		Looping.until(() -> StoreCache.getCurrentStore(app).getStoreId() == 1002);
		assertEquals(2, StoreCache.getDeliveryType(app));
		assertEquals("深圳市", StoreCache.getCurrentCityName(app));
	}
}
