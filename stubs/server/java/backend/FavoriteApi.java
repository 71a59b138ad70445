/*
 * Stand-in for the shop's backend: the item refresh the favourites run on opening a list
 * (FavoriteModel.refreshItemList; the search posts the same request). Favourite lists themselves
 * stay on the device.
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
	 * The body is [{"storeId":..,"productId":[..]},..]: each item the store sells, with its price,
	 * stock there (stockStatus 1 in stock, 0 sold out) and the promotions running there, as
	 * ItemDetailEntity reads it, under data.items. Items the store does not sell are left out.
	 */
	private static Reply items(Req req) {
		JsonArray out = new JsonArray();
		for (JsonElement group : req.body.isJsonArray() ? req.body.getAsJsonArray() : new JsonArray()) {
			int storeId = Json.integer(group.getAsJsonObject(), "storeId", 0);
			JsonArray offers = Catalog.offers(storeId, System.currentTimeMillis());
			for (JsonElement id : Json.array(group.getAsJsonObject(), "productId")) {
				JsonObject item = Catalog.item(id.getAsString());
				int stock = item == null ? -1 : Catalog.stock(item, storeId);
				if (stock < 0) {
					continue;
				}
				JsonArray gpOffers = new JsonArray();
				for (JsonElement o : offers) {
					if (Json.contains(Json.array(item, "offers"), Json.str(o.getAsJsonObject(), "gpOfferId"))) {
						gpOffers.add(Json.obj("gpOfferId", Json.integer(o.getAsJsonObject(), "gpOfferId", 0),
								"gpTypeCode", Json.integer(o.getAsJsonObject(), "gpTypeCode", 0),
								"promotionDescCn", Json.str(o.getAsJsonObject(), "promotionDescCn")));
					}
				}
				out.add(Json.obj("productId", Json.str(item, "productId"), "upc", Json.str(item, "upc"),
						"supplierId", Json.str(item, "supplierId"), "descOnline", Json.str(item, "descOnline"),
						"brandName", Json.str(item, "brandName"), "specifications", Json.str(item, "specifications"),
						"thumbnailUrl", Json.str(item, "thumbnailUrl"), "priceWithTax", Json.str(item, "priceWithTax"),
						"wasPrice", Json.str(item, "wasPrice"), "productFlag", Json.array(item, "productFlag"),
						"itemType", Json.integer(item, "itemType", 0), "salesAmt", Json.integer(item, "salesAmt", 0),
						"storeId", storeId, "inventory", stock, "stockStatus", stock > 0 ? 1 : 0,
						"gpOffers", gpOffers));
			}
		}
		return Reply.ok(Json.obj("items", out));
	}
}
