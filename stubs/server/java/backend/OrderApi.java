/*
 * Stand-in for the shop's backend: the signed-in user's placed orders (list, details, cancel,
 * delete, confirming a rejected delivery, today's prices for a reorder), their logistics, returns
 * and reviews.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Orders come from data/orders.json (read once); what the app changes (status, returns, reviews,
 * deletions) is kept here in memory. Each answer is built the way ResponseParser
 * (parseOrderResponse, parseOrderDetail, parseReturnHistory) and the order screens' entities read
 * it; names, prices and pictures come from the items, the store from the stores.
 */
public final class OrderApi implements Area {

	/** Statuses of a delivered order (returns and reviews allowed); see orderStatus in app_setting.xml. */
	private static final List<Integer> DELIVERED = Arrays.asList(50, 60, 70, 80);
	private static final int PAID = 10, UNPAID = 1, REJECTED = 40, REJECT_CONFIRMED = 60, RETURNING = 70, CANCELLED = 90;

	@Override
	public void register(Router router) {
		// ?start=&row= : the user's orders, newest first.
		router.api("POST", "wmauth/orders/list/v5", OrderApi::list);
		router.api("POST", "wmauth/orders/v5/{orderId}", req -> withOrder(req, o -> Reply.ok(detail(o))));
		router.api("POST", "orderReturn/rejectConfirm/wmauth", req -> withOrder(req, o -> {
			if (Json.integer(o, "status", 0) != REJECTED) {
				return Reply.fail(906, "订单不是待确认的拒收订单");
			}
			o.addProperty("status", REJECT_CONFIRMED);
			return Reply.ok(detail(o));
		}));
		// data {"orderId", "reasonId"}: only an order not yet shipped may be cancelled.
		router.api("POST", "wmauth/orders/cancel", req -> withOrder(req, o -> {
			int status = Json.integer(o, "status", 0);
			if (status != UNPAID && status != PAID) {
				return Reply.fail(904, "订单当前状态不能取消");
			}
			o.addProperty("status", CANCELLED);
			o.addProperty("cancelReasonId", req.param("reasonId"));
			return Reply.ok(new JsonObject());
		}));
		// Only finished or cancelled orders may be deleted.
		router.api("POST", "wmauth/orders/delete", req -> withOrder(req, o -> {
			int status = Json.integer(o, "status", 0);
			if (status != CANCELLED && !DELIVERED.contains(status)) {
				return Reply.fail(905, "订单当前状态不能删除");
			}
			synchronized (OrderApi.class) {
				all().remove(Json.str(o, "orderId"));
			}
			return Reply.ok(new JsonObject());
		}));
		// The order's items as the store of the form's storeId sells them today (ReorderEntity).
		router.api("POST", "wmauth/orders/latest/v5/{orderId}", req -> withOrder(req, o -> {
			int storeId = req.intParam("storeId", Json.integer(o, "storeId", 0));
			JsonArray items = new JsonArray();
			for (JsonElement e : Json.array(o, "lines")) {
				JsonObject item = Catalog.item(Json.str(e.getAsJsonObject(), "productId"));
				if (item != null) {
					items.add(ItemApi.itemJson(item, storeId, Catalog.stock(item, storeId)));
				}
			}
			return Reply.ok(Json.obj("items", items));
		}));
		router.api("POST", "wmauth/order/track/{orderId}", req -> withOrder(req, OrderApi::track));
		// data {"orderId", "returnReason"}: every piece not yet asked back.
		router.api("POST", "orderReturn/order/v5/wmauth", req -> withOrder(req, o -> {
			if (!DELIVERED.contains(Json.integer(o, "status", 0))) {
				return Reply.fail(907, "没有可退的商品");
			}
			int asked = 0;
			for (JsonElement e : Json.array(o, "lines")) {
				JsonObject line = e.getAsJsonObject();
				int left = returnable(line) - requested(o, Json.str(line, "productId"));
				if (left > 0) {
					addReturn(o, line, left, req.intParam("returnReason", 0));
					asked++;
				}
			}
			return asked == 0 ? Reply.fail(907, "没有可退的商品") : Reply.ok(new JsonObject());
		}));
		// data {"orderId", "productId", "returnReason", "returnQuantity"}
		router.api("POST", "orderReturn/create/v5/wmauth/", req -> withOrder(req, o -> {
			JsonObject line = line(o, req.param("productId", ""));
			int quantity = req.intParam("returnQuantity", 0);
			if (line == null || !DELIVERED.contains(Json.integer(o, "status", 0)) || quantity < 1
					|| requested(o, Json.str(line, "productId")) + quantity > returnable(line)) {
				return Reply.fail(907, "退货数量超出可退数量");
			}
			return Reply.ok(Json.obj("requestNumber", Json.str(addReturn(o, line, quantity, req.intParam("returnReason", 0)), "requestNumber")));
		}));
		router.api("POST", "orderReturn/returnedInfo/v5/wmauth", req -> withOrder(req,
				o -> Reply.ok(Json.obj("totalRequestedQuantity", requested(o, req.param("productId", ""))))));
		// ?orderId= : the order's return requests and the store that takes them.
		router.api("POST", "orderReturn/list/v5/wmauth", req -> withOrder(req, o -> {
			JsonArray refunds = new JsonArray();
			for (JsonElement e : Json.array(o, "returns")) {
				refunds.add(refundJson(o, e.getAsJsonObject()));
			}
			JsonObject store = Catalog.store(Json.integer(o, "storeId", 0));
			return Reply.ok(Json.obj("storeAddress", Json.str(store, "nameCn") + " " + Json.str(store, "addressCn"), "refundList", refunds));
		}));
		router.api("POST", "reviews/order", req -> withOrder(req, OrderApi::reviews));
		// data {"orderId", "serviceAttitude", "shippingTime", "overallService", "comments"}
		router.api("POST", "reviews/order/add", req -> withOrder(req, o -> {
			if (!DELIVERED.contains(Json.integer(o, "status", 0)) || o.has("orderReview")) {
				return Reply.fail(908, "该订单不能评价");
			}
			o.add("orderReview", Json.obj("serviceAttitude", Math.round(req.doubleParam("serviceAttitude", 0)),
					"shippingTime", Math.round(req.doubleParam("shippingTime", 0)), "overallService",
					Math.round(req.doubleParam("overallService", 0)), "comments", req.param("comments", "")));
			return Reply.ok(new JsonObject());
		}));
		// data {"itemNum", "orderId", "rating", "body"}: one item of the order.
		router.api("POST", "reviews", req -> withOrder(req, o -> {
			String productId = req.param("itemNum", "");
			JsonObject reviews = object(o, "itemReviews");
			if (!DELIVERED.contains(Json.integer(o, "status", 0)) || line(o, productId) == null || reviews.has(productId)) {
				return Reply.fail(908, "该商品不能评价");
			}
			reviews.add(productId, Json.obj("rating", req.doubleParam("rating", 0), "body", req.param("body", "")));
			return Reply.ok(new JsonObject());
		}));
	}

