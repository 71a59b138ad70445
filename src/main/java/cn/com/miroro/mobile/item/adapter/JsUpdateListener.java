/*
 * Receives the outcome of an update chain: completion, or an error code.
 */
package cn.com.miroro.mobile.item.adapter;

public interface JsUpdateListener {
    void onComplete();
    void onError(String errorMessage);
}
