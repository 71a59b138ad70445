/*
 * Entry point for requests. It stores the application context, swaps a null callback for
 * DefaultBusinessCallback, calls onStart on the caller's thread and hands the call to HttpClient2
 * with the current timeouts. It also keeps a static ClientInfoEntity shared by all instances,
 * serialized on demand by clientInfoJson and cleared by resetClientInfo.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import com.google.gson.Gson;

import org.json.JSONObject;

public class RequestManager {

	static final String TAG = RequestManager.class.getSimpleName();

	Handler mainHandler = new Handler(Looper.getMainLooper());

	private Context context;

	private static ClientInfoEntity clientInfo;

	private int connectTimeout = 0;

	private int readTimeout = 0;

	public RequestManager(Context context) {
		// Keeping the application context means the manager does not hold on to an Activity for as
		// long as it lives.
		this.context = context.getApplicationContext();
	}

	public void get(String url, RequestCallback callback) {
		send(url, "", HttpMethod.Get, callback);
	}

	public void post(String url, RequestCallback callback) {
		this.post(url, "", callback);
	}

	public void post(String url, String params, RequestCallback callback) {
		send(url, params, HttpMethod.Post, callback);
	}

	private void send(String url, String params, HttpMethod method,
			RequestCallback callback) {
		RequestCallback realCallback = callback;
		if (null == callback) {
			realCallback = createDefaultCallback(context);
		}
		if (null != realCallback) {
			realCallback.onStart();
		}
		HttpClient2.getInstance(context).request(url, params, method,
			realCallback, connectTimeout, readTimeout);
	}

	/**
	 * Affects only requests sent after this call; both values start at 0.
	 */
	public void setTimeouts(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	/**
	 * resp json 里面如果有dagId属性则保存起来.
	 */
	static void saveDagId(Context context, String resp) {
		try {
			// Any parse failure is logged and skipped, so a non-JSON body leaves the stored value
			// unchanged.
			JSONObject root = new JSONObject(resp);
			if (root.has("dagId")) {
				UserInfoEntity.saveDagId(context, root.getString("dagId"));
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	private static BusinessCallback createDefaultCallback(Context context) {
		return new DefaultBusinessCallback(context);
	}

	/**
	 * 重置缓存的clientInfo.
	 */
	public static void resetClientInfo() {
		clientInfo = null;
	}

	static String clientInfoJson(Context context) {
		// A cached instance without screenSize is rebuilt; otherwise the first snapshot, including
		// its timestamp, is reused until resetClientInfo.
		if (clientInfo == null || clientInfo.screenSize == null) {
			// 首次调用或screenSize未设置时重新创建
			clientInfo = new ClientInfoEntity(context);
		}

		String json = "";
		try {
			// If Gson throws, an empty string is returned.
			json = new Gson().toJson(clientInfo);
		} catch (Exception e) {
			// ignored
		}
		return json;
	}

}
