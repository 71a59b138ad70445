/*
 * Stand-in for the shop's backend: the users' orders, shared by the areas that create and pay
 * them (CartApi, PayApi) and the one that lists and changes them (OrderApi).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders of data/orders.json (read once) and those created since, by order id, in the form
 * data/orders.json describes; kept in memory while the server runs. Callers lock OrderApi.class
 * while they use the map.
 */
public final class Orders {

	/** Status of an order waiting for payment, and of a paid one (orderStatus in app_setting.xml). */
	public static final int UNPAID = 1, PAID = 10;

	private static Map<String, JsonObject> orders;
	private static long lastId;

	private Orders() {
	}

	static Map<String, JsonObject> all() {
		synchronized (OrderApi.class) {
			if (orders == null) {
				orders = new LinkedHashMap<>();
				for (JsonElement e : Data.list("orders", "orders")) {
					orders.put(Json.str(e.getAsJsonObject(), "orderId"), e.getAsJsonObject().deepCopy());
				}
			}
			return orders;
		}
	}

	/** Stores a new order under the next order id (a number as text) and returns the id. */
	public static String add(JsonObject order) {
		synchronized (OrderApi.class) {
			lastId = Math.max(lastId + 1, System.currentTimeMillis() / 1000 * 100);
			String orderId = Long.toString(lastId);
			order.addProperty("orderId", orderId);
			all().put(orderId, order);
			return orderId;
		}
	}

	/** The user's orders. */
	public static List<JsonObject> of(String userId) {
		synchronized (OrderApi.class) {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject o : all().values()) {
				if (Json.str(o, "userId").equals(userId)) {
					out.add(o);
				}
			}
			return out;
		}
	}

	/** The order with this id, or null. */
	public static JsonObject find(String orderId) {
		synchronized (OrderApi.class) {
			return all().get(orderId);
		}
	}

	/** Whether an order used the evoucher. */
	public static boolean voucherUsed(String voucherId) {
		synchronized (OrderApi.class) {
			for (JsonObject o : all().values()) {
				if (Json.str(o, "voucherId").equals(voucherId)) {
					return true;
				}
			}
			return false;
		}
	}

	/** Orders of the store for that delivery date and period. */
	public static int booked(int storeId, long deliveryDate, int period) {
		synchronized (OrderApi.class) {
			int n = 0;
			for (JsonObject o : all().values()) {
				n += Json.integer(o, "storeId", 0) == storeId && Json.number(o, "deliveryDate", 0) == deliveryDate
						&& Json.integer(o, "deliveryPeriod", 0) == period ? 1 : 0;
			}
			return n;
		}
	}
}