	private interface OrderHandler {
		Reply handle(JsonObject order) throws Exception;
	}

	/** Runs the handler with the signed-in user's order named by orderId; error 1004 when there is none. */
	private static Reply withOrder(Req req, OrderHandler handler) throws Exception {
		if (req.user == null) {
			return Reply.fail(401, "请先登录");
		}
		synchronized (OrderApi.class) {
			JsonObject o = all().get(req.param("orderId", ""));
			if (o == null || !Json.str(o, "userId").equals(Json.str(req.user, "userId"))) {
				return Reply.fail(1004, "订单不存在");
			}
			return handler.handle(o);
		}
	}

	/** The orders of data/orders.json and those the app created (Orders). */
	private static synchronized Map<String, JsonObject> all() {
		return Orders.all();
	}

	private static Reply list(Req req) {
		List<JsonObject> mine = new ArrayList<>();
		synchronized (OrderApi.class) {
			for (JsonObject o : all().values()) {
				if (Json.str(o, "userId").equals(Json.str(req.user, "userId"))) {
					mine.add(o);
				}
			}
			mine.sort((a, b) -> Long.compare(Json.number(b, "createTime", 0), Json.number(a, "createTime", 0)));
			int start = Math.max(0, req.intParam("start", 0));
			int end = Math.min(mine.size(), start + Math.max(0, req.intParam("row", 20)));
			JsonArray page = new JsonArray(), lines = new JsonArray();
			for (JsonObject o : mine.subList(Math.min(start, end), end)) {
				JsonObject d = detail(o);
				page.add(d.get("order"));
				lines.addAll(d.getAsJsonArray("orderLines"));
			}
			return Reply.ok(Json.obj("orders", page, "orderLines", lines, "total", mine.size()));
		}
	}

