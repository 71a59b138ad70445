/*
 * Throttled click handler shared by RegisterActivity's agreement link and its continue button.
 * Continue submits only while the activity's agreed flag is set, a second guard besides the
 * listener being removed when the box is unticked.
 */
package cn.com.miroro.mobile.account.login.walmart;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.ThrottledClickListener;

class RegisterClickListener extends ThrottledClickListener {
	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.new_agree_agreement:
			activity.openAgreement();
			break;
		case R.id.register_btn_continue:
			if (activity.agreed) {
				activity.submitRegister();
			}
			break;

		}
	}

}
