/*
 * Screen listing the user's vouchers under three tabs: unused, used and voided. onCreate builds
 * the views and calls loadEvoucher, which posts the list request with EvoucherListCallback. That
 * callback fills evoucherList, calls classifyEvoucher to split it by usage flag, and calls showTab
 * to push the chosen list into the one shared EvoucherAdapter. Tab clicks call updateTabStyle and
 * showTab together. An unauthorized reply starts login with request code 8888, and
 * onActivityResult then either reloads or closes.
 */
package cn.com.miroro.mobile.account.myEvoucher;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.EvoucherEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyEvoucherActivity extends BaseActivity {
	private static final String TAG = "MyEvoucherActivity";
	/**
	 * Package-visible, like headView, footView, evoucherList and currentTab, so that
	 * EvoucherListCallback can drive the screen.
	 */
	LoadingDialog loadingDialog;

	private LinearLayout singleUseLayout;// 一次性使用提示
	private ImageButton backButton;
	private TextView emptyNoticeText;
	private TextView unusedCountText;
	private TextView usedCountText;
	private TextView voidedCountText;
	/**
	 * Indexed by tab number, with 0 unused, 1 used and 2 voided, matching showTab and
	 * updateTabStyle.
	 */
	private TextView[] tabTexts;
	private LinearLayout emptyLayout;// 优惠券列表为空时的提示图片
	private ListView listView;
	View headView;
	View footView;
	private EvoucherAdapter adapter; // 列表适配器
	List<EvoucherEntity> evoucherList;
	/**
	 * The callback redraws this tab after a load, so a tab picked before the data arrives is kept.
	 */
	int currentTab; // 记录当前显示的分页内容
	private List<EvoucherEntity> unusedList; // 未使用的优惠券
	private List<EvoucherEntity> usedList; // 已使用的优惠券
	private List<EvoucherEntity> voidedList; // 已作废的优惠券

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evoucher);
		Logger.printDebug(TAG, "onCreate");
		// initViews must come first, because loadEvoucher uses the loadingDialog, headView and
		// footView it creates.
		initViews();
		
		loadEvoucher();
	}

	private void loadEvoucher() {
		loadingDialog.show();
		// Header and footer stay hidden until EvoucherListCallback.onSuccess shows them.
		footView.setVisibility(View.GONE);
		headView.setVisibility(View.GONE);
		RequestManager manager = new RequestManager(this);
		EvoucherListCallback callback = new EvoucherListCallback(this, this);
		manager.post(ApiEndpoints.voucherListUrl(0), callback);
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		footView = LayoutInflater.from(this).inflate(
				R.layout.foot_my_evoucher, null);
		headView = LayoutInflater.from(this).inflate(
				R.layout.head_my_evoucher, null);
		singleUseLayout = (LinearLayout) headView
				.findViewById(R.id.ll_use_single_head_my_evoucher);

		emptyNoticeText = (TextView) findViewById(R.id.empty_notice_tv);
		headView.findViewById(R.id.ll_unused_head_my_evoucher)
				.setOnClickListener(this);
		headView.findViewById(R.id.ll_used_head_my_evoucher)
				.setOnClickListener(this);
		headView.findViewById(R.id.ll_voided_head_my_evoucher)
				.setOnClickListener(this);
		unusedCountText = (TextView) headView
				.findViewById(R.id.tv_unused_head_my_evoucher);
		usedCountText = (TextView) headView
				.findViewById(R.id.tv_used_head_my_evoucher);
		voidedCountText = (TextView) headView.findViewById(R.id.tv_voided_head_my_evoucher);
		
		tabTexts=new TextView[3];
		tabTexts[0]=unusedCountText;
		tabTexts[1]=usedCountText;
		tabTexts[2]=voidedCountText;
				
		emptyLayout = (LinearLayout) findViewById(R.id.empty_evoucher_lly);
		listView = (ListView) findViewById(R.id.evoucher_lv);
		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(headView);
		listView.addFooterView(footView);

		// unusedList is still null here, so the adapter starts with its own empty list until
		// showTab gives it data.
		adapter = new EvoucherAdapter(this, unusedList);
		listView.setAdapter(adapter);

		backButton = (ImageButton) findViewById(R.id.ib_myEvoucherBack);
		// Highlights tab 0 to match the default currentTab set next.
		updateTabStyle(0);
		currentTab = 0; // 默认显示第一个分页
		backButton.setOnClickListener(this);
		findViewById(R.id.ib_myEvoucherBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_myEvoucherBack:
			finish();
			break;
		case R.id.ll_unused_head_my_evoucher:
			updateTabStyle(0);
			showTab(0);
			break;
		case R.id.ll_used_head_my_evoucher:
			updateTabStyle(1);
			showTab(1);
			break;
		case R.id.ll_voided_head_my_evoucher:
			updateTabStyle(2);
			showTab(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 对优惠券进行分类。根据优惠券对应的code，将其分到可用，不可用，已使用的优惠券List
	 */
	void classifyEvoucher(List<EvoucherEntity> list) {
		// The three lists are rebuilt on each call, so a null input leaves every tab empty instead
		// of keeping old data.
		unusedList = new ArrayList<EvoucherEntity>();
		usedList = new ArrayList<EvoucherEntity>();
		voidedList = new ArrayList<EvoucherEntity>();
		if (list == null) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			EvoucherEntity entity = list.get(i);
			// 需将服务器返回字段中空格去掉
			String usageFlag = entity.getUsageFlag();
			// Flags are trimmed first, so " 2 " still lands in unusedList.
			if (usageFlag != null) {
				usageFlag = usageFlag.trim();
			}
			// Flag 1 goes to voided, 2 to unused and 4 to used; any other value, or null, appears
			// in no tab.
			if ("1".equals(usageFlag)) {
				voidedList.add(entity);
			} else if ("2".equals(usageFlag)) {
				unusedList.add(entity);
			} else if ("4".equals(usageFlag)) {
				usedList.add(entity);
			} 
		}

	}

	/**
	 * Gives the tab at position the selected text colour and the red indicator, and the others the
	 * grey colour and the white one; it only restyles, while showTab changes the content.
	 */
	private void updateTabStyle(int position) {
		Drawable tabRed = getResources().getDrawable(R.drawable.indicator_shape_red);
		Drawable tabWhite = getResources().getDrawable(R.drawable.indicator_shape_white);

		for (int i = 0; i < tabTexts.length; i++) {
			if (i == position) {
				// setCompoundDrawables draws nothing without bounds, so the bounds are first set
				// to the drawable's minimum size.
				tabRed.setBounds(0, 0, tabRed.getMinimumWidth(), tabRed.getMinimumHeight());
				tabTexts[i].setTextColor(0xfffd6943);
				tabTexts[i].setCompoundDrawables(null, null, null, tabRed);
			} else {
				tabWhite.setBounds(0, 0, tabWhite.getMinimumWidth(), tabWhite.getMinimumHeight());
				tabTexts[i].setTextColor(0xff505050);
				tabTexts[i].setCompoundDrawables(null, null, null, tabWhite);
			}
		}
	}

	/**
	 * Any index other than 0 or 1 is treated as the voided tab.
	 */
	final void showTab(int index) {
		List<EvoucherEntity> showList;

		currentTab = index;
		if (0 == currentTab) {
			emptyNoticeText.setText(getString(R.string.no_useable_evoucher));
			showList = unusedList;
		} else if (1 == currentTab) {
			emptyNoticeText.setText(getString(R.string.no_used_evoucher));
			showList = usedList;
		} else {
			emptyNoticeText.setText(getString(R.string.no_voided_evoucher));
			showList = voidedList;
		}
		// A null list, as before data loads, counts as empty: the empty notice shows and the
		// footer hides.
		if (showList != null && showList.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			footView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			footView.setVisibility(View.GONE);
		}
		adapter.setData(showList);

		// The single-use notice shows only on tab 0, and only while at least one unused voucher
		// exists.
		if (index == 0 && unusedList != null && unusedList.size() > 0) {// 未使用优惠券大于0张才显示一次性使用提示
			singleUseLayout.setVisibility(View.VISIBLE);
		} else {
			singleUseLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as backing out of login, leaves the screen as it
		// is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 8888:
				// Missing data or a false isLoginSuccess closes the screen; only a confirmed login
				// reloads the list.
				if (data != null) {
					boolean isSuccess = data.getBooleanExtra(
							"isLoginSuccess", false);
					if (isSuccess) { // 登录成功
						Logger.printDebug(TAG, "isSuccess:" + isSuccess);
						loadEvoucher();
					} else {
						finish();
					}
				} else {
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

}
