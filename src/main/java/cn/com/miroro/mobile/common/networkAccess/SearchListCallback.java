/*
 * Receives a search request's outcome: the parsed search body, a server error, or a failure with
 * nothing usable.
 */
package cn.com.miroro.mobile.common.networkAccess;

import cn.com.miroro.mobile.item.search.ResponseBody;

/**
 * The search form of ObjectResponseCallback: the envelope is the search ResponseBody.
 */
public interface SearchListCallback<T> {

	void onSuccess(ResponseBody<T> response);

	void onError(int error, String msg);

	void onFailure();
}
