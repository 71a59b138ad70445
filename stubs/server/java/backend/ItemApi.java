/*
 * Stand-in for the shop's backend: items - the item detail, its reviews and description page, the
 * search, the barcode lookup and the home page's landing, licence and e-shop
 * pages (ItemDetailActivity, ItemDetailReviewsActivity, InfiniteScrollListViewActivity,
 * ScanCodeActivity, ItemSolutionActivity, LicenceActivity, JDEShopActivity).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Items come from data/items.json, the landing pages and documents from data/landing.json. A store
 * sells an item when its stock lists the store; lists hold only what the request's store sells.
 */
public final class ItemApi implements Area {

	@Override
	public void register(Router router) {
		router.api("GET", "items/detail/v5/{productId}", ItemApi::detail);
		router.api("POST", "reviews/list", ItemApi::reviews);
		router.api("POST", "items/scan/{code}", ItemApi::scan);
		router.raw("POST", "/mobile/search", ItemApi::search);
		router.api("POST", "solutions/{id}", ItemApi::solution);
		router.raw("GET", "/image/htmlZip/{file}", ItemApi::htmlZip);
		router.raw("GET", "/image/{productId}/html/{file}", ItemApi::descriptionPage);
		router.raw("GET", "/eshop/index.html", req -> Reply.text("text/html", page("E-shop", eshopLines())));
	}

	/**
	 * An item as the app's ItemDetailEntity reads it (ResponseParser.parseItemDetail and gson), with
	 * its stock at the store (stockStatus 1 in stock, 0 sold out), its specifications as the JSON
	 * object ItemDetailService.parseItems splits, its rating (the reviews' mean) and the promotions
	 * running at the store.
	 */
	static JsonObject itemJson(JsonObject item, int storeId, int stock) {
		JsonArray reviews = Json.array(item, "reviews");
		int stars = 0;
		for (JsonElement r : reviews) {
			stars += Json.integer(r.getAsJsonObject(), "rating", 0);
		}
		JsonArray gpOffers = new JsonArray();
		for (JsonElement e : Catalog.offers(storeId, System.currentTimeMillis())) {
			JsonObject o = e.getAsJsonObject();
			if (Json.contains(Json.array(item, "offers"), Json.str(o, "gpOfferId"))) {
				gpOffers.add(Json.obj("gpOfferId", Json.integer(o, "gpOfferId", 0), "gpTypeCode", Json.integer(o, "gpTypeCode", 0),
						"gpGroupSeq", 1, "promotionDescCn", Json.str(o, "promotionDescCn")));
			}
		}
		JsonObject specifications = Json.obj("品牌", Json.str(item, "brandName"), "规格", Json.str(item, "specifications"));
		return Json.obj("productId", Json.str(item, "productId"), "upc", Json.str(item, "upc"),
				"supplierId", Json.str(item, "supplierId"), "descOnline", Json.str(item, "descOnline"),
				"brandName", Json.str(item, "brandName"), "specifications", specifications.toString(),
				"thumbnailUrl", Json.str(item, "thumbnailUrl"), "imgUrl", Json.array(item, "imgUrl"),
				"priceWithTax", Json.str(item, "priceWithTax"), "wasPrice", Json.str(item, "wasPrice"),
				"productFlag", Json.array(item, "productFlag"), "itemType", Json.integer(item, "itemType", 0),
				"salesAmt", Json.integer(item, "salesAmt", 0), "storeId", storeId, "inventory", Math.max(stock, 0),
				"stockStatus", stock > 0 ? 1 : 0, "upcRating", reviews.size() == 0 ? 0 : Math.round((float) stars / reviews.size()),
				"descOnlineDetailHtml", "detail.html", "gpOffers", gpOffers);
	}

