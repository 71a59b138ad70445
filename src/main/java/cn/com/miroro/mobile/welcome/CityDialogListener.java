/*
 * Closes the city dialog screen once a city is picked and opens the main tabs; the chosen city id
 * and name are not used here.
 */
package cn.com.miroro.mobile.welcome;

import android.content.Intent;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenCallback;

class CityDialogListener implements CityChosenCallback {

    final CityDialogActivity activity;

    CityDialogListener(CityDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityChosen(String cityId, String cityName) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        // The main tabs are started before this activity finishes, while it can still launch them.
        activity.startActivity(intent);
        activity.citySelectDialog.dismiss();
        activity.finish();
    }

}
