/*
 * Declares one callback, onAction, taking no arguments and returning nothing.
 */
package cn.com.miroro.mobile.common;

public interface ActionListener {

	void onAction();
}
