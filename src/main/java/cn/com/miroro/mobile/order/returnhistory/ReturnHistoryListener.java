/*
 * Callbacks through which the return-history request reports loaded entries, errors and
 * completion.
 */
package cn.com.miroro.mobile.order.returnhistory;

import java.util.List;

interface ReturnHistoryListener {

	void onDataLoaded(String storeName,List<ReturnHistoryEntity> result);

	void onError(int errorCode, String message);

	void onFinished();

}
