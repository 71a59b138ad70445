/*
 * Outcome hooks for an order list request: loaded orders, a failure, or an unauthorized reply.
 */
package cn.com.miroro.mobile.order.list;

import cn.com.miroro.mobile.order.OrderEntity;

import java.util.List;

public interface OrderListCallback {

	void onLoaded(List<OrderEntity> result);

	void onError();

	void onLoginRequired();
}
