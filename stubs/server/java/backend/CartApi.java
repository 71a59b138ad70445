/*
 * Stand-in for the shop's backend: the cart and checkout - the cart's items at a store, the
 * checkout check, delivery periods, the cross-border delivery fee, a promotion's items and
 * creating the order (CartFragment, CartFtzFragment, the delivery screens, OrderSummaryActivity,
 * PromotionItemListActivity).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * The store of a request is the form's storeId (the app's current store, or the free-trade-zone
 * store for the cross-border cart). Stock and prices come from data/items.json, promotions from
 * data/promotions.json, periods from data/cart.json; created orders go to {@link Orders}.
 */
public final class CartApi implements Area {

	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	@Override
	public void register(Router router) {
		router.api("POST", "items/storeItems/v5", CartApi::storeItems);
		router.api("POST", "orders/checkout/v6", CartApi::checkout);
		router.api("POST", "delivery/periods", req -> periods(req, "homePeriods"));
		router.api("POST", "delivery/periods/pickup", req -> periods(req, "pickupPeriods"));
		router.api("POST", "wmauth/ftz/orders/deliveryfee", CartApi::ftzDeliveryFee);
		router.api("POST", "globalpromotion/salesV8/{offerId}", CartApi::offerItems);
		router.api("POST", "wmauth/orders/v7", CartApi::createOrder);
	}

	/**
	 * The item as the app's ItemDetailEntity reads it, at the store: a store that does not sell it
	 * leaves it to another store of the city that does (masterStoreId), as the free-trade-zone
	 * store sells the cross-border items; stockStatus 1 while that store has it. Null for an
	 * unknown product.
	 */
	public static JsonObject storeItem(String productId, int storeId) {
		JsonObject item = Catalog.item(productId);
		if (item == null) {
			return null;
		}
		int master = storeId;
		if (Catalog.stock(item, storeId) < 0) {
			master = 0;
			JsonObject store = Catalog.store(storeId);
			for (JsonElement e : Catalog.stores()) {
				JsonObject s = e.getAsJsonObject();
				if (master == 0 && Json.str(s, "cityId").equals(Json.str(store, "cityId"))
						&& Catalog.stock(item, Json.integer(s, "storeId", 0)) >= 0) {
					master = Json.integer(s, "storeId", 0);
				}
			}
		}
		JsonObject out = ItemApi.itemJson(item, master, Catalog.stock(item, master));
		out.addProperty("storeId", storeId);
		out.addProperty("masterStoreId", master);
		out.addProperty("ppatRate", Json.str(item, "ppatRate", "0"));
		out.addProperty("deliveryFreeFlag", Json.integer(item, "deliveryFreeFlag", 0));
		return out;
	}

	/** data {"productIds":"a,b,.."}: those items at the store; unknown ones are left out. */
	private static Reply storeItems(Req req) {
		int storeId = req.intParam("storeId", 0);
		if (Catalog.store(storeId) == null) {
			return Reply.fail(1, "门店不存在");
		}
		JsonArray out = new JsonArray();
		for (String id : req.param("productIds", "").split(",")) {
			JsonObject item = storeItem(id.trim(), storeId);
			if (item != null) {
				out.add(item);
			}
		}
		return Reply.ok(out);
	}

	/**
	 * data [{"productId","priceWithTax","quantity"},..]: passes when the store has each item at
	 * that price and in that quantity; otherwise error 930 with data.resultList, per changed item
	 * {"productId","status" (3: only the price changed, 1: out of stock),"orderPrice",
	 * "currentPrice","inventory"}.
	 */
	private static Reply checkout(Req req) {
		int storeId = req.intParam("storeId", 0);
		if (!req.body.isJsonArray() || req.body.getAsJsonArray().size() == 0 || Catalog.store(storeId) == null) {
			return Reply.fail(1, "结算商品为空");
		}
		JsonArray changed = new JsonArray();
		for (JsonElement e : req.body.getAsJsonArray()) {
			JsonObject line = e.getAsJsonObject();
			JsonObject item = storeItem(Json.str(line, "productId"), storeId);
			int stock = item == null ? 0 : Json.integer(item, "inventory", 0);
			String current = item == null ? "0" : Json.str(item, "priceWithTax");
			boolean priceChanged = new BigDecimal(current).compareTo(new BigDecimal(Json.str(line, "priceWithTax", "0"))) != 0;
			if (stock < Json.integer(line, "quantity", 1) || priceChanged) {
				changed.add(Json.obj("productId", Json.str(line, "productId"), "status",
						stock < Json.integer(line, "quantity", 1) ? 1 : 3, "orderPrice", Json.str(line, "priceWithTax"),
						"currentPrice", current, "inventory", stock));
			}
		}
		if (changed.size() > 0) {
			return Reply.fail(930, "商品库存或价格有变化").with("data", Json.obj("resultList", changed));
		}
		return Reply.ok(Json.obj("resultList", changed));
	}

