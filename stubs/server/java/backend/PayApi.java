/*
 * Stand-in for the shop's backend: paying an order (PayActivity, BoCommAdvertiseActivity) - the
 * Alipay, WeChat Pay and UnionPay parameters, the app's report of the result - the user's
 * evouchers and the offer shown after paying (PayResultActivity).
 */
package backend;

import com.google.gson.JsonArray;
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
		router.api("POST", "payment/unionpay/gettn/wmauth", req -> pay(req, (order, now) -> Json.obj("tn",
				Json.str(order, "orderId") + now)));
		router.api("POST", "notifications/paidSyncNofify/wmauth", PayApi::paidNotify);
		router.api("POST", "wmauth/user/getOrderDefaultEvent", req -> Orders.of(Json.str(req.user, "userId")).isEmpty()
				? Reply.fail(1000, "暂无活动") : Reply.ok(Data.load("cart").get("referenceEvent")));
		router.api("POST", "wmauth/vouchers/getlist/{count}", PayApi::vouchers);
	}

	private interface Params {
		JsonElement make(JsonObject order, long now);
	}

	private static Reply pay(Req req, Params params) {
		JsonObject entity = Orders.find(req.param("orderId", ""));
		JsonObject order = entity == null ? null : Orders.order(entity);
		if (order == null || !Json.str(order, "userId").equals(Json.str(req.user, "userId"))) {
			return Reply.fail(1, "订单不存在");
		}
		if (Json.integer(order, "status", 0) != Orders.UNPAID) {
			return Reply.fail(960, "订单已支付");
		}
		BigDecimal amount = new BigDecimal(req.param("amount", "0"));
		BigDecimal total = new BigDecimal(Json.str(order, "amount", "0"));
		BigDecimal left = total.subtract(CartApi.decimal(order, "coupon")).subtract(CartApi.decimal(order, "voucherDiscount"))
				.setScale(2, BigDecimal.ROUND_DOWN);
		if (amount.compareTo(total) != 0 && amount.compareTo(left) != 0) {
			return Reply.fail(2, "支付金额不符");
		}
		return Reply.ok(params.make(order, System.currentTimeMillis()));
	}

	/** The order string the Alipay SDK takes, signed. */
	private static JsonElement alipay(JsonObject order, long now) {
		String info = "partner=\"shop\"&out_trade_no=\"" + Json.str(order, "orderId") + "\"&subject=\"" + Json.str(order, "shortNameCn")
				+ "\"&total_fee=\"" + Json.str(order, "amount") + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
		return Json.GSON.toJsonTree(info + "&sign=\"" + Auth.sha512Hex(info).substring(0, 32) + "\"&sign_type=\"RSA\"");
	}

	/** What WeChat's PayReq needs. */
	private static JsonElement tenpay(JsonObject order, long now) {
		String prepayId = "wx" + Json.str(order, "orderId") + now;
		String nonce = Auth.sha512Hex(prepayId).substring(0, 16);
		return Json.obj("prepayId", prepayId, "nonceStr", nonce, "timestamp", Long.toString(now / 1000), "appId",
				"YOUR_WECHAT_APP_ID", "mchId", "shop", "sign", Auth.sha512Hex(prepayId + nonce).substring(0, 32).toUpperCase());
	}

	/**
	 * data {"orderId","code","payType"}: the app's report of a payment. A success code (Alipay's
	 * 9000, or "success") marks the order paid with that payment type; other codes leave it.
	 */
	private static Reply paidNotify(Req req) {
		JsonObject entity = Orders.find(req.param("orderId", ""));
		JsonObject order = entity == null ? null : Orders.order(entity);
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

	/**
	 * The user's evouchers, {"vouchers":[..]}: with count 0 all of them, usageFlag 1 once an
	 * order used one and 2 once expired; with any other count only those still to use.
	 */
	private static Reply vouchers(Req req) {
		boolean all = req.intParam("count", 0) == 0;
		JsonArray out = new JsonArray();
		for (JsonElement e : Data.list("evouchers", "vouchers")) {
			JsonObject v = e.getAsJsonObject().deepCopy();
			if (!Json.str(v, "userId").equals(Json.str(req.user, "userId"))) {
				continue;
			}
			if (Orders.voucherUsed(Json.str(v, "voucherId"))) {
				v.addProperty("usageFlag", "1");
			} else if (Json.number(v, "endDate", 0) < System.currentTimeMillis()) {
				v.addProperty("usageFlag", "2");
			}
			if (all || Json.str(v, "usageFlag").equals("0")) {
				v.remove("userId");
				out.add(v);
			}
		}
		return Reply.ok(Json.obj("vouchers", out));
	}
}
