/*
 * Result hooks for GiftCardRequester requests: payment URLs, page URL or failure.
 */
package cn.com.miroro.mobile.giftcard;

public interface GiftCardCallback {
	void onPaymentReady(String jumpUrl, String url);
	void onUrlLoaded(String url);
	void onError();
}
