/*
 * Shows the signed-in user's delivery addresses and opens AddressManagerActivity to add a new one.
 * The list is fetched again from the server on every onResume, so changes made elsewhere show up
 * on return. After loading, if no entry's id equals the user's default address id, the first entry
 * is sent to the server as the new default.
 */
package cn.com.miroro.mobile.account.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.DebugLog;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.cart.deliveryMethodOption.AddressAdapter;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电商地址管理
 */
public class MyAddressActivity extends BaseActivity {
	private ImageView backImage;
	private TextView addAddressText;
	private ListView addressListView;
	AddressAdapter addressAdapter;
	private List<AddressEntity> addresses = new ArrayList<AddressEntity>();
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_address);
		// Opens login when not logged in but still builds this screen, so it is there to return
		// to.
		if (!new UserInfoRequester(this).isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
		initViews();
	}

	private void initViews() {
		addAddressText = (TextView) findViewById(R.id.delivery_option_add_address);
		setOnNoDoubleClick(addAddressText);

		backImage = (ImageView) findViewById(R.id.iv_delivery_address_back);
		setOnNoDoubleClick(backImage);

		loadingDialog = new LoadingDialog(this);

		initList();
	}

	private void initList() {
		addressListView = (ListView) findViewById(R.id.delivery_address_listView);
		addressAdapter = new AddressAdapter(this.getApplicationContext(), addresses, '1');
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delivery_address_back: // 电商地址管理-返回按钮
			this.finish();
			return;
		case R.id.delivery_option_add_address: // 地址管理添加地址
			// New addresses are allowed only while fewer than 10 are listed.
			if (addressAdapter.getCount() < 10) {
				Intent intent = new Intent();
				intent.setClass(this, AddressManagerActivity.class);
				intent.putExtra("manageType", 1);
				startActivity(intent);
			} else {
				CommonUtils.showShortToast(this, getString(R.string.add_address_count_full));
				DebugLog.log("add_address_count_full");
			}
			return;
		default:
			break;
		}
	}
	
	/** 刷新当前界面 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here covers both the first display and the return from AddressManagerActivity.
		loadAddresses();
	}

	private void loadAddresses() {
		loadingDialog.show();
		UserInfoEntity userInfo = UserInfoEntity.getInstance(this);
		AddressModel addressModel = AddressModel.getInstance(this);
		// Refreshes from the server using the stored default id; AddressListLoadCallback receives
		// the list.
		addressModel.refreshFromServer(userInfo.getDefaultAddressId(), new AddressListLoadCallback(this));
	}

	/**
	 * 显示地址列表并挑选出默认地址
	 */
	final void showAddresses(final List<AddressEntity> addresses) {
		// 如果地址列表不存在，停
		if (addresses == null || addresses.size() == 0) {
			// An empty or null result clears the old entries so none stay on screen.
			this.addresses.clear();
			this.addressAdapter.notifyDataSetChanged();
			loadingDialog.dismiss();
			return;
		}

		this.addresses.clear();
		this.addresses.addAll(addresses);
		addressAdapter.notifyDataSetChanged();

		UserInfoEntity userInfo = UserInfoEntity.getInstance(this);
		// 比较地址是不是默认的，如果不是默认的重新设置一次
		boolean isDefault = false;
		for (AddressEntity address : this.addresses) {
			// The default id is turned into a string before the comparison, so a null id becomes
			// "null" and matches no entry.
			if (address.getAddressId().equals(userInfo.getDefaultAddressId() + "")) {
				isDefault = true;
				break;
			}
		}
		if (!isDefault) {
			// 如果没有默认地址，把第一条设置为默认
			AddressEntity firstAddress = this.addresses.get(0);
			setDefault(firstAddress);
		} else {
			loadingDialog.dismiss();
		}
	}

	private void setDefault(AddressEntity address) {
		AddressModel addressModel = AddressModel.getInstance(this);
		// The request uses the address id; MyAddressSetDefaultCallback also gets the entity.
		addressModel.setDefaultAddress(address.getAddressId(), new MyAddressSetDefaultCallback(this, address));
	}
}
