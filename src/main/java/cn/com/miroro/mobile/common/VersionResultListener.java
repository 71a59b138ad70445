/*
 * Receives a version string on success, or a message string on failure.
 */
package cn.com.miroro.mobile.common;

public interface VersionResultListener {
	void onSuccess(String versionResult);
	void onFailure(String versionResult);
}
