/*
 * Does in the gift card pages what the user would do there. open fetches a page's text over HTTP,
 * or posts a form and returns its redirect. placeOrder posts an order through the app's
 * RequestManager and waits on the looper for the callback. Tests place an order first, then open
 * its pay page and post the card form to the URL the web view last loaded.
 */
package cn.com.miroro.mobile.giftcard;

import android.content.Context;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test support: what the user does in the gift card web pages (a web view shows them but runs no
 * page here), done over plain HTTP against the stand-in; and an order placed as the order summary
 * places it.
 */
final class WebPages {

	private WebPages() {
	}

	/** The page's text, or for a form post (fields given) the redirect's Location. */
	static String open(String url, String form) throws Exception {
		// https is rewritten to http so the URLs the app loads can be fetched over plain HTTP.
		HttpURLConnection c = (HttpURLConnection) new URL(url.replace("https://", "http://")).openConnection();
		// Redirects are not followed, so a form post can return its Location header rather than
		// the page that header points to.
		c.setInstanceFollowRedirects(false);
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			// Reading the header sends the request and reads the response. The result is null when
			// the response has no Location header.
			return c.getHeaderField("Location");
		}
		// Without a form this is a GET, and the body is decoded as UTF-8.
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/** Places an order of the item at 福田店 (the current store) for the signed-in user; its id. */
	static String placeOrder(Context context, String productId, String price, int quantity, String amount) throws Exception {
		String[] orderId = new String[1];
		// The JSON is built by concatenation, so the ids and amounts must not contain quotes.
		// Price and amount go in as strings and quantity as a number.
		String data = "{\"storeId\":1002,\"amount\":\"" + amount + "\",\"orderLines\":[{\"productId\":\"" + productId
				+ "\",\"priceWithTax\":\"" + price + "\",\"orderQuantity\":" + quantity + "}]}";
		// The callbacks write through a one-element array because a local captured by an anonymous
		// class must be effectively final.
		new RequestManager(context).post(ApiEndpoints.ordersUrl(), data, new BusinessCallback(context) {
			@Override
			public void onSuccess(String response) {
				try {
					orderId[0] = new JSONObject(response).getJSONObject("data").getString("orderId");
				} catch (JSONException e) {
					// A response without data.orderId yields "failed: " plus the response, just as
					// a failure does, so the wait below still ends.
					orderId[0] = "failed: " + response;
				}
			}

			@Override
			public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
				orderId[0] = "failed: " + errorCode + " " + errorMessage;
			}
		});
		// The wait ends on either callback, since both of them fill the slot.
		Looping.until(() -> orderId[0] != null);
		return orderId[0];
	}
}
