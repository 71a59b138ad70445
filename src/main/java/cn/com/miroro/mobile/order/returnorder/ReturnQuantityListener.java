/*
 * Receives the total quantity already requested for return on one order line.
 */
package cn.com.miroro.mobile.order.returnorder;

interface ReturnQuantityListener {

	void onReturnedCountChanged(int returnedCount);

}
