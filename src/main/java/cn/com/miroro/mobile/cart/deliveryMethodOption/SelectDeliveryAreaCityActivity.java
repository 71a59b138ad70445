/*
 * Presents a city picker, started from the delivery-area button of the address screen. The
 * layout's city list is seeded with the cached current city id, and picks go to a CityPickListener
 * built with this activity.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenHandler;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CitySelectLayout;

public class SelectDeliveryAreaCityActivity extends BaseActivity {
	/** 城市选择控件 */
	CitySelectLayout citySelectLayout;
	/** 取消 */
	private ImageView cancelButton;
	/** 标题 */
	private TextView titleView;
	protected long lastClickTime = 0;
	/** 请求对话框 */
	private ProgressDialog progressDialog;

	/**
	 * Built during field initialization, before onCreate runs, and attached to the list in
	 * initViews.
	 */
	private CityChosenHandler cityChooseListener = new CityPickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		// Non-cancelable, so a back press does not dismiss it while it shows.
		progressDialog.setCancelable(false);
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// initViews sets the content view itself, so the view lookups below need it to come first.
		setContentView(R.layout.dialog_city_choose);
		titleView = (TextView) findViewById(R.id.category_item_title);
		titleView.setText(getString(R.string.select_city));
		cancelButton = (ImageView) findViewById(R.id.city_choose_cancel);
		cancelButton.setOnClickListener(new FinishClickListener(this));
		citySelectLayout = (CitySelectLayout) findViewById(R.id.choose_city_list_layout);
		String currentCityId = StoreCache.getCurrentCityId(this);
		// Fills the list using mode '2' and the cached current city id.
		citySelectLayout.setDataWithKeyword('2', currentCityId);
		citySelectLayout.setOnChooseCityListener(cityChooseListener);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
