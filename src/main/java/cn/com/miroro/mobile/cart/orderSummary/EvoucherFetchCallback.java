/*
 * Network callback for the voucher-list request: success parses the response against the given
 * amount and hands the vouchers to the EvoucherListView, failure forwards the code and message,
 * and an unauthorized response calls the view's clear method.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.EvoucherEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.math.BigDecimal;
import java.util.List;

class EvoucherFetchCallback extends BusinessCallback {

    final EvoucherFetcher owner;

    //param variable
    private final BigDecimal amount;
    private final EvoucherListView listener;

	EvoucherFetchCallback(EvoucherFetcher owner,
                          Context context,
                          BigDecimal amount,
                          EvoucherListView listener) {
		super(context);
        this.owner = owner;
        // The amount is held only so it can be passed to parseEvouchers once the response arrives.
        this.amount = amount;
        this.listener = listener;
	}
	@Override
	public void onSuccess(String response) {
        // Parsing uses the fetcher's activity as its context.
        List<EvoucherEntity> vouchers = ResponseParser.parseEvouchers(owner.activity, response, amount);
        listener.showEvouchers(vouchers);
	}

	@Override
	public void onFailure(ErrorType type, int errorCode, String errorMessage) {
        listener.showError(errorCode, errorMessage);
	}

	@Override
	protected void handleUnauthorized() {
        // OrderSummaryVoucherCallback implements clear by opening the login screen.
        listener.clear();
	}

}
