/*
 * Reports only whether a city load succeeded or failed, with no data.
 */
package cn.com.miroro.mobile.store;

public interface LoadStateListener {
    void onLoadSucceeded();
    void onLoadFailed();
}
