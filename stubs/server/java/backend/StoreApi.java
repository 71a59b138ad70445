/*
 * Stand-in for the shop's backend: provinces, cities and districts, and the stores of each city
 * (StoreDataLoader, FtzPickUpLoader).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Every list comes with a version: the app first posts to the version URL and fetches the list
 * (?v=version) only when it differs from what it has cached, then keeps the list's
 * "dataVersion". Versions are computed from the content, so they change with the data.
 */
public final class StoreApi implements Area {

	private static final Predicate<JsonObject> ANY = s -> true;
	private static final Predicate<JsonObject> FTZ = s -> Json.integer(s, "storeType", 0) == 3;
	private static final Predicate<JsonObject> NORMAL = FTZ.negate();

	@Override
	public void register(Router router) {
		router.api("POST", "cities/version", req -> Reply.ok(Json.obj("version", citiesVersion())));
		// Every province, city and district (also for address forms), and the dictionaries.
		router.api("GET", "cities/all/v6", req -> Reply.ok(Json.obj("provinces", Data.list("regions", "provinces"),
				"dictionaries", Data.list("regions", "dictionaries"))).with("dataVersion", citiesVersion()));
		// Only the cities that have a store other than a free-trade-zone one.
		router.api("GET", "cities/normal", req -> Reply.ok(provinces(NORMAL)).with("dataVersion", citiesVersion()));
		router.api("POST", "cities/ftz/version", req -> Reply.ok(Json.obj("version", Data.version(provinces(FTZ)))));
		router.api("GET", "cities/ftz", req -> Reply.ok(provinces(FTZ)).with("dataVersion", Data.version(provinces(FTZ))));
		router.api("POST", "stores/version/v5/{cityId}", req -> version(req, ANY));
		router.api("GET", "stores/cities/v6/{cityId}", req -> list(req, ANY));
		router.api("POST", "stores/ftz/version/{cityId}", req -> version(req, FTZ));
		router.api("GET", "stores/cities/ftz/{cityId}", req -> list(req, FTZ));
		router.api("*", "stores/nearest", StoreApi::nearest);
	}

	private static String citiesVersion() {
		JsonArray all = new JsonArray();
		all.add(Data.load("regions"));
		all.add(provinces(NORMAL));
		return Data.version(all);
	}

	/** The provinces, each with only its cities that have a store matching the filter. */
	static JsonArray provinces(Predicate<JsonObject> filter) {
		JsonArray out = new JsonArray();
		for (JsonElement p : Data.list("regions", "provinces")) {
			JsonArray cities = new JsonArray();
			for (JsonElement c : Json.array(p.getAsJsonObject(), "cities")) {
				if (!stores(Json.str(c.getAsJsonObject(), "cityId"), filter).isEmpty()) {
					cities.add(c);
				}
			}
			if (cities.size() > 0) {
				JsonObject province = p.getAsJsonObject().deepCopy();
				province.add("cities", cities);
				out.add(province);
			}
		}
		return out;
	}

	/** The city's stores matching the filter, in data order. */
	static List<JsonObject> stores(String cityId, Predicate<JsonObject> filter) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Catalog.stores()) {
			JsonObject s = e.getAsJsonObject();
			if ((cityId == null || Json.str(s, "cityId").equals(cityId)) && filter.test(s)) {
				out.add(s);
			}
		}
		return out;
	}

	private static JsonArray storeArray(List<JsonObject> stores) {
		JsonArray out = new JsonArray();
		for (JsonObject s : stores) {
			out.add(Catalog.storeJson(s));
		}
		return out;
	}

	private static Reply version(Req req, Predicate<JsonObject> filter) {
		return Reply.ok(Json.obj("version", Data.version(storeArray(stores(req.vars.get("cityId"), filter)))));
	}

	/**
	 * The city's stores. Given a position (?lat=..&lng=..), they come nearest first, each with its
	 * "distance" in metres.
	 */
	private static Reply list(Req req, Predicate<JsonObject> filter) {
		JsonArray stores = storeArray(stores(req.vars.get("cityId"), filter));
		String version = Data.version(stores);
		if (req.param("lat") != null && req.param("lng") != null) {
			stores = byDistance(stores, req.doubleParam("lat", 0), req.doubleParam("lng", 0));
		}
		return Reply.ok(stores).with("dataVersion", version);
	}

	/**
	 * Stores nearest to ?lat=..&lng=.. (optionally only in ?cityId=..), at most ?count= (10),
	 * each with "distance" in metres and "inArea": whether the position is inside its delivery
	 * area.
	 */
	private static Reply nearest(Req req) {
		if (req.param("lat") == null || req.param("lng") == null) {
			return Reply.fail(1, "lat and lng are needed");
		}
		double lat = req.doubleParam("lat", 0), lng = req.doubleParam("lng", 0);
		JsonArray sorted = byDistance(storeArray(stores(req.param("cityId"), ANY)), lat, lng);
		JsonArray out = new JsonArray();
		for (int i = 0; i < Math.min(sorted.size(), req.intParam("count", 10)); i++) {
			JsonObject s = sorted.get(i).getAsJsonObject();
			s.addProperty("inArea", inArea(Json.parse(Json.str(s, "polygon")), lat, lng));
			out.add(s);
		}
		return Reply.ok(out);
	}

	private static JsonArray byDistance(JsonArray stores, double lat, double lng) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : stores) {
			JsonObject s = e.getAsJsonObject();
			double d = Catalog.distance(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
			s.addProperty("distance", Math.round(d));
			list.add(s);
		}
		list.sort(Comparator.comparingLong(s -> s.get("distance").getAsLong()));
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}

	/** Whether the position lies inside one of the polygons [[[lat,lng],...],...] (ray casting). */
	static boolean inArea(JsonElement polygons, double lat, double lng) {
		if (!polygons.isJsonArray()) {
			return false;
		}
		for (JsonElement polygon : polygons.getAsJsonArray()) {
			JsonArray p = polygon.getAsJsonArray();
			boolean in = false;
			for (int i = 0, j = p.size() - 1; i < p.size(); j = i++) {
				double yi = p.get(i).getAsJsonArray().get(0).getAsDouble(), xi = p.get(i).getAsJsonArray().get(1).getAsDouble();
				double yj = p.get(j).getAsJsonArray().get(0).getAsDouble(), xj = p.get(j).getAsJsonArray().get(1).getAsDouble();
				if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
					in = !in;
				}
			}
			if (in) {
				return true;
			}
		}
		return false;
	}
}
