/*
 * Last guide page, with two buttons that either go straight on or first pick a default store. If a
 * store is already selected, the chosen screen opens at once. Otherwise it loads the city list and
 * then that city's stores through the two callback classes. Those callbacks read and write the
 * package-visible activity and cityId fields, and call back into loadStores and the enter methods.
 * Each enter method records that the user came from the guide and finishes the hosting activity,
 * which removes the guide from the back stack.
 */
package cn.com.miroro.mobile.welcome.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreMapUtils;
import cn.com.miroro.mobile.welcome.RecieverOptionActivity;

public class StartShoppingFragment extends BaseFragment {

    private LinearLayout homepageEntrance;
    private Button startShoppingButton;
    private Button chooseAddressButton;

    /**
     * Captured in onCreate and shared with both callbacks, which use it for toasts, preferences
     * and navigation.
     */
    Activity activity;
    /**
     * Written by ProvinceLoadCallback before it calls loadStores, which sends it with the store
     * request.
     */
    String cityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_shopping, null);
        chooseAddressButton = (Button) view.findViewById(R.id.btn_choose_address);
        startShoppingButton = (Button) view.findViewById(R.id.btn_start_shopping);
        homepageEntrance = (LinearLayout) view.findViewById(R.id.ll_homepage_entrance);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homepageEntrance.getLayoutParams();
        // Places the button row five sixths down the screen: a 1920-pixel-high display gives a top
        // margin of 1600.
        layoutParams.topMargin = screenHeight * 5 / 6;
        homepageEntrance.setLayoutParams(layoutParams);
        // Both buttons route their clicks through onNoDoubleClick below.
        setNoDoubleClick(startShoppingButton);
        setNoDoubleClick(chooseAddressButton);
        return view;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_address:
                if (StoreMapUtils.hasSelectedStore(activity)) {
                    enterReceiverOption();
                } else {
                    // False makes the callbacks end in the receiver option screen instead of the
                    // main tabs.
                    loadProvinces(false);
                }
                break;
            case R.id.btn_start_shopping:
                if (StoreMapUtils.hasSelectedStore(activity)) {
                    enterMainTab();
                } else {
                    loadProvinces(true);
                }
                break;
        }
    }

    private void loadProvinces(boolean startShopping) {
        StoreDataLoader storeDataLoader = new StoreDataLoader(activity.getApplicationContext());
        storeDataLoader.loadCityData(new ProvinceLoadCallback(this, startShopping));
    }

    void loadStores(boolean startShopping) {
        StoreDataLoader storeDataLoader = new StoreDataLoader(activity.getApplicationContext());
        storeDataLoader.refreshStores(cityId, new StoreLoadCallback(this, startShopping));
    }

    final void enterMainTab() {
        markEnteredFromGuide();
        Intent intent = new Intent();
        intent.setClass(activity, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(new Intent(activity, MainTabActivity.class));
        activity.finish();
    }

    final void enterReceiverOption() {
        markEnteredFromGuide();
        Intent firstGotoOption = new Intent();
        firstGotoOption.putExtra("firstGotoRecieverOption", true);
        firstGotoOption.setClass(activity, RecieverOptionActivity.class);
        activity.startActivity(firstGotoOption);
        activity.finish();
    }

    private void markEnteredFromGuide() {
        // Sets the enterFromGuide preference to true; nothing here clears it again.
        PreferenceUtil.putBoolean(activity, "enterFromGuide", true);
    }

}
