/*
 * Lets the user pick one e-voucher for an order, or none. The list either arrives in the launching
 * intent (voucherRequestResult 1) or is fetched through EvoucherFetcher, whose callback
 * VoucherSelectCallback writes into this activity's package-private fields and calls refreshViews.
 * A tap on an eligible voucher toggles its selection and closes the screen at once; cancel and
 * back also close it. Each of these three exits returns RESULT_OK with the chosen id, the list,
 * the request result and the select state.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.EvoucherEntity;
import cn.com.miroro.mobile.common.log.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyAvailableEvoucherActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView voucherListView;
	private EvoucherListAdapter listAdapter;
	LoadingDialog loadingDialog;
	private View headerView;
	private View footerView;
	String currentVoucherId;
	/**
	 * 1 after a list is loaded and 2 otherwise; readIntent skips fetching when the intent carries
	 * 1.
	 */
	int voucherRequestResult;
	/**
	 * 1 when a voucher is selected, 2 when none is.
	 */
	int voucherSelectState;
	private LinearLayout emptyLayout;
	List<EvoucherEntity> vouchers = new ArrayList<EvoucherEntity>();
	/**
	 * Replaced by the intent's orderAmount extra and compared with each voucher's threshold to
	 * decide eligibility.
	 */
	BigDecimal orderAmount = new BigDecimal("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_available_evoucher);
		loadingDialog = new LoadingDialog(this);
		// initViews must run before readIntent, because readIntent may call refreshViews, which
		// needs the header, list and adapter.
		initViews();
		readIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.printInfo("vivi", "执行onResume");
	}

	/**
	 * 读取值
	 */
	private void readIntent() {
		Intent intent = getIntent();
		// 读取请求结果和订单总金额
		voucherRequestResult = intent.getIntExtra("voucherRequestResult", 2);
		// orderAmount must be a numeric string; a null or non-numeric extra makes the BigDecimal
		// constructor throw.
		orderAmount = new BigDecimal(intent.getStringExtra("orderAmount"));
		if (voucherRequestResult == 1) {
			// With a list already loaded, the selection flags are rebuilt from the passed
			// currentVoucherId: only vouchers whose id equals it are marked, and select state 2
			// clears them all.
			vouchers = (ArrayList<EvoucherEntity>) getIntent().getSerializableExtra("voucherlist");

			// 读取上个页面传来的currentVoucherId
			currentVoucherId = intent.getStringExtra("currentVoucherId");
			voucherSelectState = intent.getIntExtra("voucherSelectState", 2);

			if (voucherSelectState == 1) {// 有选中的优惠券
				for (int i = 0; i < vouchers.size(); i++) {
					if (vouchers.get(i).getVoucherId() != null && vouchers.get(i).getVoucherId().equals(currentVoucherId)) {
						vouchers.get(i).setSelected(true);
					} else {
						vouchers.get(i).setSelected(false);
					}
				}
			} else {
				for (int i = 0; i < vouchers.size(); i++) {
					vouchers.get(i).setSelected(false);
				}
			}
			Logger.printInfo("vivi", "currentVoucherId=" + currentVoucherId);
			Logger.printInfo("vivi", "orderTotalAmount=" + orderAmount.toString());
			Logger.printInfo("vivi", "voucherSelected=" + voucherSelectState);
			refreshViews();

			for (int i = 0; i < vouchers.size(); i++) {
				Logger.printInfo("evoucherList" + i + ":", "id:" + vouchers.get(i).getVoucherId() + " discount:" + vouchers.get(i).getDiscount() + " threshold" + vouchers.get(i).getThreshold() + " isSeceted:" + vouchers.get(i).isSelected());
			}
		} else {
			// Otherwise the list is fetched, and the result arrives through VoucherSelectCallback.
			requestVouchers();
		}
	}

	/**
	 * Shows the loading dialog before fetching; each VoucherSelectCallback method dismisses it
	 * unless the activity is finishing.
	 */
	private void requestVouchers() {
		loadingDialog.show();
		EvoucherFetcher evoucherFetcher = new EvoucherFetcher(this);
		evoucherFetcher.fetchEvouchers(orderAmount, new VoucherSelectCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 602 is the login screen started by VoucherSelectCallback.clear. After a
		// successful login the fetch is retried; otherwise the screen closes.
		if (resultCode == Activity.RESULT_OK && requestCode == 602 && data != null) {
			if (data.getBooleanExtra("isLoginSuccess", false)) {
				requestVouchers();
			} else {
				finish();
			}
		}
	}

	private void initViews() {
		findViewById(R.id.my_available_evoucher_cancel).setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		headerView = LayoutInflater.from(this).inflate(R.layout.head_my_available_evoucher, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.foot_my_evoucher, null);
		voucherListView = (ListView) findViewById(R.id.my_available_evoucher_list);
		emptyLayout = (LinearLayout) findViewById(R.id.my_empty_linearlayout);
		// The adapter is created while vouchers is still empty and orderAmount is 0.00;
		// refreshViews later gives it the real values.
		listAdapter = new EvoucherListAdapter(this, orderAmount, vouchers, currentVoucherId);
		// The header is added before setAdapter, so the header takes position 0 and voucher i sits
		// at list position i + 1.
		voucherListView.addHeaderView(headerView);
		voucherListView.setAdapter(listAdapter);
		voucherListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel returns the current selection with the same extras as back and as a voucher tap.
		switch (v.getId()) {
		case R.id.my_available_evoucher_cancel:
			Intent intent = new Intent();
			intent.putExtra("currentVoucherId", currentVoucherId);
			intent.putExtra("list", (Serializable) vouchers);
			intent.putExtra("voucherRequestResult", voucherRequestResult);
			intent.putExtra("voucherSelectState", voucherSelectState);
			for (int i = 0; i < vouchers.size(); i++) {
				Logger.printInfo("将传递回来的list是:" + i + ":", "id:" + vouchers.get(i).getVoucherId() + " discount:" + vouchers.get(i).getDiscount() + " threshold" + vouchers.get(i).getThreshold());
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and a position past the last voucher is the footer, so only
		// positions 1 to size map to vouchers, at index position - 1. Example: tapping position 3
		// picks vouchers.get(2).
		if (position - 1 >= 0 && position - 1 < vouchers.size()) {
			EvoucherEntity currentVoucher = vouchers.get(position - 1);
			if (orderAmount == null) {
				CommonUtils.showLongToast(this, getString(R.string.failed_get_total_amount));
				finish();
			} else {
				// A voucher is eligible when the order amount is at least its threshold; for
				// example, an order of 100.00 qualifies for a threshold of 100.00 but not for
				// 120.00. Taps on ineligible vouchers do nothing.
				if (orderAmount.compareTo(currentVoucher.getThreshold()) >= 0) {
					// Selecting clears every flag first, so at most one voucher is selected.
					// Tapping the already selected voucher deselects it and leaves none.
					if (!currentVoucher.isSelected()) {
						for (int i = 0; i < vouchers.size(); i++) {
							vouchers.get(i).setSelected(false);
						}

						currentVoucher.setSelected(true);
						voucherSelectState = 1;// 有选中的优惠券
						currentVoucherId = currentVoucher.getVoucherId();
					} else {
						currentVoucher.setSelected(false);
						voucherSelectState = 2;// 无选中的优惠券
						currentVoucherId = null;
					}

					// The result extras match those sent by cancel and back. The screen then
					// closes, so one tap both changes and confirms the choice.
					listAdapter.setVouchers(vouchers, currentVoucher.getVoucherId());
					Intent intent = new Intent();
					intent.putExtra("currentVoucherId", currentVoucherId);
					intent.putExtra("list", (Serializable) vouchers);
					intent.putExtra("voucherRequestResult", voucherRequestResult);
					intent.putExtra("voucherSelectState", voucherSelectState);
					for (int i = 0; i < vouchers.size(); i++) {
						Logger.printInfo("将传递回来的list是:" + i + ":", "id:" + vouchers.get(i).getVoucherId() + " discount:" + vouchers.get(i).getDiscount() + " threshold" + vouchers.get(i).getThreshold());
					}
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}

		}

	}

	/**
	 * Called after the list or the amount changes: it toggles the header and the empty view, then
	 * passes the list, amount and selected id to the adapter.
	 */
	final void refreshViews() {
		if (vouchers != null && vouchers.size() > 0) {
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.INVISIBLE);
		}
		listAdapter.setVouchersAndCoupon(vouchers, orderAmount, currentVoucherId);
		if (vouchers == null || vouchers.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			voucherListView.removeFooterView(footerView);
		} else {
			emptyLayout.setVisibility(View.GONE);
			voucherListView.addFooterView(footerView);
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns the same extras as the cancel button before the default back handling
		// closes the activity.
		Intent intent = new Intent();
		intent.putExtra("currentVoucherId", currentVoucherId);
		intent.putExtra("list", (Serializable) vouchers);
		intent.putExtra("voucherRequestResult", voucherRequestResult);
		intent.putExtra("voucherSelectState", voucherSelectState);
		for (int i = 0; i < vouchers.size(); i++) {
			Logger.printInfo("将传递回来的list是:" + i + ":", "id:" + vouchers.get(i).getVoucherId() + " discount:" + vouchers.get(i).getDiscount() + " threshold" + vouchers.get(i).getThreshold());
		}
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}
}
