/*
 * Declares one refresh callback that takes no arguments and returns nothing.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

public interface LocationTextListener {
		public void refresh();
	}