	/**
	 * items/detail/v5/{productId}: a GET carries no store, so the stock is the item's over all
	 * stores and the promotions are those running at the first store that has it. An unknown item
	 * answers error -1, which the app takes as gone from the shelves.
	 */
	private static Reply detail(Req req) {
		JsonObject item = Catalog.item(req.vars.get("productId"));
		if (item == null) {
			return Reply.fail(-1, "商品已下架");
		}
		int stock = 0, storeId = 0;
		for (String store : item.getAsJsonObject("stock").keySet()) {
			int pieces = Catalog.stock(item, Integer.parseInt(store));
			stock += pieces;
			storeId = storeId == 0 && pieces > 0 ? Integer.parseInt(store) : storeId;
		}
		JsonObject json = itemJson(item, storeId, stock);
		json.addProperty("storeId", 0);
		return Reply.ok(json);
	}

	/**
	 * {"itemNum","pageNum" (from 0),"pageSize"}: the item's reviews newest first, one page, with the
	 * count of reviews per star over all of them.
	 */
	private static Reply reviews(Req req) {
		JsonObject item = Catalog.item(req.param("itemNum", ""));
		JsonArray all = Json.array(item, "reviews");
		int[] stars = new int[6];
		java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
		for (JsonElement r : all) {
			stars[Math.max(1, Math.min(5, Json.integer(r.getAsJsonObject(), "rating", 5)))]++;
			sorted.add(r.getAsJsonObject());
		}
		sorted.sort((a, b) -> Long.compare(Json.number(b, "createTime", 0), Json.number(a, "createTime", 0)));
		int size = Math.max(1, req.intParam("pageSize", 20)), from = req.intParam("pageNum", 0) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(sorted.size(), from + size); i++) {
			JsonObject r = sorted.get(i);
			page.add(Json.obj("rating", Json.integer(r, "rating", 5), "body", Json.str(r, "content"),
					"createdAt", Json.str(r, "createTime"), "userName", Json.str(r, "userName")));
		}
		return Reply.ok(Json.obj("total", Json.obj("rating1", stars[1], "rating2", stars[2], "rating3", stars[3],
				"rating4", stars[4], "rating5", stars[5]), "reviews", page));
	}

	/**
	 * items/scan/{code}: the items whose barcode is the code (the app sends EAN-13 and UPC-A codes
	 * without their check digit), as sold at the request's store and at the free-trade-zone stores
	 * (storeType 3), which ship across the country. Nothing found is an empty list.
	 */
	private static Reply scan(Req req) {
		String code = req.vars.get("code");
		Set<Integer> stores = new LinkedHashSet<>();
		stores.add(req.intParam("storeId", 0));
		for (JsonElement s : Catalog.stores()) {
			if (Json.integer(s.getAsJsonObject(), "storeType", 0) == 3) {
				stores.add(Json.integer(s.getAsJsonObject(), "storeId", 0));
			}
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Catalog.items()) {
			JsonObject item = e.getAsJsonObject();
			String upc = Json.str(item, "upc");
			if (!code.isEmpty() && (upc.equals(code) || upc.length() == code.length() + 1 && upc.startsWith(code))) {
				for (int storeId : stores) {
					if (Catalog.stock(item, storeId) >= 0) {
						out.add(itemJson(item, storeId, Catalog.stock(item, storeId)));
					}
				}
			}
		}
		return Reply.ok(out);
	}

	/**
	 * The search (?keyword=..&categoryId=..&storeId=..): the items the store sells whose name or
	 * brand holds every word of the keyword, within the category (its own id or a parent's). All
	 * matches come in "items" (id, store, prices, sales and flags: the app filters, sorts and pages
	 * them itself), the first page of them described in full in "detailedItems"; the app asks
	 * items/v6 for the details of later pages.
	 */
	private static Reply search(Req req) {
		int storeId = req.intParam("storeId", 0);
		String[] words = req.param("keyword", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
		String category = req.param("categoryId", "");
		int pageSize = Math.max(1, req.intParam("pageSize", req.intParam("ps", 20)));
		JsonArray items = new JsonArray(), detailed = new JsonArray();
		for (JsonElement e : Catalog.items()) {
			JsonObject item = e.getAsJsonObject();
			String text = (Json.str(item, "descOnline") + " " + Json.str(item, "brandName")).toLowerCase(Locale.ROOT);
			boolean match = Catalog.stock(item, storeId) >= 0 && Json.str(item, "categoryId").startsWith(category);
			for (String word : words) {
				match &= text.contains(word);
			}
			if (match) {
				JsonObject full = itemJson(item, storeId, Catalog.stock(item, storeId));
				items.add(Json.obj("productId", full.get("productId"), "storeId", storeId, "priceWithTax", full.get("priceWithTax"),
						"wasPrice", full.get("wasPrice"), "salesAmt", full.get("salesAmt"), "brandName", full.get("brandName"),
						"productFlag", full.get("productFlag"), "itemType", full.get("itemType")));
				if (detailed.size() < pageSize) {
					detailed.add(full);
				}
			}
		}
		return Reply.ok(Json.obj("items", items, "detailedItems", detailed));
	}

	/**
	 * A landing page of data/landing.json: its picture and title, and per group the items of it
	 * that the request's store sells (ItemsCallback reads data.imageUri, title and
	 * subgroups[].title/itemsList).
	 */
	private static Reply solution(Req req) {
		int storeId = req.intParam("storeId", 0);
		for (JsonElement p : Data.list("landing", "solutions")) {
			JsonObject page = p.getAsJsonObject();
			if (Json.str(page, "id").equals(req.vars.get("id"))) {
				JsonArray groups = new JsonArray();
				for (JsonElement g : Json.array(page, "subgroups")) {
					JsonArray items = new JsonArray();
					for (JsonElement id : Json.array(g.getAsJsonObject(), "products")) {
						JsonObject item = Catalog.item(id.getAsString());
						if (item != null && Catalog.stock(item, storeId) >= 0) {
							items.add(itemJson(item, storeId, Catalog.stock(item, storeId)));
						}
					}
					groups.add(Json.obj("title", Json.str(g.getAsJsonObject(), "title"), "itemsList", items));
				}
				return Reply.ok(Json.obj("imageUri", Json.str(page, "imageUri"), "title", Json.str(page, "title"), "subgroups", groups));
			}
		}
		return Reply.fail(1, "页面不存在");
	}

	/** /image/htmlZip/NAME.zip: the document NAME of data/landing.json as index.html in a zip. */
	private static Reply htmlZip(Req req) throws Exception {
		String file = req.vars.get("file");
		JsonObject doc = Data.load("landing").getAsJsonObject("documents").getAsJsonObject(file.replaceAll("\\.zip$", ""));
		if (doc == null || !file.endsWith(".zip")) {
			return Reply.status(404, 404, "no such file");
		}
		java.util.List<String> lines = new java.util.ArrayList<>();
		Json.array(doc, "paragraphs").forEach(l -> lines.add(l.getAsString()));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("index.html"));
			zip.write(page(Json.str(doc, "title"), lines).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return Reply.bytes("application/zip", bytes.toByteArray());
	}

	/** The item's description page (ApiEndpoints.imageHtmlUrl): its name, brand, specifications. */
	private static Reply descriptionPage(Req req) {
		JsonObject item = Catalog.item(req.vars.get("productId"));
		return item == null ? Reply.status(404, 404, "no such item") : Reply.text("text/html", page(Json.str(item, "descOnline"),
				java.util.Arrays.asList(Json.str(item, "brandName"), Json.str(item, "specifications"))));
	}

	/** The e-shop's items (itemType 1) with their prices. */
	private static java.util.List<String> eshopLines() {
		java.util.List<String> lines = new java.util.ArrayList<>();
		for (JsonElement e : Catalog.items()) {
			if (Json.integer(e.getAsJsonObject(), "itemType", 0) == 1) {
				lines.add(Json.str(e.getAsJsonObject(), "descOnline") + " ¥" + Json.str(e.getAsJsonObject(), "priceWithTax"));
			}
		}
		return lines;
	}

	private static String page(String title, java.util.List<String> lines) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>");
		for (String line : lines) {
			html.append("<p>").append(line).append("</p>");
		}
		return html.append("</body></html>").toString();
	}
}
