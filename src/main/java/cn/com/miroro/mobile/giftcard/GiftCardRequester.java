/*
 * Issues the gift card network requests for an activity and handles WebView SSL errors. Each
 * request builds a fresh RequestManager and posts to an ApiEndpoints URL with a BusinessCallback
 * that turns the reply into GiftCardCallback calls. handleSslError names the error, then sends a
 * feedback report with that name, the error text and the device id, and then refuses the page.
 */
package cn.com.miroro.mobile.giftcard;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.telephony.TelephonyManager;
import android.webkit.SslErrorHandler;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.miroro.mobile.account.feedBack.FeedbackService;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

public class GiftCardRequester {
	/**
	 * Read by CardDataCallback, PayUrlCallback and ErrorFeedbackCallback for resources and for
	 * starting login.
	 */
	Activity activity;

	public GiftCardRequester(Activity activity) {
		this.activity = activity;
	}
	
	public void requestGiftCard(GiftCardCallback callback) {
		RequestManager requestManager = new RequestManager(activity);
		requestManager.post(ApiEndpoints.egiftcardShowPageUrl(), new CardDataCallback(this, activity, callback));
	}
	
	public void requestPayOrder(String orderId, String amount, GiftCardCallback callback) {
		RequestManager requestManager = new RequestManager(activity);
		requestManager.post(ApiEndpoints.egiftcardPayUrl(orderId, amount), new PayUrlCallback(this, activity, callback));
	}
	
	public void handleSslError(SslErrorHandler handler, SslError error) {
		String sslMsg = null;
		// Maps the primary error code to its constant name; any code not listed is reported as
		// onReceivedSslErrorDefault.
		switch (error.getPrimaryError()) {
		case SslError.SSL_IDMISMATCH:
			sslMsg = "SSL_IDMISMATCH";
			break;
		case SslError.SSL_DATE_INVALID:
			sslMsg = "SSL_DATE_INVALID";
			break;
		case SslError.SSL_INVALID:
			sslMsg = "SSL_INVALID";
			break;
		case SslError.SSL_EXPIRED:
			sslMsg = "SSL_EXPIRED";
			break;
		case SslError.SSL_MAX_ERROR:
			sslMsg = "SSL_MAX_ERROR";
			break;
		case SslError.SSL_NOTYETVALID:
			sslMsg = "SSL_NOTYETVALID";
			break;
		case SslError.SSL_UNTRUSTED:
			sslMsg = "SSL_UNTRUSTED";
			break;
		default:
			sslMsg = "onReceivedSslErrorDefault";
			break;
		}
		reportSslError(sslMsg, error);
		// Do not load pages whose certificate failed validation
		handler.cancel();
	}

	/**
	 * processor for reporting SSL Error
	 * 
	 * @param errorType
	 *            name of the SSL error type;
	 * @param es
	 *            SSL Error;
	 */
	private void reportSslError(String errorType, SslError es) {
		JSONObject object = new JSONObject();
		// A JSONException is only printed; the report is still sent with whatever fields were put
		// before it.
		try {
			object.put("errorType", errorType);
			object.put("errorMsg", es.toString());
			object.put("deviceId", getDeviceId2(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.printWarning("startReport:" + object.toString());
		// The feedback body is a JSON object whose content field holds the first object as a
		// string, so the details travel nested inside one text value.
		JsonObject postParams = new JsonObject();
		postParams.addProperty("title", "SslError");
		postParams.addProperty("content", object.toString());
		FeedbackService.sendFeedback(activity, postParams.toString(), new ErrorFeedbackCallback(this));
	}

	private String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
