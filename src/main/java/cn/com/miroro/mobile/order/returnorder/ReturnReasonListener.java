/*
 * Receives reason selections from the list and Done or commit taps from the reason popup.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.widget.PopupWindow;

public interface ReturnReasonListener {

	void onReasonSelected(String reason, int id);

	void onDoneClick(PopupWindow popupWindow);

}
