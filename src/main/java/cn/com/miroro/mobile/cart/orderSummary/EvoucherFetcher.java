/*
 * Starts the voucher-list request: each fetchEvouchers call builds a fresh RequestManager and an
 * EvoucherFetchCallback carrying the amount and the view to notify, then posts to the voucher list
 * endpoint built with argument 2.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.app.Activity;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.math.BigDecimal;

public class EvoucherFetcher {

	/**
	 * Package-visible so EvoucherFetchCallback can use it as the parsing context.
	 */
	Activity activity;

	public EvoucherFetcher(Activity activity) {
		this.activity = activity;
	}

	public void fetchEvouchers(BigDecimal amount, EvoucherListView voucherListView) {
		RequestManager requestManager = new RequestManager(activity);
		BusinessCallback businessCallback = new EvoucherFetchCallback(this, activity, amount, voucherListView);
		requestManager.post(ApiEndpoints.voucherListUrl(2), businessCallback);
	}
}
