/*
 * Stand-in for the shop's backend: the signed-in user's delivery addresses.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each user's list starts as data/addresses.json holds it and then keeps the run's changes. The
 * app posts an address as its AddressEntity JSON; the list answers the same fields. One address
 * of a list is the default (isDefault 1). Error 316 carries a message the app shows.
 */
public final class AddressApi implements Area {

	private static final int MAX = 10;
	private static final Map<String, JsonArray> LISTS = new ConcurrentHashMap<>();
	private static final AtomicInteger NEXT = new AtomicInteger(2001);

	@Override
	public void register(Router router) {
		router.api("POST", "wmauth/addresses/list/v5", req -> Reply.ok(list(req.user)));
		router.api("POST", "wmauth/addresses/add/v5", req -> {
			JsonArray list = list(req.user);
			synchronized (list) {
				String missing = missing(req.data());
				if (missing != null || list.size() >= MAX) {
					return Reply.fail(316, missing != null ? missing : "最多保存" + MAX + "个地址");
				}
				JsonObject address = fields(req.data(), new JsonObject());
				address.addProperty("addressId", "A" + NEXT.getAndIncrement());
				list.add(address);
				return saved(list, address, list.size() == 1 || Json.integer(req.data(), "isDefault", 0) == 1);
			}
		});
		router.api("POST", "wmauth/addresses/update/v5", req -> {
			JsonArray list = list(req.user);
			synchronized (list) {
				JsonObject address = find(list, req.param("addressId", ""));
				String missing = missing(req.data());
				if (address == null || missing != null) {
					return Reply.fail(316, address == null ? "地址不存在" : missing);
				}
				fields(req.data(), address);
				return saved(list, address, Json.integer(req.data(), "isDefault", 0) == 1);
			}
		});
		router.api("POST", "wmauth/addresses/delete", req -> {
			JsonArray list = list(req.user);
			synchronized (list) {
				JsonObject address = find(list, req.param("addressId", ""));
				if (address == null) {
					return Reply.fail(316, "地址不存在");
				}
				list.remove(address);
				return Reply.ok(null);
			}
		});
		router.api("POST", "wmauth/addresses/default", req -> {
			JsonArray list = list(req.user);
			synchronized (list) {
				if (find(list, req.param("addressId", "")) == null) {
					return Reply.fail(316, "地址不存在");
				}
				setDefault(list, req.param("addressId", ""));
				return Reply.ok(null);
			}
		});
	}

	/** The id of the user's default address, or "". */
	static String defaultId(String userId) {
		for (JsonElement e : list(userId)) {
			if (Json.integer(e.getAsJsonObject(), "isDefault", 0) == 1) {
				return Json.str(e.getAsJsonObject(), "addressId");
			}
		}
		return "";
	}

	private static JsonArray list(JsonObject user) {
		return list(Json.str(user, "userId"));
	}

	private static JsonArray list(String userId) {
		return LISTS.computeIfAbsent(userId, id -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : Data.list("addresses", "addresses")) {
				if (Json.str(e.getAsJsonObject(), "userId").equals(id)) {
					JsonObject address = e.getAsJsonObject().deepCopy();
					address.remove("userId");
					list.add(address);
				}
			}
			return list;
		});
	}

	private static JsonObject find(JsonArray list, String addressId) {
		for (JsonElement e : list) {
			if (Json.str(e.getAsJsonObject(), "addressId").equals(addressId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Makes the saved address the default when asked and answers its id. */
	private static Reply saved(JsonArray list, JsonObject address, boolean makeDefault) {
		if (makeDefault) {
			setDefault(list, Json.str(address, "addressId"));
		}
		return Reply.ok(Json.obj("addressId", Json.str(address, "addressId")));
	}

	private static void setDefault(JsonArray list, String addressId) {
		for (JsonElement e : list) {
			e.getAsJsonObject().addProperty("isDefault", Json.str(e.getAsJsonObject(), "addressId").equals(addressId) ? 1 : 0);
		}
	}

	/** What a delivery address lacks, or null. */
	private static String missing(JsonObject a) {
		if (Json.str(a, "deliveryName").isEmpty() || Json.str(a, "deliveryPhone").isEmpty()) {
			return "请填写收货人和手机号";
		}
		if (Json.str(a, "city").isEmpty() || Json.str(a, "address2").isEmpty()) {
			return "请选择所在地区和地址";
		}
		return null;
	}

	/** Copies the address fields the app sends onto to. */
	private static JsonObject fields(JsonObject from, JsonObject to) {
		for (String key : new String[] { "deliveryName", "deliveryPhone", "idNumber", "province", "city", "district",
				"address1", "address2", "address3", "latitude", "longitude" }) {
			if (from.has(key)) {
				to.add(key, from.get(key));
			}
		}
		to.addProperty("isDefault", Json.integer(to, "isDefault", 0));
		return to;
	}
}
