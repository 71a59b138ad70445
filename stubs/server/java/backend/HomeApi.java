/*
 * Stand-in for the shop's backend: the home page of each store (HomePageFragment).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Builds the store's home page from data/home.json: item cells take the item's name and prices
 * and are left out where the store has none in stock, sections and cells limited to other cities
 * and expired sections are left out. The version is computed from the page built.
 */
public final class HomeApi implements Area {

	@Override
	public void register(Router router) {
		for (String path : new String[] { "{storeId}", "{storeId}/{orderStoreId}" }) {
			router.api("POST", "home/version/" + path, req -> {
				JsonArray page = page(req);
				return page == null ? unknown() : Reply.ok(Json.obj("version", Long.parseLong(Data.version(page))));
			});
			router.api("GET", "home/v6/" + path, req -> {
				JsonArray page = page(req);
				return page == null ? unknown() : Reply.ok(page).with("dataVersion", Data.version(page));
			});
		}
	}

	private static Reply unknown() {
		return Reply.fail(1, "门店不存在");
	}

	/** The sections for the request's store, or null for an unknown store. */
	static JsonArray page(Req req) {
		int storeId = req.intParam("storeId", 0);
		JsonObject store = Catalog.store(storeId);
		if (store == null) {
			return null;
		}
		String cityId = Json.str(store, "cityId");
		long now = System.currentTimeMillis();
		JsonArray page = new JsonArray();
		for (JsonElement e : Data.list("home", "sections")) {
			JsonObject section = e.getAsJsonObject().deepCopy();
			long expiring = Json.number(section, "expiringDate", 0);
			if ((expiring > 0 && expiring < now) || !inCity(section, cityId)) {
				continue;
			}
			JsonArray cells = new JsonArray();
			for (JsonElement p : Json.array(section, "products")) {
				JsonObject cell = itemCell(Json.obj("targetViewType", 3, "productId", p.getAsString(), "themeColor", 0xffffff), storeId);
				if (cell != null) {
					cell.addProperty("imageUrl", Json.str(Catalog.item(p.getAsString()), "thumbnailUrl"));
					cells.add(cell);
				}
			}
			for (JsonElement c : Json.array(section, "cells")) {
				JsonObject cell = c.getAsJsonObject();
				if (inCity(cell, cityId)) {
					cell = cell.has("productId") ? itemCell(cell, storeId) : cell;
					if (cell != null) {
						cell.remove("cities");
						named(cell);
						cells.add(cell);
					}
				}
			}
			int uiType = Json.integer(section, "uiType", 0);
			// Section 5 is the category menu, which the app fills itself.
			if (cells.size() > 0 || uiType == 5) {
				section.remove("products");
				section.remove("cities");
				section.add("cells", cells);
				page.add(section);
			}
		}
		return page;
	}

	private static boolean inCity(JsonObject o, String cityId) {
		return !o.has("cities") || Json.contains(Json.array(o, "cities"), cityId);
	}

	/** A cell's own "name" is the text the app shows under it (attributes.descOnline). */
	private static void named(JsonObject cell) {
		if (cell.has("name")) {
			JsonObject attributes = cell.has("attributes") ? cell.getAsJsonObject("attributes") : new JsonObject();
			attributes.add("descOnline", cell.remove("name"));
			cell.add("attributes", attributes);
		}
	}

	/** The cell opening the item, with its name and prices; null when the store has none. */
	private static JsonObject itemCell(JsonObject cell, int storeId) {
		String productId = Json.str(cell, "productId");
		JsonObject item = Catalog.item(productId);
		if (item == null || Catalog.stock(item, storeId) <= 0) {
			return null;
		}
		cell.remove("productId");
		cell.addProperty("targetUrl", "items/detail/v5/" + productId);
		cell.add("attributes", Json.obj("descOnline", Json.str(item, "descOnline"),
				"priceWithTax", Json.str(item, "priceWithTax"), "wasPrice", Json.str(item, "wasPrice"),
				"ppatRate", Json.str(item, "ppatRate", "0")));
		return cell;
	}
}