	/** {"order": {...}, "orderLines": [...]}, money as text with two decimals. */
	private static JsonObject detail(JsonObject o) {
		int storeId = Json.integer(o, "storeId", 0);
		JsonObject store = Catalog.store(storeId);
		JsonObject to = Data.load("orders").getAsJsonObject("recipients").getAsJsonObject(Json.str(o, "userId"));
		BigDecimal items = BigDecimal.ZERO, gp = BigDecimal.ZERO;
		JsonArray lines = new JsonArray();
		for (JsonElement e : Json.array(o, "lines")) {
			JsonObject line = lineJson(o, e.getAsJsonObject());
			items = items.add(money(line, "priceWithTax").multiply(new BigDecimal(Json.integer(line, "orderQuantity", 0))));
			for (JsonElement d : Json.array(line, "orderDiscounts")) {
				gp = gp.add(money(d.getAsJsonObject(), "gpDiscount"));
			}
			lines.add(line);
		}
		// An order placed through the app keeps the amount it was placed with.
		BigDecimal amount = o.has("amount") ? money(o, "amount") : items.subtract(gp).subtract(money(o, "coupon"))
				.subtract(money(o, "voucherDiscount")).add(money(o, "shippingFee")).add(money(o, "packagingFee"));
		int deliveryMethod = Json.integer(o, "deliveryMethod", 2);
		JsonObject order = Json.obj("orderId", Json.str(o, "orderId"), "shortNameCn", Json.str(store, "shortNameCn"),
				"status", Json.integer(o, "status", 0), "invoiceType", Json.str(o, "invoiceType", "1"),
				"invoiceTitle", Json.str(o, "invoiceTitle"), "shippingFee", text(money(o, "shippingFee")),
				"packagingFee", text(money(o, "packagingFee")), "deliveryMethod", deliveryMethod,
				"deliveryDate", Json.number(o, "deliveryDate", 0), "deliveryPeriodDesc", Json.str(o, "deliveryPeriodDesc"),
				"amount", text(amount), "totalGpDiscount", text(gp), "createTime", Json.number(o, "createTime", 0),
				"tcNumber", Json.str(o, "tcNumber"), "coupon", text(money(o, "coupon")), "orderType", Json.integer(o, "orderType", 1),
				"pickupStoreNm", deliveryMethod == 1 ? Json.str(store, "nameCn") : "",
				"pickupStoreTel", deliveryMethod == 1 ? Json.str(store, "telephone") : "", "payType", Json.integer(o, "payType", 1),
				"storeId", storeId, "payOrderId", Json.str(o, "orderId"), "voucherDiscount", text(money(o, "voucherDiscount")),
				"ppatAmount", "0.00", "ppatAmountDiscount", "0.00", "ppatFreeThreshold", "0.00");
		for (String key : new String[] { "deliveryName", "deliveryPhone", "province", "city", "district", "address" }) {
			order.addProperty(key, Json.str(o.has(key) ? o : to, key));
		}
		if (deliveryMethod == 1) {
			// Picked up at the store: the address shown is the store's.
			JsonObject at = Catalog.storeJson(store);
			order.addProperty("province", Json.str(at, "provinceCn"));
			order.addProperty("city", Json.str(at, "cityCn"));
			order.addProperty("district", Json.str(at, "area"));
			order.addProperty("address", Json.str(at, "addressCn"));
		}
		return Json.obj("order", order, "orderLines", lines);
	}

	private static JsonObject lineJson(JsonObject o, JsonObject line) {
		JsonObject item = Catalog.item(Json.str(line, "productId"));
		JsonArray discounts = new JsonArray();
		for (JsonElement e : Json.array(line, "offers")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject offer = Catalog.offer(Json.integer(d, "gpOfferId", 0));
			discounts.add(Json.obj("gpOfferId", Json.integer(d, "gpOfferId", 0), "gpDiscount", Json.str(d, "gpDiscount"),
					"gpTypeCode", Json.integer(offer, "gpTypeCode", 0), "promotionDescCn", Json.str(offer, "promotionDescCn"),
					"gpGroupSeq", 0));
		}
		return Json.obj("orderId", Json.str(o, "orderId"), "productId", Json.str(item, "productId"),
				"supplierId", Json.str(item, "supplierId"), "descOnline", Json.str(item, "descOnline"),
				"priceWithTax", Json.str(item, "priceWithTax"), "wasPrice", Json.str(item, "wasPrice"),
				"orderQuantity", Json.integer(line, "quantity", 0), "deliveryQuantity", Json.integer(line, "delivered", 0),
				"thumbnailUrl", Json.str(item, "thumbnailUrl"), "rejectCount", Json.integer(line, "rejected", 0),
				"returnStatus", Json.integer(line, "returnStatus", 0), "masterStoreId", 0,
				"storeId", Json.integer(o, "storeId", 0), "ppatRate", Json.str(item, "ppatRate", "0"),
				"productFlag", Json.array(item, "productFlag"), "orderDiscounts", discounts);
	}

	/** Logistics of the order (LogisticsFetcher): the route so far, newest first; status 1 once delivered. */
	private static Reply track(JsonObject o) {
		JsonObject logistics = o.getAsJsonObject("logistics");
		if (logistics == null) {
			return Reply.fail(909, "暂无物流信息");
		}
		List<JsonObject> route = new ArrayList<>();
		for (JsonElement e : Json.array(logistics, "route")) {
			if (Json.number(e.getAsJsonObject(), "time", 0) <= System.currentTimeMillis()) {
				route.add(e.getAsJsonObject());
			}
		}
		route.sort((a, b) -> Long.compare(Json.number(b, "time", 0), Json.number(a, "time", 0)));
		JsonArray out = new JsonArray();
		route.forEach(out::add);
		return Reply.ok(Json.obj("status", DELIVERED.contains(Json.integer(o, "status", 0)) ? 1 : 0,
				"deliveryVendor", Json.str(logistics, "deliveryVendor"), "mailId", Json.str(logistics, "mailId"),
				"updateTime", route.isEmpty() ? 0 : Json.number(route.get(0), "time", 0), "route", out));
	}

