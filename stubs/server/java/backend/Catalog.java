/*
 * Stand-in for the shop's backend: lookups in the shop's data (regions, stores, items,
 * promotions) shared by the areas.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Catalog {

	private Catalog() {
	}

	public static JsonArray stores() {
		return Data.list("stores", "stores");
	}

	public static JsonObject store(int storeId) {
		for (JsonElement e : stores()) {
			if (Json.integer(e.getAsJsonObject(), "storeId", 0) == storeId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The province object holding the city, or null. */
	public static JsonObject province(String cityId) {
		for (JsonElement p : Data.list("regions", "provinces")) {
			if (city(p.getAsJsonObject(), cityId) != null) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	public static JsonObject city(String cityId) {
		JsonObject p = province(cityId);
		return p == null ? null : city(p, cityId);
	}

	private static JsonObject city(JsonObject province, String cityId) {
		for (JsonElement c : Json.array(province, "cities")) {
			if (Json.str(c.getAsJsonObject(), "cityId").equals(cityId)) {
				return c.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * A store as the app's ResponseParser.parseStores reads it: names of province, city and
	 * district looked up in the regions, the delivery areas as the JSON text of
	 * [[[lat,lng],...],...] in "polygon".
	 */
	public static JsonObject storeJson(JsonObject s) {
		String cityId = Json.str(s, "cityId");
		JsonObject city = city(cityId);
		String area = "";
		for (JsonElement d : Json.array(city, "districts")) {
			if (Json.str(d.getAsJsonObject(), "districtId").equals(Json.str(s, "districtId"))) {
				area = Json.str(d.getAsJsonObject(), "name");
			}
		}
		JsonArray areas = Json.array(s, "deliveryAreas");
		return Json.obj("storeId", Json.integer(s, "storeId", 0), "orderStoreId", Json.integer(s, "orderStoreId", 0),
				"categoryTemplateId", Json.str(s, "categoryTemplateId"), "cityId", cityId,
				"nameCn", Json.str(s, "nameCn"), "shortNameCn", Json.str(s, "shortNameCn"),
				"provinceCn", Json.str(province(cityId), "name"), "cityCn", Json.str(city, "name"), "area", area,
				"addressCn", Json.str(s, "addressCn"), "operateTime", Json.str(s, "operateTime"),
				"telephone", Json.str(s, "telephone"), "longitude", s.get("longitude"), "latitude", s.get("latitude"),
				"polygon", areas.size() == 0 ? "" : Json.GSON.toJson(areas), "storeType", Json.integer(s, "storeType", 0),
				"defaultStoreFlag", Json.integer(s, "defaultStoreFlag", 0));
	}

	public static JsonArray items() {
		return Data.list("items", "items");
	}

	public static JsonObject item(String productId) {
		for (JsonElement e : items()) {
			if (Json.str(e.getAsJsonObject(), "productId").equals(productId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Pieces the store has of the item; -1 when the store does not sell it. */
	public static int stock(JsonObject item, int storeId) {
		JsonObject stock = item.getAsJsonObject("stock");
		String key = String.valueOf(storeId);
		return stock == null || !stock.has(key) ? -1 : stock.get(key).getAsInt();
	}

	/** The promotion with this id, or null. */
	public static JsonObject offer(int offerId) {
		for (JsonElement e : Data.list("promotions", "offers")) {
			if (Json.integer(e.getAsJsonObject(), "gpOfferId", 0) == offerId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The promotions running at the store at the time given (epoch ms). */
	public static JsonArray offers(int storeId, long now) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Data.list("promotions", "offers")) {
			JsonObject o = e.getAsJsonObject();
			if (Json.contains(Json.array(o, "stores"), storeId) && Json.number(o, "beginDate", 0) <= now
					&& now <= Json.number(o, "endDate", Long.MAX_VALUE)) {
				out.add(o);
			}
		}
		return out;
	}

	/** Distance in metres between two positions (haversine). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
