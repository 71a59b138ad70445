/*
 * Stand-in for the shop's backend: gift cards (GiftCardActivity, GiftCardShoppingMallActivity) -
 * the URLs of the gift card pages the app opens in its web views, and those pages: the user's
 * cards, the mall, a card order and the payment of a shop order with a gift card.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The URL calls need the signed-in user ("wmauth"); the pages they hand out carry a ticket naming
 * that user, since a web view sends no token. A shop order paid with a card: the pay page's form
 * takes the card number and PIN and answers with a redirect to the jump URL carrying returnCode
 * 00 (paid: the card's balance goes down and the order is paid), 33 (balance too low) or 99
 * (no such card or a wrong PIN), which PayWebViewClient turns into the payment's result.
 */
public final class GiftCardApi implements Area {

	private static final String PAGES = "https://secure.shop.example/MobileHD-0.0.1/egiftcard/page/";
	/** PayActivity's code of the gift card payment. */
	private static final int PAY_TYPE = 4;
	private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
	private static final Map<String, JsonObject> CARD_ORDERS = new ConcurrentHashMap<>();
	private static final AtomicLong NEXT_CARD_ORDER = new AtomicLong(System.currentTimeMillis() / 1000);
	private static final SecureRandom RANDOM = new SecureRandom();
	private static JsonArray cards;

	@Override
	public void register(Router router) {
		router.api("POST", "egiftcard/url/showpage/wmauth", req -> Reply.ok(new JsonPrimitive(page(req, "home"))));
		router.api("POST", "egiftcard/url/mall/wmauth", req -> Reply.ok(new JsonPrimitive(page(req, "mall"))));
		router.api("POST", "egiftcard/url/pay/wmauth", GiftCardApi::payUrls);
		router.api("POST", "egiftcard/url/cardorder/wmauth", GiftCardApi::cardOrder);
		router.api("*", "egiftcard/page/{name}", GiftCardApi::show);
	}

	/** The page's URL with a new ticket for the request's user. */
	private static String page(Req req, String name) {
		String ticket = Long.toHexString(RANDOM.nextLong());
		TICKETS.put(ticket, Json.str(req.user, "userId"));
		return PAGES + name + "?ticket=" + ticket;
	}

	/** ?orderId=..&amount=.. (in fen): data is the JSON text of {"jumpUrl","payUrl"}. */
	private static Reply payUrls(Req req) {
		JsonObject order = unpaid(Json.str(req.user, "userId"), req.param("orderId", ""));
		if (order == null) {
			return Reply.fail(1, "订单不存在或已支付");
		}
		String payUrl = page(req, "pay") + "&orderId=" + Json.str(order, "orderId") + "&amount=" + req.param("amount", "0");
		return Reply.ok(new JsonPrimitive(Json.obj("jumpUrl", PAGES + "back", "payUrl", payUrl).toString()));
	}

	/** The user's unpaid order, or null. */
	private static JsonObject unpaid(String userId, String orderId) {
		JsonObject order = Orders.find(orderId);
		return order != null && Json.str(order, "userId").equals(userId) && Json.integer(order, "status", 0) == Orders.UNPAID
				? order : null;
	}

	/** ?faceValue=..&quantity=.. from the mall's order link: data is the card order page's URL, encoded twice. */
	private static Reply cardOrder(Req req) throws Exception {
		int faceValue = req.intParam("faceValue", 0), quantity = req.intParam("quantity", 0);
		if (!Json.contains(Data.list("giftcards", "faceValues"), faceValue) || quantity < 1) {
			return Reply.fail(1, "没有这种礼品卡");
		}
		String id = "GC" + NEXT_CARD_ORDER.incrementAndGet();
		CARD_ORDERS.put(id, Json.obj("id", id, "userId", Json.str(req.user, "userId"), "faceValue", faceValue, "quantity", quantity));
		String url = page(req, "cardorder") + "&id=" + id;
		return Reply.ok(new JsonPrimitive(URLEncoder.encode(URLEncoder.encode(url, "UTF-8"), "UTF-8")));
	}