	private static JsonObject line(JsonObject o, String productId) {
		for (JsonElement e : Json.array(o, "lines")) {
			if (Json.str(e.getAsJsonObject(), "productId").equals(productId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Pieces of the line that may be asked back: delivered and not rejected. */
	private static int returnable(JsonObject line) {
		return Json.integer(line, "delivered", 0) - Json.integer(line, "rejected", 0);
	}

	/** Pieces of the product already asked back. */
	private static int requested(JsonObject o, String productId) {
		int n = 0;
		for (JsonElement e : Json.array(o, "returns")) {
			if (Json.str(e.getAsJsonObject(), "productId").equals(productId)) {
				n += Json.integer(e.getAsJsonObject(), "quantity", 0);
			}
		}
		return n;
	}

	/**
	 * A new return request; a line asked back in full is no longer returnable, and an order with
	 * nothing left to return is returning.
	 */
	private static JsonObject addReturn(JsonObject o, JsonObject line, int quantity, int reason) {
		JsonArray returns = Json.array(o, "returns");
		o.add("returns", returns);
		JsonObject r = Json.obj("requestNumber", "R" + Json.str(o, "orderId") + (returns.size() + 1),
				"productId", Json.str(line, "productId"), "quantity", quantity, "reason", reason,
				"requestTime", System.currentTimeMillis(), "requestType", 0, "refundStatus", 0);
		returns.add(r);
		if (requested(o, Json.str(line, "productId")) >= returnable(line)) {
			line.addProperty("returnStatus", 2);
		}
		boolean left = false;
		for (JsonElement e : Json.array(o, "lines")) {
			left |= Json.integer(e.getAsJsonObject(), "returnStatus", 0) == 1;
		}
		if (!left) {
			o.addProperty("status", RETURNING);
		}
		return r;
	}

	private static JsonObject refundJson(JsonObject o, JsonObject r) {
		JsonObject item = Catalog.item(Json.str(r, "productId"));
		int quantity = Json.integer(r, "quantity", 0);
		return Json.obj("requestNumber", Json.str(r, "requestNumber", "R" + Json.str(o, "orderId")),
				"orderId", Json.str(o, "orderId"), "upc", Json.str(item, "upc"), "productId", Json.str(r, "productId"),
				"requestQuantity", quantity, "returnQuantity", quantity,
				"returnAmount", text(money(item, "priceWithTax").multiply(new BigDecimal(quantity))),
				"returnReason", Json.integer(r, "reason", 0), "requestTime", Json.number(r, "requestTime", 0),
				"requestApproveTime", Json.number(r, "requestApproveTime", 0), "refundStatus", Json.integer(r, "refundStatus", 0),
				"requestType", Json.integer(r, "requestType", 0), "thumbnailUrl", Json.str(item, "thumbnailUrl"),
				"descOnline", Json.str(item, "descOnline"));
	}

	/** The order's reviews (ReviewsEntity): the order's own, null until given, and one per item. */
	private static Reply reviews(JsonObject o) {
		JsonObject given = object(o, "itemReviews");
		JsonArray items = new JsonArray();
		for (JsonElement e : Json.array(o, "lines")) {
			JsonObject item = Catalog.item(Json.str(e.getAsJsonObject(), "productId"));
			JsonObject review = given.getAsJsonObject(Json.str(item, "productId"));
			items.add(Json.obj("itemNum", Json.integer(item, "productId", 0), "cnDesc", Json.str(item, "descOnline"),
					"thumbnailUri", Json.str(item, "thumbnailUrl"), "isReview", review == null ? 0 : 1,
					"rating", review == null ? 0 : review.get("rating").getAsFloat(), "body", Json.str(review, "body")));
		}
		JsonObject out = Json.obj("orderId", Json.str(o, "orderId"), "itemReviews", items);
		out.add("orderReview", o.has("orderReview") ? o.get("orderReview") : JsonNull.INSTANCE);
		return Reply.ok(out);
	}

	/** The object under key, made and kept there when missing. */
	private static JsonObject object(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonObject());
		}
		return o.getAsJsonObject(key);
	}

	private static BigDecimal money(JsonObject o, String key) {
		try {
			return new BigDecimal(Json.str(o, key, "0"));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String text(BigDecimal money) {
		return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
