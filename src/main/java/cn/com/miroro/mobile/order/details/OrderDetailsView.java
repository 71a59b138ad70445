/*
 * View contract that receives start, the loaded OrderEntity, error codes, and finish
 * notifications.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.order.OrderEntity;

public interface OrderDetailsView {
	void onStart();

	void onSuccess(OrderEntity orderEntity);

	void onError(int errorCode, String responseCode);

	void onFinish();
}
