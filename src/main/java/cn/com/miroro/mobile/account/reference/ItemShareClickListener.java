/*
 * Click handler for one list row's share icon. If WeChat is installed it opens the activity's
 * share panel and share dialog for that row's event; otherwise it shows a toast saying sharing is
 * unavailable.
 */
package cn.com.miroro.mobile.account.reference;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.account.login.wechat.WeChatShare;

class ItemShareClickListener extends ThrottledClickListener {
	final ReferenceItemHolder holder;
	private final EvoucherEntity entity;

	ItemShareClickListener(ReferenceItemHolder referenceItemHolder, EvoucherEntity entity) {
		this.holder = referenceItemHolder;
		this.entity = entity;
	}

	@Override
	public void onViewClick(View view) {
		WeChatShare share = new WeChatShare(holder.referenceActivity);
		// The check runs before showEvent so that without WeChat the list stays visible; showEvent
		// checks again before opening the dialog.
		if (share.isWeChatInstalled()) {
			holder.referenceActivity.showEvent(entity, true);
		} else {
			CommonUtils.showShortToast(holder.referenceActivity,
					holder.referenceActivity.getString(R.string.login_wechat_not_install_cant_share));
		}
	}
}
