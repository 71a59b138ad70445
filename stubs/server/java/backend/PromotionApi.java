/*
 * Stand-in for the shop's backend: the promotion calculator that the app's JsCalculator downloads
 * and runs on Rhino - the script (stubs/server/js/calc.js) and each store's promotion data.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class PromotionApi implements Area {

	@Override
	public void register(Router router) {
		router.api("POST", "globalpromotion/calculation/versionV8", req -> Reply.ok(Json.obj("version", calcVersion())));
		// ApiEndpoints.jsImageUrl: the script of the version named.
		router.raw("*", "/image/js/{file}", req -> req.vars.get("file").equals(calcVersion() + ".js")
				? Reply.text("application/javascript", script()) : Reply.status(404, 404, "no such script"));
		router.api("POST", "globalpromotion/data/versionv4", PromotionApi::data);
	}

	private static String script() {
		return Data.text(Data.file("js/calc.js"));
	}

	private static String calcVersion() {
		return Data.version(script());
	}

	/**
	 * data.js for ?gpDataStoreId=..&versionId=..: a leading comment holding
	 * {"versionNumber":..,"md5":..}, then "data={...};", where md5 is the upper-case MD5 of the
	 * text after "data=" and data holds the offers running at the store, keyed by offer id. A
	 * client that has this version gets the header alone. The text is ASCII and has no line break
	 * at the end, so the app's hash of the saved file matches.
	 */
	private static Reply data(Req req) throws Exception {
		int storeId = req.intParam("gpDataStoreId", 0);
		JsonObject offers = new JsonObject();
		for (JsonElement e : Catalog.offers(storeId, System.currentTimeMillis())) {
			JsonObject o = e.getAsJsonObject();
			offers.add(Json.str(o, "gpOfferId"), Json.obj("offerId", Json.integer(o, "gpOfferId", 0),
					"type", Json.integer(o, "gpTypeCode", 0), "descCn", Json.str(o, "promotionDescCn"),
					"threshold", Json.str(o, "threshold", "0"), "discount", Json.str(o, "discount", "0"),
					"repeat", o.has("repeat") && o.get("repeat").getAsBoolean(), "minQty", Json.integer(o, "minQty", 0),
					"rate", Json.str(o, "rate", "1"), "unitDiscount", Json.str(o, "unitDiscount", "0")));
		}
		String payload = Json.ascii(Json.obj("storeId", storeId, "offers", offers)) + ";";
		String version = Data.version(payload);
		String md5 = String.format("%032X", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest(payload.getBytes(StandardCharsets.US_ASCII))));
		String header = "/*" + Json.GSON.toJson(Json.obj("versionNumber", version, "md5", md5)) + "*/";
		boolean current = version.equals(req.param("versionId"));
		return Reply.text("application/javascript", current ? header : header + "data=" + payload);
	}
}
