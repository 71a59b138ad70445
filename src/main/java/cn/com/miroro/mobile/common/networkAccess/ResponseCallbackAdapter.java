/*
 * OkHttp callback that turns the outcome of one call into a single notifySuccess or notifyFailure
 * on HttpClient2. Only a 200 status with a non-empty body counts as success. Any other status
 * passes its code and body on as the error.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.text.TextUtils;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;

import com.alex.smallEngine.lib.view.listener.RequestListener;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseCallbackAdapter implements Callback {
	final HttpClient2 outer;

	String url;

	RequestCallback callback;

	RequestListener listener;

	protected ResponseCallbackAdapter(HttpClient2 HttpClient2, String aUrl, RequestCallback aCallback, RequestListener listener) {
		super();

		outer = HttpClient2;
		url = aUrl;
		callback = aCallback;
		this.listener = listener;
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		if (response.body() == null) {
			outer.notifyFailure(url, 0, "Response body is null.", callback, listener);
			return;
		}

		// string() reads and closes the body, so it is read once here and the text is reused
		// below.
		String resBody = response.body().string();
		int resCode = response.code();

		// Log response.
		Logger.printError(HttpClient2.TAG, "On Get Response Code = " + resCode + " Response = " + resBody);

		// Save token.
		if (resCode == 200) {
			// A token is saved only from 200 responses.
			outer.saveTokenFromResponse(response);
		}

		// If returns 401, we should take care of that.
		if (resCode == 401) {
			// A 401 clears the stored user data right here, on OkHttp's thread, before the failure
			// is posted.
			UserInfoEntity.cleanUserData(outer.context);
		}

		if (resCode == 200 && !TextUtils.isEmpty(resBody)) {
			outer.notifySuccess(url, resBody, callback, listener);
		} else {
			outer.notifyFailure(url, resCode, resBody, callback, listener);
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		Logger.logException(e);

		if (e instanceof SSLHandshakeException) {
			// -321 marks a TLS handshake failure; other I/O errors use 0, the same code as a null
			// body.
			outer.notifyFailure(url, -321, e.getMessage(), callback, listener);
		} else {
			outer.notifyFailure(url, 0, e.getMessage(), callback, listener);
		}
	}

}
