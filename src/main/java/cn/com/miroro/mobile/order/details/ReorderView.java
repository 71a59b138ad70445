/*
 * View contract that receives start, the ReorderEntity result, and finish notifications.
 */
package cn.com.miroro.mobile.order.details;

public interface ReorderView {
	void onStart();

	void onSuccess(ReorderEntity entity);

	void onFinish();
}
