/*
 * Click handler that closes RecieverOptionActivity, first opening MainTabActivity when the
 * activity's firstGoto flag is set.
 */
package cn.com.miroro.mobile.welcome;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.store.StoreMapUtils;

class LaunchMainClickListener implements android.view.View.OnClickListener {
	final RecieverOptionActivity activity;

	LaunchMainClickListener(RecieverOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstGoto) {
			Intent intent = new Intent(activity, MainTabActivity.class);
			activity.startActivity(intent);
			activity.finish();
			// Without a selected store, the main screen is reset to tab 0 and every other activity
			// in ActivityStack is finished.
			if (!StoreMapUtils.hasSelectedStore(activity)) {
				MainTabActivity.selectedTabIndex = 0;
				ActivityStack.finishOthers(MainTabActivity.class);
			}
		} else {
			activity.finish();
		}
	}
}
