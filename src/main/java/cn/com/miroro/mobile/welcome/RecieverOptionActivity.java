/*
 * Screen for choosing between home delivery and pickup. The two fragments share one container:
 * each switch hides both, then adds or shows the chosen one, and the check marks on the two rows
 * follow the choice. Fragments reach the activity through PickupOptionCallback to read and set the
 * city, open the city dialog, close the screen, or report a changed store. The firstGoto flag,
 * read from the launching intent, changes what back does.
 */
package cn.com.miroro.mobile.welcome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseFragmentActivity;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CitySelectDialog;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenCallback;
import cn.com.miroro.mobile.common.widgets.TextArrowView;
import cn.com.miroro.mobile.store.StoreMapUtils;

public class RecieverOptionActivity extends BaseFragmentActivity implements PickupOptionCallback {

	private static final String TAG = RecieverOptionActivity.class.getSimpleName();

	private android.support.v4.app.FragmentManager fragmentManager;
	private TextArrowView homeDeliveryView;
	private TextArrowView pickupView;
	HomeDeliveryFragment homeDeliveryFragment;
	PickupFragment pickupFragment;
	private ImageView optionCancelButton;
	CitySelectDialog cityDialog;
	/**
	 * Taken from the "firstGotoRecieverOption" intent extra; defaults to false.
	 */
	boolean firstGoto = false;
	/**
	 * cityName and cityId start empty and change only through the PickupOptionCallback setters.
	 */
	String cityName = "";
	String cityId = "";
	private DialogInterface.OnDismissListener dismissListener = new ActivityDismissListener(this);
	private CityChosenCallback cityPickCallback = new CityPickCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstGoto = getIntent().getBooleanExtra("firstGotoRecieverOption", false);
		setContentView(R.layout.activity_reciver_option);
		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager has already restored both fragments. Finding them
		// by tag lets setupFragments show them again instead of adding duplicates to the
		// container.
		if (savedInstanceState != null) {
			homeDeliveryFragment = (HomeDeliveryFragment) fragmentManager.findFragmentByTag("homeDelivery");
			pickupFragment = (PickupFragment) fragmentManager.findFragmentByTag("pickup");
		}
		setupFragments();
	}

	private void setupFragments() {
		homeDeliveryView = (TextArrowView) findViewById(R.id.reciver_homedelievery);
		pickupView = (TextArrowView) findViewById(R.id.reciver_pickup);
		homeDeliveryView.setOnClickListener(this);
		pickupView.setOnClickListener(this);
		optionCancelButton = (ImageView) findViewById(R.id.reciver_option_cancel);
		optionCancelButton.setOnClickListener(new LaunchMainClickListener(this));

		android.support.v4.app.FragmentTransaction transaction = null;
		// Any delivery type other than 1 takes the home-delivery branch.
		if (StoreCache.getDeliveryType(getApplicationContext()) == 1) {// 当前为自提
			transaction = fragmentManager.beginTransaction();
			// Hiding both fragments first keeps only one visible in the shared container.
			hideFragments(transaction);
			homeDeliveryView.setCheckedImageViewVisible(View.INVISIBLE);
			pickupView.setCheckedImageViewVisible(View.VISIBLE);
			if (pickupFragment == null) {
				pickupFragment = new PickupFragment();
				// The tag must match the one looked up in onCreate.
				transaction.add(R.id.reciever_option_fragments, pickupFragment, "pickup");
			} else {
				transaction.show(pickupFragment);
			}
			transaction.commit();
		} else {
			transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);
			homeDeliveryView.setCheckedImageViewVisible(View.VISIBLE);
			pickupView.setCheckedImageViewVisible(View.INVISIBLE);
			if (homeDeliveryFragment == null) {
				homeDeliveryFragment = new HomeDeliveryFragment();
				transaction.add(R.id.reciever_option_fragments, homeDeliveryFragment, "homeDelivery");
			} else {
				transaction.show(homeDeliveryFragment);
			}
			transaction.commit();
		}
	}

	@Override
	public void onClick(View view) {
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Only the pickup row is matched by id. The home-delivery row, and any other view wired to
		// this listener, falls into default.
		hideFragments(transaction);
		switch (view.getId()) {
			case R.id.reciver_pickup:
				homeDeliveryView.setCheckedImageViewVisible(View.INVISIBLE);
				pickupView.setCheckedImageViewVisible(View.VISIBLE);

				if (pickupFragment == null) {
					pickupFragment = new PickupFragment();
					transaction.add(R.id.reciever_option_fragments, pickupFragment, "pickup");
				} else {
					// An existing pickup fragment refreshes its city title before it is shown
					// again. A new fragment needs no refresh.
					pickupFragment.refreshCityTitle();
					transaction.show(pickupFragment);
				}
				break;
			default:
				homeDeliveryView.setCheckedImageViewVisible(View.VISIBLE);
				pickupView.setCheckedImageViewVisible(View.INVISIBLE);

				if (homeDeliveryFragment == null) {
					homeDeliveryFragment = new HomeDeliveryFragment();
					transaction.add(R.id.reciever_option_fragments, homeDeliveryFragment, "homeDelivery");
				} else {
					// An existing home-delivery fragment restores its city before it is shown
					// again.
					homeDeliveryFragment.restoreCity();
					transaction.show(homeDeliveryFragment);
				}
				break;
		}
		transaction.commit();
	}

	/**
	 * 将所有的Fragment设为不可见
	 */
	private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
		if (homeDeliveryFragment != null) {
			transaction.hide(homeDeliveryFragment);
		}
		if (pickupFragment != null) {
			transaction.hide(pickupFragment);
		}
	}

	public void showCityDialog() {
		// The dialog is built lazily once, and its listeners are attached only at that point.
		if (cityDialog == null) {
			cityDialog = new CitySelectDialog(this);
			cityDialog.setListener(this.cityPickCallback);
			cityDialog.setOnDismissListener(this.dismissListener);
			cityDialog.setCanceledOnTouchOutside(true);
		}
		// Position 0 is selected on every show, so the dialog never reopens on the last choice.
		cityDialog.selectPosition(0);
		cityDialog.show();

	}

	public boolean isFirstGoto() {
		return firstGoto;
	}

	@Override
	public void notifyStoreChanged() {
		// If the tab activity is already open, tab 0 is selected through the static field and
		// every other activity is finished. Otherwise a new instance is started.
		if (ActivityStack.isActivityOpen(MainTabActivity.class)) {
			MainTabActivity.selectedTabIndex = 0;
			ActivityStack.finishOthers(MainTabActivity.class);
		} else {
			startActivity(new Intent(this, MainTabActivity.class));
		}
	}

	@Override
	public String getCityName() {
		return cityName;
	}

	@Override
	public String getCityId() {
		return cityId;
	}

	@Override
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	@Override
	public void setCityName(String name) {
		cityName = name;
	}

	@Override
	public void clearSelection() {
		// The dialog exists only if showCityDialog was called.
		if (cityDialog != null) {
			cityDialog.dismiss();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Outside the first visit, back only closes this screen.
		if (!this.firstGoto) {
			finish();
		} else {
			// 第一次进入返回前跳到首页
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			finish();
			// Tab 0 is forced and other activities cleared only when no store has been selected
			// yet.
			if (!StoreMapUtils.hasSelectedStore(this)) {
				MainTabActivity.selectedTabIndex = 0;
				ActivityStack.finishOthers(MainTabActivity.class);
			}
		}
	}
}
