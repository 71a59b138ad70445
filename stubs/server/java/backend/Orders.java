/*
 * Stand-in for the shop's backend: the orders users have created (CartApi/PayApi create and pay
 * them; the order list and details read them).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Kept in memory while the server runs. Each order is held in the form of the app's OrderEntity,
 * {"order":{Order's fields},"orderLines":[{OrderLine's fields}]}, plus the server's own fields
 * "userId", "voucherId" and "deliveryPeriod" in "order". order.status: 1 waiting for payment,
 * 10 paid; order.payType: 0 until paid, then PayActivity's code (1 Alipay, 2 WeChat, 3 UnionPay).
 */
public final class Orders {

	/** Status of an order not paid yet. */
	public static final int UNPAID = 1;
	/** Status of a paid order. */
	public static final int PAID = 10;

	private static final List<JsonObject> ORDERS = new ArrayList<>();
	private static long lastId;

	private Orders() {
	}

	/** Stores a new order, giving it the next order id (a number as text), and returns the id. */
	public static synchronized String add(JsonObject entity) {
		lastId = Math.max(lastId + 1, System.currentTimeMillis() / 1000 * 100);
		String orderId = Long.toString(lastId);
		entity.getAsJsonObject("order").addProperty("orderId", orderId);
		entity.getAsJsonObject("order").addProperty("payOrderId", orderId);
		for (JsonElement line : entity.getAsJsonArray("orderLines")) {
			line.getAsJsonObject().addProperty("orderId", orderId);
		}
		ORDERS.add(entity);
		return orderId;
	}

	/** The user's orders, newest first. */
	public static synchronized List<JsonObject> of(String userId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : ORDERS) {
			if (Json.str(order(o), "userId").equals(userId)) {
				out.add(0, o);
			}
		}
		return out;
	}

	/** The order with this id, or null. */
	public static synchronized JsonObject find(String orderId) {
		for (JsonObject o : ORDERS) {
			if (Json.str(order(o), "orderId").equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	/** The "order" part of an order entity. */
	public static JsonObject order(JsonObject entity) {
		return entity.getAsJsonObject("order");
	}

	/** Whether an order of any user used the voucher. */
	public static synchronized boolean voucherUsed(String voucherId) {
		for (JsonObject o : ORDERS) {
			if (Json.str(order(o), "voucherId").equals(voucherId)) {
				return true;
			}
		}
		return false;
	}

	/** Orders of the store for that delivery date and period. */
	public static synchronized int booked(int storeId, long deliveryDate, int period) {
		int n = 0;
		for (JsonObject o : ORDERS) {
			JsonObject order = order(o);
			n += Json.integer(order, "storeId", 0) == storeId && Json.number(order, "deliveryDate", 0) == deliveryDate
					&& Json.integer(order, "deliveryPeriod", 0) == period ? 1 : 0;
		}
		return n;
	}

	/** The lines of an order. */
	public static JsonArray lines(JsonObject entity) {
		return entity.getAsJsonArray("orderLines");
	}
}