	/** Start of the day (epoch ms, the shop's time zone) that is days after today. */
	static long day(int days) {
		return LocalDate.now(ZONE).plusDays(days).atStartOfDay(ZONE).toInstant().toEpochMilli();
	}

	/**
	 * The store's periods of the next days (data/cart.json), each with its freeSlots: the
	 * capacity less the orders booked in it. Periods of today that have started are left out.
	 */
	private static Reply periods(Req req, String kind) {
		int storeId = req.intParam("storeId", 0);
		if (Catalog.store(storeId) == null) {
			return Reply.fail(1, "门店不存在");
		}
		int hour = ZonedDateTime.now(ZONE).getHour();
		JsonArray out = new JsonArray();
		for (int d = 0; d < Json.integer(Data.load("cart"), "days", 3); d++) {
			JsonArray periods = new JsonArray();
			for (JsonElement e : Data.list("cart", kind)) {
				JsonObject p = e.getAsJsonObject();
				if (d > 0 || Json.integer(p, "startHour", 0) > hour) {
					int period = Json.integer(p, "period", 0);
					periods.add(Json.obj("period", period, "periodDesc", Json.str(p, "periodDesc"), "freeSlots",
							Math.max(0, Json.integer(p, "capacity", 0) - Orders.booked(storeId, day(d), period))));
				}
			}
			if (periods.size() > 0) {
				out.add(Json.obj("deliveryDate", day(d), "periods", periods));
			}
		}
		return Reply.ok(out);
	}

	/**
	 * data {"province","amount","deliveryType"} with the free-trade-zone store as the form's
	 * storeId: its shipping rule (free from the threshold on) for home delivery (2) and pick-up (1)
	 * alike, as the cross-border cart's tip says.
	 */
	private static Reply ftzDeliveryFee(Req req) {
		JsonObject store = Catalog.store(req.intParam("storeId", 0));
		if (store == null) {
			return Reply.fail(1, "门店不存在");
		}
		JsonObject rule = store.getAsJsonObject("shipping");
		BigDecimal amount = new BigDecimal(req.param("amount", "0"));
		boolean free = amount.compareTo(new BigDecimal(Json.str(rule, "threshold", "0"))) >= 0;
		return Reply.ok(Json.obj("deliveryfee", free ? "0.00" : new BigDecimal(Json.str(rule, "fee", "0")).setScale(2).toPlainString()));
	}

	/** The items of the promotion at the store, with its description; 950 when it does not run there. */
	private static Reply offerItems(Req req) {
		int storeId = req.intParam("storeId", 0);
		JsonObject offer = Catalog.offer(req.intParam("offerId", 0));
		if (offer == null || !Catalog.offers(storeId, System.currentTimeMillis()).contains(offer)) {
			return Reply.fail(950, "促销已结束");
		}
		JsonArray items = new JsonArray();
		for (JsonElement e : Catalog.items()) {
			JsonObject item = storeItem(Json.str(e.getAsJsonObject(), "productId"), storeId);
			if (Json.contains(Json.array(e.getAsJsonObject(), "offers"), Json.str(offer, "gpOfferId"))
					&& Json.integer(item, "masterStoreId", 0) == storeId) {
				items.add(item);
			}
		}
		return Reply.ok(Json.obj("offerDetailDescCn", Json.str(offer, "promotionDescCn"), "items", items));
	}

