/*
 * Login-success hook that loads the event list; ReferenceActivity registers it when no default
 * event was passed.
 */
package cn.com.miroro.mobile.account.reference;

import cn.com.miroro.mobile.common.LoginSuccessListener;

class ReloadListener implements LoginSuccessListener {
	final ReferenceActivity activity;

	ReloadListener(ReferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.loadEventList();
	}
}
