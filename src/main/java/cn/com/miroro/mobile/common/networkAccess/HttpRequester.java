/*
 * Runs one HTTP request per call on a new RequestThread and delivers the result back through
 * ResponseHandler. executeRequest blocks on Apache HttpClient and turns the outcome into a
 * Message: 1 for success with the body, 2 for failure with a description, 3 for unauthorized. The
 * handler then passes it to the listener on its own Looper's thread. The listener is one shared
 * field, so a later get replaces it for any request still in flight.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequester {

	Context context;

	ResponseListener listener;

	/**
	 * Handler() binds to the Looper of the constructing thread, so this object must be created on
	 * a thread that has a Looper, such as the main thread.
	 */
	private Handler handler = new ResponseHandler(this);

	public HttpRequester(Context context) {
		this.context = context;
	}

	public void get(String url, ResponseListener resListener) {
		listener = resListener;
		startThread(url, "", 1);
	}

	private void startThread(String url, String body, int method) {
		new RequestThread(this, url, body, method).start();
	}

	final void executeRequest(String url, String body, int method) {
		Logger.printInfo(url);
		HttpResponse response = null;

		try {
			HttpClient client = new DefaultHttpClient();
			// Method codes are 1 Get, 2 Post, 3 Put, 4 Delete; any other code leaves response
			// null, and the resulting NullPointerException is reported as "Exception".
			switch (method) {
				case 1:
					response = client.execute(new HttpGet(url));
					break;
				case 2:
					HttpPost post = new HttpPost(url);
					StringEntity entity = new StringEntity(body);
					post.setEntity(entity);
					response = client.execute(post);
					break;
				case 3:
					HttpPut put = new HttpPut(url);
					StringEntity putEntity = new StringEntity(body);
					put.setEntity(putEntity);
					response = client.execute(put);
					break;
				case 4:
					HttpDelete delete = new HttpDelete(url);
					response = client.execute(delete);
					break;
				default:
					break;
			}

			final int code = response.getStatusLine().getStatusCode();
			// Only 200 counts as success; a 204 reply, for example, is sent as the failure
			// "statusCode = 204".
			switch (code) {
				case 200:
					// The body is decoded as UTF-8 unless the response declares its own charset.
					sendSuccess(EntityUtils.toString(response.getEntity(),
						"UTF-8"));
					break;
				case 401:
					sendUnauthorized("401");
					break;
				default:
					sendFailure("statusCode = " + code);
					break;
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it must be caught first to
			// get its own message.
			Logger.logException(e);
			sendFailure("ClientProtocolException");
		} catch (IOException e) {
			Logger.logException(e);
			sendFailure("IOException");
		} catch (Exception e) {
			Logger.logException(e);
			sendFailure("Exception");
		}
	}

	private void sendSuccess(String response) {
		Message message = new Message();
		message.what = 1;
		message.obj = response;
		this.handler.sendMessage(message);
	}

	private void sendFailure(String error) {
		Message message = new Message();
		message.what = 2;
		message.obj = error;
		this.handler.sendMessage(message);
	}

	private void sendUnauthorized(String error) {
		Message message = new Message();
		message.what = 3;
		message.obj = error;
		this.handler.sendMessage(message);
	}

}
