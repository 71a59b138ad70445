/*
 * Callback contract with two parameterless signals, one for a successful load and one for a failed
 * load.
 */
package cn.com.miroro.mobile.store;

public interface LoadStatusListener {
	void onSuccess();

	void onFailure();
}
