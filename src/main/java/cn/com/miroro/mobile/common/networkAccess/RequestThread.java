/*
 * Thread that runs HttpRequester.executeRequest off the caller's thread; requestType carries the
 * method codes 1 to 4 that executeRequest switches on.
 */
package cn.com.miroro.mobile.common.networkAccess;

class RequestThread extends Thread {

	final HttpRequester requester;

	private final String url;

	private final String body;

	private final int requestType;

	RequestThread(HttpRequester requester, String url, String body,
			int requestType) {
		super();
		this.requester = requester;
		this.url = url;
		this.body = body;
		this.requestType = requestType;
	}

	@Override
	public void run() {
		requester.executeRequest(url, body, requestType);
	}

}
