/*
 * Stand-in for the shop's backend: the account's pages besides the profile: my electronic
 * vouchers, referral events with their rule pages, and feedback.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountPagesApi implements Area {

	/** Feedback the app sent while the server runs. */
	private static final List<JsonObject> FEEDBACK = new CopyOnWriteArrayList<>();

	@Override
	public void register(Router router) {
		router.api("POST", "wmauth/vouchers/getlist/{flag}", AccountPagesApi::vouchers);
		router.api("POST", "wmauth/user/getEventList", req -> Reply.ok(Json.obj("events", running())));
		router.api("POST", "wmauth/user/getOrderDefaultEvent", req -> {
			for (JsonElement e : running()) {
				if (e.getAsJsonObject().get("orderDefault").getAsBoolean()) {
					return Reply.ok(e);
				}
			}
			return Reply.fail(1000, "暂无引荐活动");
		});
		router.api("POST", "wmauth/user/getSharingInfo/{eventId}", AccountPagesApi::sharingInfo);
		router.raw("GET", "/image/event/html/{page}", req -> {
			for (JsonElement e : Data.list("events", "events")) {
				if (Json.str(e.getAsJsonObject(), "ruleUrl").equals(req.vars.get("page"))) {
					return Reply.text("text/html", Json.str(e.getAsJsonObject(), "rule"));
				}
			}
			return Reply.status(404, 404, "no such page");
		});
		// data {"title","content"}: both needed.
		router.api("POST", "appReview/add", req -> {
			if (req.param("title", "").isEmpty() || req.param("content", "").isEmpty()) {
				return Reply.fail(1, "反馈标题和内容不能为空");
			}
			FEEDBACK.add(req.data());
			return Reply.ok(Json.obj("feedbackId", FEEDBACK.size()));
		});
	}

	/**
	 * The user's vouchers with the usageFlag the app reads (2 unused, 4 used, 1 void); an unused
	 * one past its endDate is void, one an order used (Orders) used. A flag other than 0 in the
	 * path keeps only that kind.
	 */
	private static Reply vouchers(Req req) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Data.list("evouchers", "vouchers")) {
			JsonObject v = e.getAsJsonObject().deepCopy();
			if (!Json.str(v, "userId").equals(Json.str(req.user, "userId"))) {
				continue;
			}
			if (Json.str(v, "usageFlag").equals("2") && Json.number(v, "endDate", Long.MAX_VALUE) < System.currentTimeMillis()) {
				v.addProperty("usageFlag", "1");
			}
			if (Orders.voucherUsed(Json.str(v, "voucherId"))) {
				v.addProperty("usageFlag", "4");
			}
			String flag = req.vars.get("flag");
			if (flag.equals("0") || flag.equals(Json.str(v, "usageFlag"))) {
				v.remove("userId");
				out.add(v);
			}
		}
		return Reply.ok(Json.obj("vouchers", out));
	}

	/**
	 * What the user shares for an event (ShareDialog.ShareEntity): its texts, its icon under
	 * /image/event/W/ and a link to its rule page naming the user. 1002 for an event not running
	 * today, 1003 for an unknown one.
	 */
	private static Reply sharingInfo(Req req) {
		String eventId = req.vars.get("eventId");
		for (JsonElement e : Data.list("events", "events")) {
			JsonObject event = e.getAsJsonObject();
			if (!Json.str(event, "eventId").equals(eventId)) {
				continue;
			}
			if (!runsToday(event)) {
				return Reply.fail(1002, "活动已结束，不能分享");
			}
			return Reply.ok(Json.obj("title", Json.str(event, "eventDesc"), "description", Json.str(event, "shortDesc"),
					"iconPath", Json.str(event, "imagePath"), "eventId", eventId,
					"link", "http://images.store.example/image/event/html/" + Json.str(event, "ruleUrl")
							+ "?referrer=" + Json.str(req.user, "userId")));
		}
		return Reply.fail(1003, "分享链接已失效");
	}

	/** Events running today, without their rule text. */
	private static JsonArray running() {
		JsonArray out = new JsonArray();
		for (JsonElement e : Data.list("events", "events")) {
			JsonObject event = e.getAsJsonObject().deepCopy();
			if (runsToday(event)) {
				event.remove("rule");
				out.add(event);
			}
		}
		return out;
	}

	private static boolean runsToday(JsonObject event) {
		String today = LocalDate.now().toString();
		return Json.str(event, "startDate").compareTo(today) <= 0 && today.compareTo(Json.str(event, "endDate")) <= 0;
	}
}
