/*
 * The three outcomes of a version check: no update, a new version, or a network error.
 */
package cn.com.miroro.mobile.common;

public interface VersionListener{

    void onNoUpdate();

    void onNewVersion(String systemResourceVersion);

    void onNetworkError();
}
