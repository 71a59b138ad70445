/*
 * Forwards each onViewClick call from the shared click listener to the owning
 * BaseFragmentActivity's onNoDoubleClick, passing the clicked view unchanged.
 */
package cn.com.miroro.mobile.common.baseClass;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class BaseFragmentActivityClickListener extends ThrottledClickListener {
	final BaseFragmentActivity activity;

	BaseFragmentActivityClickListener(BaseFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onViewClick(View view) {
		activity.onNoDoubleClick(view);
	}
}
