/*
 * Stand-in for the shop's backend: what the app asks for while it starts (welcome screen):
 * system resources, the app version check and upgrade file, the shipping fee config, and UPC to
 * product id lookups for old carts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StartApi implements Area {

	@Override
	public void register(Router router) {
		// CommonUtils.fetchConfig: {"data":{"version":..}} of the system resources.
		router.api("POST", "system/resource/version", req -> Reply.ok(Json.obj("version", resourceVersion())));
		// CommonUtils.requestItemInfo: the type/value list and its version.
		router.api("GET", "system/resource", req -> Reply.ok(Data.list("resources", "resources"))
				.with("dataVersion", resourceVersion()));
		router.api("POST", "client/checkVersion", StartApi::checkVersion);
		router.raw("GET", "/download/{file}", StartApi::download);
		router.api("POST", "delivery/fee", StartApi::deliveryFee);
		router.api("POST", "items/refresh/v5", StartApi::productIds);
	}

	private static String resourceVersion() {
		return Data.version(Data.list("resources", "resources"));
	}

	/**
	 * UpgradeChecker posts {"clientVersion","clientType","systemVersion","screenSize","model"};
	 * the answer is UpgradeEntity's fields. A client without a version is not asked to upgrade.
	 */
	private static Reply checkVersion(Req req) throws Exception {
		String type = req.param("clientType", "android");
		JsonObject release = release(type);
		if (release == null) {
			return Reply.fail(1, "unknown clientType " + type);
		}
		String client = req.param("clientVersion", "");
		String latest = latest(release);
		boolean known = !client.isEmpty();
		JsonObject data = Json.obj("hasNewVersion", known && compare(client, latest) < 0,
				"forcedUpdate", known && compare(client, Json.str(release, "minVersion", "0")) < 0,
				"latestVersion", latest, "versionType", Json.str(release, "versionType"),
				"publishDate", Json.str(release, "publishDate"), "upgradeInfo", Json.array(release, "upgradeInfo"),
				"latestDownloadUrl", "http://mobile.shop.example/download/" + apkName(type, latest),
				"appSize", String.format("%.1fKB", apk(type, latest).length / 1024.0));
		return Reply.ok(data);
	}

	/** The latest release for a client type (app.json), or null. */
	private static JsonObject release(String type) {
		JsonElement e = Data.load("app").get(type);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	/** Compares dotted versions part by part as numbers: "1.10" > "1.9", "1.0" = "1.0.0". */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The release's latestVersion, or the system property backend.latestVersion when set. */
	private static String latest(JsonObject release) {
		return System.getProperty("backend.latestVersion", Json.str(release, "latestVersion"));
	}

	private static String apkName(String type, String version) {
		return "shop-" + type + "-" + version + ".apk";
	}

	/** The upgrade file: a zip (as an apk is) naming the release; a stand-in, not installable. */
	private static byte[] apk(String type, String version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("release.txt"));
			zip.write(("Shop app " + type + " " + version + " (backend stand-in upgrade file)\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	private static Reply download(Req req) throws Exception {
		for (String type : Data.load("app").keySet()) {
			String latest = latest(release(type));
			if (release(type) != null && apkName(type, latest).equals(req.vars.get("file"))) {
				return Reply.bytes("application/vnd.android.package-archive", apk(type, latest));
			}
		}
		return Reply.status(404, 404, "no such file");
	}

	/**
	 * data {"amount":..} with the form's storeId: the store's free-shipping threshold, the fee
	 * below it ("discount", the amount waived above it) and the fee for this amount. Before a store
	 * is chosen (storeId 0, the welcome screen's first run) the first default store's rule answers.
	 */
	private static Reply deliveryFee(Req req) {
		JsonObject store = Catalog.store(req.intParam("storeId", 0));
		if (store == null && req.intParam("storeId", 0) == 0) {
			for (JsonElement e : Catalog.stores()) {
				if (Json.integer(e.getAsJsonObject(), "defaultStoreFlag", 0) == 1) {
					store = e.getAsJsonObject();
					break;
				}
			}
		}
		if (store == null) {
			return Reply.fail(1, "门店不存在");
		}
		JsonObject rule = store.getAsJsonObject("shipping");
		BigDecimal threshold = new BigDecimal(Json.str(rule, "threshold", "0"));
		BigDecimal fee = new BigDecimal(Json.str(rule, "fee", "0"));
		BigDecimal amount;
		try {
			amount = new BigDecimal(req.param("amount", "0").trim());
		} catch (NumberFormatException e) {
			return Reply.fail(1, "amount 不是数字");
		}
		BigDecimal shippingFee = amount.compareTo(threshold) >= 0 ? BigDecimal.ZERO : fee;
		return Reply.ok(Json.obj("threshold", threshold.toPlainString(), "discount", fee.toPlainString(),
				"shippingFee", shippingFee.setScale(2).toPlainString()));
	}

	/** data {"upcs":[...]}: productId and supplierId of each known UPC. */
	private static Reply productIds(Req req) {
		JsonArray out = new JsonArray();
		for (JsonElement upc : Json.array(req.data(), "upcs")) {
			for (JsonElement e : Catalog.items()) {
				JsonObject item = e.getAsJsonObject();
				if (Json.str(item, "upc").equals(upc.getAsString())) {
					out.add(Json.obj("upc", Json.str(item, "upc"), "productId", Json.str(item, "productId"),
							"supplierId", Json.str(item, "supplierId")));
				}
			}
		}
		return Reply.ok(out);
	}
}
