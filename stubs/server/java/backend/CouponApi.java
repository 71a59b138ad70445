/*
 * Stand-in for the shop's backend: the coupon centre (CouponActivity's tabs and each tab's
 * discounts), from data/coupons.json and the promotions they present.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A coupon shows while its promotion runs at the store the app posts (the form's storeId): the
 * tabs are the offer categories holding such a coupon, and a tab's discounts come in pages
 * (?categoryId=..&start=..&row=..).
 */
public final class CouponApi implements Area {

	@Override
	public void register(Router router) {
		router.api("POST", "gp_offer_categoriesV8", CouponApi::categories);
		router.api("POST", "gp_offersV8", CouponApi::offers);
	}

	/** The coupons whose promotion runs at the store now, in data order. */
	private static List<JsonObject> running(int storeId) {
		JsonArray offers = Catalog.offers(storeId, System.currentTimeMillis());
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Data.list("coupons", "coupons")) {
			for (JsonElement o : offers) {
				if (Json.str(o.getAsJsonObject(), "gpOfferId").equals(Json.str(e.getAsJsonObject(), "gpOfferId"))) {
					out.add(e.getAsJsonObject());
				}
			}
		}
		return out;
	}

	private static Reply categories(Req req) {
		List<JsonObject> running = running(req.intParam("storeId", 0));
		JsonArray out = new JsonArray();
		for (JsonElement c : Data.list("coupons", "offerCategories")) {
			for (JsonObject coupon : running) {
				if (Json.contains(Json.array(coupon, "offerCategoryIds"), Json.str(c.getAsJsonObject(), "offerCategoryId"))) {
					out.add(c);
					break;
				}
			}
		}
		return Reply.ok(out);
	}

	private static Reply offers(Req req) {
		int storeId = req.intParam("storeId", 0);
		List<JsonObject> tab = new ArrayList<>();
		for (JsonObject coupon : running(storeId)) {
			if (Json.contains(Json.array(coupon, "offerCategoryIds"), req.param("categoryId", ""))) {
				tab.add(coupon);
			}
		}
		int start = Math.max(0, req.intParam("start", 0));
		JsonArray page = new JsonArray();
		for (int i = start; i < Math.min(tab.size(), start + Math.max(0, req.intParam("row", 20))); i++) {
			page.add(discount(tab.get(i), storeId));
		}
		return Reply.ok(page);
	}

	/** A discount as ResponseParser.parseDiscountItems reads it. */
	private static JsonObject discount(JsonObject coupon, int storeId) {
		JsonObject offer = Catalog.offer(Json.integer(coupon, "gpOfferId", 0));
		SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
		day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		long begin = Json.number(offer, "beginDate", 0), end = Json.number(offer, "endDate", 0);
		return Json.obj("gpOfferId", Json.integer(coupon, "gpOfferId", 0), "gpTypeCode", Json.integer(offer, "gpTypeCode", 0),
				"beginDate", begin, "endDate", end, "validPeriod", day.format(new Date(begin)) + "-" + day.format(new Date(end)),
				"storeId", storeId, "offerType", Json.integer(coupon, "offerType", 0),
				"backgroundColor", Json.integer(coupon, "backgroundColor", 0), "discountFactor", Json.integer(coupon, "discountFactor", 0),
				"threshold", Json.integer(offer, "threshold", 0), "discountThumbnailUrl", Json.str(coupon, "discountThumbnailUrl"),
				"promotionDescCn", Json.str(offer, "promotionDescCn"), "promotionTitleCn", Json.str(coupon, "promotionTitleCn"));
	}
}