	/**
	 * data: the app's GenerateOrdersRequestEntity. Checks each line against the store (921 when
	 * an item, its price or stock changed), the delivery period (920 when full), the evoucher
	 * (1001 when not the user's to use), the first-order coupon (926 when the user has ordered
	 * before, 925 below its threshold) and the amount (923 when it is not the lines' total less
	 * the promotion discount plus the fees, and the cross-border tax where it applies). Answers
	 * {"orderId","orderDate"}; the order, kept in {@link Orders}, waits for payment.
	 */
	private static Reply createOrder(Req req) {
		JsonObject data = req.data();
		int storeId = Json.integer(data, "storeId", req.intParam("storeId", 0));
		JsonObject store = Catalog.store(storeId);
		JsonArray lines = Json.array(data, "orderLines");
		if (store == null || lines.size() == 0) {
			return Reply.fail(-1, "订单信息不完整");
		}
		BigDecimal goods = BigDecimal.ZERO, ppat = BigDecimal.ZERO;
		JsonArray orderLines = new JsonArray();
		for (JsonElement e : lines) {
			JsonObject line = e.getAsJsonObject();
			JsonObject item = storeItem(Json.str(line, "productId"), storeId);
			int quantity = Json.integer(line, "orderQuantity", 0);
			if (item == null || quantity <= 0 || Json.integer(item, "inventory", 0) < quantity
					|| new BigDecimal(Json.str(item, "priceWithTax")).compareTo(new BigDecimal(Json.str(line, "priceWithTax", "0"))) != 0) {
				return Reply.fail(921, "商品信息有变化");
			}
			BigDecimal price = new BigDecimal(Json.str(item, "priceWithTax"));
			goods = goods.add(price.multiply(new BigDecimal(quantity)));
			ppat = ppat.add(price.multiply(new BigDecimal(Json.str(item, "ppatRate", "0"))).setScale(2, BigDecimal.ROUND_HALF_UP)
					.multiply(new BigDecimal(quantity)));
			JsonArray offers = new JsonArray();
			for (JsonElement o : Json.array(line, "gpOffers")) {
				offers.add(Json.obj("gpOfferId", Json.integer(o.getAsJsonObject(), "gpOfferId", 0), "gpDiscount",
						Json.str(o.getAsJsonObject(), "gpDiscount", "0")));
			}
			orderLines.add(Json.obj("productId", Json.str(item, "productId"), "quantity", quantity, "offers", offers));
		}
		long deliveryDate = Json.number(data, "deliveryDate", 0);
		int period = Json.integer(data, "deliveryPeriod", 0);
		for (String kind : new String[] { "homePeriods", "pickupPeriods" }) {
			for (JsonElement e : Data.list("cart", kind)) {
				if (period > 0 && Json.integer(e.getAsJsonObject(), "period", 0) == period
						&& Orders.booked(storeId, deliveryDate, period) >= Json.integer(e.getAsJsonObject(), "capacity", 0)) {
					return Reply.fail(920, "配送时段已满");
				}
			}
		}
		BigDecimal amount = decimal(data, "amount");
		String voucherId = Json.str(data, "voucherId");
		if (!voucherId.isEmpty() && !usable(voucherId, req.user, amount, decimal(data, "voucherDiscount"))) {
			return Reply.fail(1001, "电子券已失效");
		}
		BigDecimal coupon = decimal(data, "coupon");
		if (coupon.signum() > 0 && !Orders.of(Json.str(req.user, "userId")).isEmpty()) {
			return Reply.fail(926, "首单优惠仅限首单");
		}
		if (coupon.signum() > 0 && goods.compareTo(new BigDecimal(Json.str(req.user, "couponThreshold", "0"))) < 0) {
			return Reply.fail(925, "未达到首单优惠门槛");
		}
		BigDecimal expected = goods.subtract(decimal(data, "totalGpDiscount")).add(decimal(data, "shippingFee"))
				.add(decimal(data, "packagingFee"));
		boolean ftz = data.has("ppatFreeThreshold");
		if (ftz && ppat.compareTo(decimal(data, "ppatFreeThreshold")) > 0) {
			expected = expected.add(ppat);
		}
		if (expected.subtract(amount).abs().compareTo(new BigDecimal("0.01")) >= 0) {
			return Reply.fail(923, "订单金额不符");
		}
		long now = System.currentTimeMillis();
		JsonObject order = Json.obj("userId", Json.str(req.user, "userId"), "storeId", storeId, "status", Orders.UNPAID,
				"createTime", now, "orderType", ftz ? 2 : 1, "payType", 0, "lines", orderLines);
		for (String key : new String[] { "deliveryName", "deliveryPhone", "province", "city", "district", "address",
				"invoiceType", "invoiceTitle", "shippingFee", "packagingFee", "deliveryMethod", "deliveryDate", "deliveryPeriod",
				"deliveryPeriodDesc", "amount", "coupon", "voucherId", "voucherDiscount", "ppatFreeThreshold" }) {
			if (data.has(key) && !data.get(key).isJsonNull()) {
				order.add(key, data.get(key));
			}
		}
		String orderId = Orders.add(order);
		return Reply.ok(Json.obj("orderId", orderId, "orderDate", now));
	}

	static BigDecimal decimal(JsonObject o, String key) {
		try {
			return new BigDecimal(Json.str(o, key, "0"));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Whether the user may use the evoucher on an order of this amount, for this discount. */
	static boolean usable(String voucherId, JsonObject user, BigDecimal amount, BigDecimal discount) {
		for (JsonElement e : Data.list("evouchers", "vouchers")) {
			JsonObject v = e.getAsJsonObject();
			if (Json.str(v, "voucherId").equals(voucherId)) {
				return Json.str(v, "userId").equals(Json.str(user, "userId")) && "2".equals(Json.str(v, "usageFlag"))
						&& !Orders.voucherUsed(voucherId) && Json.number(v, "endDate", 0) >= System.currentTimeMillis()
						&& new BigDecimal(Json.str(v, "threshold", "0")).compareTo(amount) <= 0
						&& new BigDecimal(Json.str(v, "discount", "0")).compareTo(discount) == 0;
			}
		}
		return false;
	}
}
