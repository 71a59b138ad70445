/*
 * Outcome callbacks of the return submission: success with the parsed response, failure, and
 * completion.
 */
package cn.com.miroro.mobile.order.returnorder;

interface ReturnSubmitListener {

	void onSubmitSuccess(ReturnResponseEntity response);

	void onSubmitFailed();

	void onSubmitFinished();

}
