/*
 * Robolectric tests that a view link carrying productId, opened through WelcomeActivity, ends with
 * ItemDetailActivity showing that product with MainTabActivity beneath it. One test covers a main
 * tab that is already running, the other a link that starts the app. Both use the test backend and
 * reset all app state first.
 */
package cn.com.miroro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.item.ChosenStore;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;
import cn.com.miroro.mobile.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	/**
	 * The extra under which the tests expect ItemDetailActivity to receive the product id.
	 */
	private static final String EXTRA_PRODUCT = "com.walmart..mobile.item.itemdetailActivity.extra_data_product_id";
	private static final Intent LINK = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleshop://item?productId=6901000000011"));

	private Application app;

	/**
	 * The state is reset before the store choice and the two preference values are written, so the
	 * reset cannot wipe them.
	 */
	@Before
	public void setUp() throws Exception {
		Looping.backend();
		FreshState.reset();
		app = RuntimeEnvironment.getApplication();
		ChosenStore.futian();
		PreferenceUtil.putString(app, "appVersion", "1.0.0");
		PreferenceUtil.putBoolean(app, "enterFromGuide", true);
	}

	private static String started() throws Exception {
		return Looping.nextStarted().getComponent().getClassName();
	}

	@Test
	public void aLinkWhileTheAppRunsBringsItForwardAndOpensTheItem() throws Exception {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// Drains the starts made by the main tab's own setup, so the intents read next come only
		// from the link.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, LINK).setup().get();

		// The running task comes forward, and the broadcast link opens the item over it.
		Intent first = Looping.nextStarted();
		Intent second = Looping.nextStarted();
		// The test does not fix the order of the two starts, so it finds the item intent by class
		// name and checks the other one as the main tab.
		Intent item = first.getComponent().getClassName().equals(ItemDetailActivity.class.getName()) ? first : second;
		assertEquals(MainTabActivity.class.getName(), (item == first ? second : first).getComponent().getClassName());
		assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("6901000000011", item.getStringExtra(EXTRA_PRODUCT));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aLinkThatStartsTheAppOpensTheItemOverTheMainTab() throws Exception {
		// With no main tab running, the welcome screen starts MainTabActivity first and opens no
		// item itself.
		Robolectric.buildActivity(WelcomeActivity.class, LINK).setup();
		assertEquals(MainTabActivity.class.getName(), started());

		// The item opens only once the main tab is created, and it is the next activity started.
		Robolectric.buildActivity(MainTabActivity.class).setup();
		Intent item = Looping.nextStarted();
		assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("6901000000011", item.getStringExtra(EXTRA_PRODUCT));
	}
}
