/*
 * Stand-in for the Alipay SDK's PayTask, which no registry serves. pay answers as when the user
 * leaves Alipay without paying: resultStatus 6001 ("user cancelled"), in the SDK's result form
 * resultStatus={..};memo={..};result={..}. Only a test's own call to setResultStatusForTest may
 * make it answer another status (e.g. "9000", paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String CANCELLED = "6001";
	private static volatile String resultStatus = CANCELLED;

	public PayTask(Activity activity) {
	}

	/** For tests only: the status the next payments answer; null restores "6001". */
	public static void setResultStatusForTest(String status) {
		resultStatus = status == null ? CANCELLED : status;
	}

	/** Blocks until the user leaves Alipay, so callers run it off the main thread. */
	public String pay(String orderInfo, boolean showLoading) {
		// Answers at once and ignores orderInfo and showLoading; the SDK's pay opens Alipay for
		// the order and waits.
		String status = resultStatus;
		String memo = "9000".equals(status) ? "处理成功" : CANCELLED.equals(status) ? "用户中途取消" : "支付未完成";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
