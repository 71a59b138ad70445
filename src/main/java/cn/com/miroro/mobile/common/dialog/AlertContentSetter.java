/*
 * Callback contract for filling in an alert's title, message and two button labels.
 */
package cn.com.miroro.mobile.common.dialog;

public interface AlertContentSetter {
    void setContent(String title, String message,
            String cancelButtonName, String confirmButtonName);
}