	private static synchronized JsonArray cards() {
		if (cards == null) {
			cards = Data.list("giftcards", "cards").deepCopy();
		}
		return cards;
	}

	private static Reply show(Req req) {
		String name = req.vars.get("name");
		if (name.equals("back")) {
			return html("礼品卡支付", "<p>返回商城</p>");
		}
		String userId = TICKETS.get(req.param("ticket", ""));
		if (userId == null) {
			return Reply.status(403, 403, "ticket unknown");
		}
		StringBuilder body = new StringBuilder();
		if (name.equals("home")) {
			for (JsonElement c : cards()) {
				if (Json.str(c.getAsJsonObject(), "userId").equals(userId)) {
					String no = Json.str(c.getAsJsonObject(), "cardNo");
					body.append("<p>**** ").append(no.substring(no.length() - 4)).append(" 余额 ¥")
							.append(Json.str(c.getAsJsonObject(), "balance")).append("</p>");
				}
			}
			return html("我的礼品卡", body.toString());
		} else if (name.equals("mall")) {
			for (JsonElement v : Data.list("giftcards", "faceValues")) {
				body.append("<p><a href=\"").append(PAGES.replace("page/", "app/orderConfirm?faceValue=")).append(v.getAsInt())
						.append("&quantity=1\">¥").append(v.getAsInt()).append(" 礼品卡</a></p>");
			}
			return html("礼品卡商城", body.toString());
		} else if (name.equals("cardorder")) {
			JsonObject o = CARD_ORDERS.get(req.param("id", ""));
			if (o == null || !Json.str(o, "userId").equals(userId)) {
				return Reply.status(404, 404, "no such card order");
			}
			return html("礼品卡订单 " + Json.str(o, "id"), "<p>¥" + Json.str(o, "faceValue") + " × " + Json.str(o, "quantity")
					+ "</p><p>待付款</p>");
		} else if (name.equals("pay")) {
			return req.method.equals("POST") ? pay(req, userId) : html("礼品卡支付", "<form method=\"post\">"
					+ "<input type=\"hidden\" name=\"ticket\" value=\"" + req.param("ticket") + "\"/>"
					+ "<p>应付 ¥" + new BigDecimal(req.param("amount", "0")).movePointLeft(2) + "</p>"
					+ "<p>卡号 <input name=\"cardNo\"/></p><p>密码 <input name=\"pin\" type=\"password\"/></p>"
					+ "<p><input type=\"submit\" value=\"支付\"/></p></form>");
		}
		return Reply.status(404, 404, "no such page");
	}

	/** The pay form's post (?orderId=..&amount=.. in the page's URL, cardNo and pin in the form). */
	private static Reply pay(Req req, String userId) {
		String code;
		synchronized (GiftCardApi.class) {
			JsonObject order = unpaid(userId, req.param("orderId", ""));
			JsonObject card = null;
			for (JsonElement c : cards()) {
				if (Json.str(c.getAsJsonObject(), "cardNo").equals(req.param("cardNo", ""))
						&& Json.str(c.getAsJsonObject(), "pin").equals(req.param("pin", ""))) {
					card = c.getAsJsonObject();
				}
			}
			BigDecimal amount = new BigDecimal(req.param("amount", "0")).movePointLeft(2);
			if (order == null || card == null || amount.compareTo(PayApi.total(order)) > 0) {
				code = "99";
			} else if (new BigDecimal(Json.str(card, "balance")).compareTo(amount) < 0) {
				code = "33";
			} else {
				card.addProperty("balance", new BigDecimal(Json.str(card, "balance")).subtract(amount).toPlainString());
				order.addProperty("status", Orders.PAID);
				order.addProperty("payType", PAY_TYPE);
				code = "00";
			}
		}
		return Reply.status(302, 302, "").header("Location", PAGES + "back?returnCode=" + code + "&orderId=" + req.param("orderId", ""));
	}

	private static Reply html(String title, String body) {
		return Reply.text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>");
	}
}
