/*
 * Callback that receives the confirmed date timestamp and the chosen slot from the delivery time
 * dialog.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

public interface OnTimeSelectListener {

	public void onTimeSelected(long date, TimeSlot slot);
}
