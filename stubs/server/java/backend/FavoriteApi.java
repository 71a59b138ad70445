/*
 * Stand-in for the shop's backend: the item refresh the favourites run on opening a list
 * (FavoriteModel.refreshItemList; the search asks the same for its later pages). Favourite lists
 * themselves stay on the device.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FavoriteApi implements Area {

	@Override
	public void register(Router router) {
		router.api("POST", "items/v6", FavoriteApi::items);
	}

	/**
	 * The body is [{"storeId":..,"productId":[..]},..]: each item the store sells, described as the
	 * item details are (price, stock there, the promotions running there), under data.items. Items
	 * the store does not sell are left out.
	 */
	private static Reply items(Req req) {
		JsonArray out = new JsonArray();
		for (JsonElement group : req.body.isJsonArray() ? req.body.getAsJsonArray() : new JsonArray()) {
			int storeId = Json.integer(group.getAsJsonObject(), "storeId", 0);
			for (JsonElement id : Json.array(group.getAsJsonObject(), "productId")) {
				JsonObject item = Catalog.item(id.getAsString());
				int stock = item == null ? -1 : Catalog.stock(item, storeId);
				if (stock >= 0) {
					out.add(ItemApi.itemJson(item, storeId, stock));
				}
			}
		}
		return Reply.ok(Json.obj("items", out));
	}
}
