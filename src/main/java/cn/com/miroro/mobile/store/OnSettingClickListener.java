/*
 * Callback run when the settings entry in the map popup is tapped.
 */
package cn.com.miroro.mobile.store;

public interface OnSettingClickListener {
    void onClick();
}
