/*
 * Lets a dialog of CityDialogActivity exit the app on a double BACK press: the first press shows a
 * toast, and a second press within two seconds closes every activity and ends the process.
 */
package cn.com.miroro.mobile.welcome;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

/**
 * 双击BACK键退出应用程序
 */
class BackPressExitListener implements DialogInterface.OnKeyListener {
	final CityDialogActivity activity;

	BackPressExitListener(CityDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// An exitTime of 0 means there was no earlier press. A gap of 2000 ms or more restarts
			// the window: presses at 10.0 s and 11.5 s exit, while presses at 10.0 s and 12.5 s
			// only show the toast again.
			if ((this.activity.exitTime == 0L)
					|| (System.currentTimeMillis() - this.activity.exitTime >= 2000L)) {
				this.activity.exitTime = System.currentTimeMillis();
				int exitDuration = 2 * 1000;
				CommonUtils.showToast(this.activity,
						this.activity.getString(R.string.exit_app),
						exitDuration);
			} else {
				ActivityStack.finishAll();
				System.exit(0);

			}
			return true;
		}
		return false;
	}
}
