/*
 * Tests the gift card mall. Started with the "urlString" extra, the activity loads its mainUrl. A
 * link to orderConfirm for the ¥100 card is found in that page's HTML and handed to the
 * WebViewClient, which must take it and then load a card order page for one ¥100 card.
 */
package cn.com.miroro.mobile.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.SignIn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftCardShoppingMallActivityTest {

	@Test
	public void aCardChosenInTheMallBecomesACardOrder() throws Exception {
		SignIn.as("13800000008", "gift1357");
		// As the home page's gift card mall cell opens it.
		Intent intent = new Intent().putExtra("urlString", "url/mall/wmauth");
		GiftCardShoppingMallActivity mall = Robolectric.buildActivity(GiftCardShoppingMallActivity.class, intent).setup().get();
		Looping.until(() -> shadowOf(mall.webView).getLastLoadedUrl() != null);
		assertEquals(mall.mainUrl, shadowOf(mall.webView).getLastLoadedUrl());

		// The regex captures the href of the anchor whose URL contains orderConfirm and whose text
		// starts with ¥100.
		Matcher link = Pattern.compile("href=\"([^\"]*orderConfirm[^\"]*)\">¥100").matcher(WebPages.open(mall.mainUrl, null));
		assertTrue(link.find());
		// The client must return true and handle the link itself. The wait below ends once the
		// loaded URL contains "cardorder".
		assertTrue(shadowOf(mall.webView).getWebViewClient().shouldOverrideUrlLoading(mall.webView, link.group(1)));
		Looping.until(() -> shadowOf(mall.webView).getLastLoadedUrl().contains("cardorder"));
		assertTrue(WebPages.open(shadowOf(mall.webView).getLastLoadedUrl(), null).contains("¥100 × 1"));
	}
}
