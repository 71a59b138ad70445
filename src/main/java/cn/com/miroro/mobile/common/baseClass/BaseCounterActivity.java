/*
 * Caps how many of these activities stay alive. Each instance joins a static list in onCreate and
 * leaves it in onDestroy. Once the list holds 30 or more entries, all entries older than the
 * newest 30 are finished.
 */
package cn.com.miroro.mobile.common.baseClass;

import android.os.Bundle;

import cn.com.miroro.mobile.common.log.Logger;

import java.util.ArrayList;

public class BaseCounterActivity extends BaseActivity {
	private static final String TAG5 = BaseCounterActivity.class.getSimpleName();

	private static ArrayList<BaseCounterActivity> activityStack = new ArrayList<BaseCounterActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pushActivity();

		if (this.isStackFull()) {
			Logger.printWarning(TAG5, "onCreate, Activity count is over 30 clean the Activity stack now...");
			this.finishOldActivities();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.popActivity();
	}

	private void finishOldActivities() {
		// With 31 entries the loop runs only for index 0. finish only requests closing, so the
		// entry leaves the list later through popActivity.
		for (int i = 0; i < activityStack.size() - 30; i++) {
			if (!activityStack.get(i).isFinishing()) {
				activityStack.get(i).finish();
			}
		}
	}

	private boolean isStackFull() {
		return activityStack.size() >= 30;
	}

	private void pushActivity() {
		activityStack.add(this);
		Logger.printWarning(TAG5, "pushActivityIntoStack, BaseCounterActivity count is: " + activityStack.size());
	}

	private void popActivity() {
		activityStack.remove(this);
		Logger.printWarning(TAG5, "popActivityFromStack, BaseCounterActivity count is: " + activityStack.size());
	}
}
