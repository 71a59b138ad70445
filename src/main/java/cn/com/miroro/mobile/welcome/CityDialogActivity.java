/*
 * Activity whose only job is to show a city selection dialog at startup. The choice goes to
 * CityDialogListener. Because the dialog is made non-cancelable, the back key is handled only by
 * BackPressExitListener.
 */
package cn.com.miroro.mobile.welcome;

import android.os.Bundle;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CitySelectDialog;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenCallback;

public class CityDialogActivity extends BaseActivity {

	CitySelectDialog citySelectDialog;
	long exitTime = 0;
	private CityChosenCallback citySelectListener = new CityDialogListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.push(this);
		setContentView(R.layout.activity_city_select_dialog);
		// The dialog and its listener are created once per activity instance.
		if (citySelectDialog == null) {
			citySelectDialog = new CitySelectDialog(this);
			citySelectDialog.setListener(this.citySelectListener);
		}
		// Non-cancelable means touches outside and the default back handling do not close the
		// dialog, so BackPressExitListener receives the back key instead.
		citySelectDialog.setCancelable(false);
		citySelectDialog.setOnKeyListener(new BackPressExitListener(this));
		try {
			citySelectDialog.show();
		} catch (Exception e) {
		}

	}
}
