/*
 * Forwards each onViewClick call of the shared listener to the owning fragment's onNoDoubleClick,
 * so subclasses handle clicks there.
 */
package cn.com.miroro.mobile.common.baseClass;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class BaseFragmentClickListener extends ThrottledClickListener {
	final BaseFragment fragment;

	BaseFragmentClickListener(BaseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View view) {
		fragment.onNoDoubleClick(view);
	}

}
