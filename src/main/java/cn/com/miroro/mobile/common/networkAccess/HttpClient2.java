/*
 * Lazily created singleton that owns one OkHttpClient, built with a trust manager over the key
 * store from CertificateLoader and a TlsSocketFactory. request sends Get and Post to request
 * builders that set a form Content-Type header and, for https URLs, a token cookie. A POST body
 * carries the store ids, dagId, client info and the URL-encoded data. Calls are enqueued
 * asynchronously, and ResponseCallbackAdapter reports back through notifySuccess or notifyFailure,
 * which post a ResultDispatcher to the main thread. saveTokenFromResponse stores any token the
 * server sets in a cookie.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.ssl.CertificateLoader;

import com.alex.smallEngine.lib.view.listener.RequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient2 {

	/**
	 * Shared by every caller after the first getInstance call; the Context passed on later calls
	 * is ignored.
	 */
	private static HttpClient2 instance = null;

	private OkHttpClient client;
	Context context;

	private HttpClient2(Context aContext) {
		// Keeps the application context so the singleton does not hold on to an Activity passed in
		// by its first caller.
		context = aContext.getApplicationContext();

		initClient();
	}

	public static HttpClient2 getInstance(Context aContext) {
		// The outer test skips the lock once the client exists; the inner test stops two threads
		// that both saw null from each building a client.
		if (instance == null) {
			Logger.printError(TAG, "Instance is null, create a new one.");
			synchronized (HttpClient2.class) {
				if (instance == null) {
					instance = new HttpClient2(aContext);
				}
			}
		}
		return instance;
	}

	private void initClient() {
		X509TrustManager tm;
		TlsSocketFactory socketFactory;

		try {
			tm = createTrustManager();

			socketFactory = new TlsSocketFactory(this, new TrustManager[] { tm });
		} catch (GeneralSecurityException e) {
			// A failure building the TLS setup is rethrown unchecked, so getInstance fails rather
			// than returning an object whose client was never built.
			throw new RuntimeException(e);
		}

		// Connect timeout is 10 seconds and failed connections are not retried, so a failed
		// connect reaches onFailure at once.
		client = new OkHttpClient.Builder() //
				.sslSocketFactory(socketFactory, tm) //
				.connectTimeout(10000L, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false) //
				.build();
	}

	private X509TrustManager createTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
		KeyStore keyStore = CertificateLoader.loadCertificates(context);

		// Init Trust Manager.
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(keyStore);

		TrustManager[] trustMangers = trustManagerFactory.getTrustManagers();
		// OkHttp's sslSocketFactory needs a single X509TrustManager, so anything other than
		// exactly one such manager is rejected.
		if (trustMangers.length != 1 || !(trustMangers[0] instanceof X509TrustManager)) {
			throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustMangers));
		}

		X509TrustManager tm = (X509TrustManager) trustMangers[0];
		return tm;
	}

	final static String TAG = HttpClient2.class.getSimpleName();

	// Delivers results on the main thread.
	final static private Handler mainHandler = new Handler(Looper.getMainLooper());

	final static private MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

	public void request(String Url, String data, HttpMethod aMethod, RequestCallback callback, int requestStoreId, int orderStoreId) {
		Logger.printError(TAG, "Start request, Url = " + Url + " paramString = " + data);

		switch (aMethod) {
		case Get:
			sendGet(Url, data, callback, requestStoreId, orderStoreId, null);
			break;
		case Post:
			sendPost(Url, data, callback, requestStoreId, orderStoreId, null);
			break;
		case Put:
			break;
		case Delete:
			break;
		default:
			break;
		}
	}

	/**
	 * A GET sends only the URL and headers. data and the store ids are not transmitted.
	 */
	private void sendGet(final String url, String data, final RequestCallback callback, final int requestStoreId, final int orderStoreId, final RequestListener listener) {
		Request request = buildGetRequest(url, listener);

		// OK request
		client.newCall(request).enqueue(new ResponseCallbackAdapter(this, url, callback, listener));
	}

	private void sendPost(final String url, String data, final RequestCallback callback, final int requestStoreId, final int orderStoreId, RequestListener listener) {
		Request request = buildPostRequest(url, data, requestStoreId, orderStoreId, listener);

		// OK request
		client.newCall(request).enqueue(new ResponseCallbackAdapter(this, url, callback, listener));
	}

	final void notifySuccess(String url, String response, RequestCallback callback, RequestListener listener) {
		// Posting to the main looper makes callbacks run on the UI thread, not on OkHttp's worker
		// thread; a success always carries error code 0.
		mainHandler.post(new ResultDispatcher(context, url, ResultStatus.Success, response, 0, callback));
	}

	void notifyFailure(String url, int errorCode, String errorMessage, RequestCallback callback, RequestListener listener) {
		mainHandler.post(new ResultDispatcher(context, url, ResultStatus.Failed, errorMessage, errorCode, callback));
	}

	// Http methods.
	// -------------------------

	private Request buildGetRequest(String url, RequestListener listener) {
		Request.Builder builder = new Request.Builder();
		builder.url(url).addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		addToken(url, builder, listener);
		return builder.build();
	}

	private Request buildPostRequest(String Url, String data, int requestStoreId, int orderStoreId, RequestListener listener) {
		Request.Builder builder = new Request.Builder();
		builder.url(Url).addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8").post(buildRequestBody(requestStoreId, orderStoreId, data));
		addToken(Url, builder, listener);
		return builder.build();
	}

	private void addToken(String url, Request.Builder builder, RequestListener listener) {
		// Add Token.
		String token = UserInfoEntity.getInstance(context).getToken();

		// The token cookie is added only when the URL starts with lowercase "https" and a token is
		// stored, so plain http requests never carry it.
		if (url.startsWith("https")) {
			if (!TextUtils.isEmpty(token)) {
				Logger.printError("addToken");
				builder.addHeader("Cookie", "token=" + token);
			}
		} else {
			Logger.printError("no token ");
		}
	}

	private RequestBody buildRequestBody(int requestStoreId, int orderStoreId, String data) {
		String bodyString = buildParams(requestStoreId, orderStoreId, data);

		RequestBody requestBody = RequestBody.create(FORM_CONTENT_TYPE, bodyString);

		return requestBody;
	}

	private String buildParams(int requestStoreId, int orderStoreId, String data) {
		String dagId = UserInfoEntity.getDagId(context);
		// A literal "null" string is treated the same as a missing dagId and is sent as an empty
		// value.
		if (dagId == null || dagId.equals("null")) {
			dagId = "";
		}

		String clientInfo = RequestManager.clientInfoJson(context);

		// A store id of zero or less means the id was not given and falls back to the current
		// store from StoreCache. For example, ids 0 and 12 send the current store's storeId and
		// orderStoreId=12.
		int formedStoreId = requestStoreId <= 0 ? StoreCache.getCurrentStore(context).getStoreId() : requestStoreId;
		int formedOrderStoreId = orderStoreId <= 0 ? StoreCache.getCurrentStore(context).getOrderStoreId() : orderStoreId;
		// The trailing "&" lets "data=" be appended directly after clientInfo.
		String fixField = "storeId=" + formedStoreId + "&orderStoreId=" + formedOrderStoreId + "&dagId=" + dagId + "&clientInfo=" + clientInfo + "&";

		// Only data is URL-encoded; dagId and clientInfo go in as they are. An empty data
		// becomes "{}", which encodes to %7B%7D.
		String dataField = TextUtils.isEmpty(data) ? "{}" : data;

		try {
			// If encoding fails, the exception is logged and the raw data is sent unencoded.
			dataField = URLEncoder.encode(dataField, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logException(e);
		}

		return fixField + "data=" + dataField;
	}

	// Parse response.
	// -------------------------
	String saveTokenFromResponse(Response response) {
		// 获取头部Token
		String token = "";
		Headers headers = response.headers();

		// headers.get returns a single Set-Cookie value, so a token sent in another Set-Cookie
		// header is not seen here.
		if (TextUtils.isEmpty(headers.get("Set-Cookie"))) {
			return token;
		}

		String tokenCookie = headers.get("Set-Cookie");
		Logger.printError("has value named \"Set-Cookie\"");

		if (tokenCookie.contains("token")) {

			try {
				// The cookie is split on ";" and the first piece containing "token" wins. For
				// example, "token=abc; Path=/" gives "abc". A piece with no "=" makes index 1
				// throw; the exception is caught below, and the returned token stays "".
				String[] sets = tokenCookie.split(";");
				for (String itemSet : sets) {
					if (itemSet.contains("token")) {
						token = itemSet.split("=")[1];
						// The value is saved only when it is non-empty and not the string "null",
						// but it is returned either way.
						if (TextUtils.isEmpty(token) == false && !token.equals("null")) {
							Logger.printError("saveToken");
							UserInfoEntity.saveToken(context, token);
						}
						break;
					}
				}
			} catch (Exception e) {
				Logger.logException(e);
			}

		}
		return token;
	}
}
