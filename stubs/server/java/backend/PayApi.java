/*
 * Stand-in for the shop's backend: paying an order (PayActivity, BoCommAdvertiseActivity): the
 * Alipay, WeChat Pay and UnionPay parameters and the app's report of the result.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Payment parameters are made for an order of the signed-in user that waits for payment (960
 * when it is paid already), for its total or for what is left to pay after the first-order
 * coupon and the evoucher. The payment services are stand-ins too (stubs/java): nobody pays, so
 * an order becomes paid only when the app reports a successful payment.
 */
public final class PayApi implements Area {

	@Override
	public void register(Router router) {
		router.api("POST", "payment/alipay/paymentparams/wmauth", req -> pay(req, PayApi::alipay));
		router.api("POST", "payment/tenpay/paymentparams/wmauth", req -> pay(req, PayApi::tenpay));
		router.api("POST", "payment/unionpay/gettn/wmauth", req -> pay(req, (order, amount, now) -> Json.obj("tn",
				Json.str(order, "orderId") + now)));
		router.api("POST", "notifications/paidSyncNofify/wmauth", PayApi::paidNotify);
	}

	private interface Params {
		JsonElement make(JsonObject order, BigDecimal amount, long now);
	}

	private static Reply pay(Req req, Params params) {
		JsonObject order = Orders.find(req.param("orderId", ""));
		if (order == null || !Json.str(order, "userId").equals(Json.str(req.user, "userId"))) {
			return Reply.fail(1, "订单不存在");
		}
		if (Json.integer(order, "status", 0) != Orders.UNPAID) {
			return Reply.fail(960, "订单已支付");
		}
		BigDecimal amount = new BigDecimal(req.param("amount", "0"));
		BigDecimal total = total(order);
		BigDecimal left = total.subtract(CartApi.decimal(order, "coupon")).subtract(CartApi.decimal(order, "voucherDiscount"))
				.setScale(2, BigDecimal.ROUND_DOWN);
		if (amount.compareTo(total) != 0 && amount.compareTo(left) != 0) {
			return Reply.fail(2, "支付金额不符");
		}
		return Reply.ok(params.make(order, amount, System.currentTimeMillis()));
	}

	/**
	 * The order's amount; for orders of data/orders.json, which have none, the lines' total less
	 * their promotion discounts, plus the fees.
	 */
	static BigDecimal total(JsonObject order) {
		if (order.has("amount")) {
			return CartApi.decimal(order, "amount");
		}
		BigDecimal total = CartApi.decimal(order, "shippingFee").add(CartApi.decimal(order, "packagingFee"));
		for (JsonElement e : Json.array(order, "lines")) {
			JsonObject line = e.getAsJsonObject();
			total = total.add(CartApi.decimal(Catalog.item(Json.str(line, "productId")), "priceWithTax")
					.multiply(new BigDecimal(Json.integer(line, "quantity", 0))));
			for (JsonElement o : Json.array(line, "offers")) {
				total = total.subtract(CartApi.decimal(o.getAsJsonObject(), "gpDiscount"));
			}
		}
		return total;
	}

	/** The order string the Alipay SDK takes, signed. */
	private static JsonElement alipay(JsonObject order, BigDecimal amount, long now) {
		String info = "partner=\"shop\"&out_trade_no=\"" + Json.str(order, "orderId") + "\"&subject=\""
				+ Json.str(Catalog.store(Json.integer(order, "storeId", 0)), "shortNameCn")
				+ "\"&total_fee=\"" + amount + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
		return Json.GSON.toJsonTree(info + "&sign=\"" + Auth.sha512Hex(info).substring(0, 32) + "\"&sign_type=\"RSA\"");
	}

	/** What WeChat's PayReq needs. */
	private static JsonElement tenpay(JsonObject order, BigDecimal amount, long now) {
		String prepayId = "wx" + Json.str(order, "orderId") + now;
		String nonce = Auth.sha512Hex(prepayId).substring(0, 16);
		// The appId is a fixed placeholder, and the sign is the first 32 hex digits, upper-cased,
		// of a SHA-512 hash of prepayId and nonce; WeChat Pay signs the sorted request fields with
		// the merchant's API key instead.
		return Json.obj("prepayId", prepayId, "nonceStr", nonce, "timestamp", Long.toString(now / 1000), "appId",
				"YOUR_WECHAT_APP_ID", "mchId", "shop", "sign", Auth.sha512Hex(prepayId + nonce).substring(0, 32).toUpperCase());
	}

	/**
	 * data {"orderId","code","payType"}: the app's report of a payment. A success code (Alipay's
	 * 9000, or "success") marks the order paid with that payment type; other codes leave it.
	 */
	private static Reply paidNotify(Req req) {
		JsonObject order = Orders.find(req.param("orderId", ""));
		if (order == null || !Json.str(order, "userId").equals(Json.str(req.user, "userId"))) {
			return Reply.fail(1, "订单不存在");
		}
		String code = req.param("code", "");
		if (code.equals("9000") || code.equalsIgnoreCase("success")) {
			order.addProperty("status", Orders.PAID);
			order.addProperty("payType", req.intParam("payType", 0));
		}
		return Reply.ok(Json.obj("orderId", Json.str(order, "orderId"), "status", Json.integer(order, "status", 0)));
	}
}
