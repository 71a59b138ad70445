/*
 * Bottom sheet that shares an event to WeChat friends or moments. The constructor posts a
 * sharing-info request at once. ShareResponseCallback fills shareEntity and starts the icon
 * download, and BitmapLoadThread then sets bitmap and clears isLoading. Both share buttons ignore
 * taps while isLoading is true. After that a share needs both shareEntity and bitmap, and
 * tipString holds the message shown when the request failed.
 */
package cn.com.miroro.mobile.account.reference;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.account.login.wechat.WeChatShare;

import java.io.Serializable;

public class ShareDialog extends Dialog implements View.OnClickListener, Serializable {

	/**
	 * Shape of the sharing-info data object mapped by Gson: iconPath names the thumbnail, and
	 * link, title and description describe the shared webpage.
	 */
	public class ShareEntity implements Serializable {
		public String title;

		public String description;

		public String iconPath;

		public String link;

		public String eventId;
	}

	Activity activity;
	/**
	 * Set by sendRequest; cleared by a failed or unauthorized reply, an empty icon path or the end
	 * of the icon download.
	 */
	boolean isLoading;
	RefreshListener onRefreshListener;
	ShareEntity shareEntity;
	Bitmap bitmap;
	/**
	 * Failure message set by ShareResponseCallback; null until a failure sets it.
	 */
	String tipString;

	public ShareDialog(Activity activity, String eventId, RefreshListener listener) {
		super(activity, R.style.nobackdialog2);
		this.activity = activity;
		onRefreshListener = listener;

		setContentView(R.layout.dialog_share);
		findViewById(R.id.dialog_share_wx).setOnClickListener(this);
		findViewById(R.id.dialog_share_wx_circle).setOnClickListener(this);
		findViewById(R.id.dialog_share_cancel).setOnClickListener(this);

		setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialogMoveUpAnimation);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full-width window pinned to the bottom edge, with an upward slide animation.
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		// The request is sent from the constructor, so it is already running when the caller calls
		// show().
		sendRequest(eventId);
	}

	private void sendRequest(String eventId) {
		isLoading = true;
		RequestManager requestManager = new RequestManager(this.activity);
		ShareResponseCallback callback = new ShareResponseCallback(this, activity);
		requestManager.post(ApiEndpoints.sharingInfoUrl(eventId), callback);
	}

	/** 根据返回的URL下载缩略图 */
	final void loadBitmap(ShareEntity entity) {
		if (entity != null) {
			// An empty iconPath ends loading without a bitmap, which the share buttons then
			// refuse.
			if (TextUtils.isEmpty(entity.iconPath)) {
				isLoading = false;
				return;
			}
			// 先利用线程下一下
			BitmapLoadThread loadThread = new BitmapLoadThread(this, entity);
			loadThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_share_wx:
			if (!isLoading) {
				if (shareEntity != null) {
					// The friend button checks shareEntity before bitmap, so a failed request
					// shows its own message; a missing image then blocks the share without closing
					// the dialog.
					if (bitmap == null) {
						CommonUtils.showShortToast(activity, "分享的图片有问题,分享失败!");
						break;
					}
					StringBuffer buffer = new StringBuffer();
					buffer.append("shareEntity.link = " + shareEntity.link)
							.append("\nshareEntity.title = " + shareEntity.title)
							.append("\nshareEntity.description = " + shareEntity.description);
					Logger.printWarning(buffer.toString());
					// The last argument picks the target: false here for a friend chat, true below
					// for moments.
					new WeChatShare(activity).shareWebpage(shareEntity.link, shareEntity.title,
							shareEntity.description, bitmap, false);
					dismiss();
				} else {
					CommonUtils.showShortToast(activity, tipString);
					dismiss();
				}
			}
			break;
		case R.id.dialog_share_wx_circle:
			if (!isLoading) {
				// The moments button checks bitmap before shareEntity, the reverse order of the
				// friend button.
				if (bitmap == null) {
					CommonUtils.showShortToast(activity, "分享的图片有问题,分享失败!");
					break;
				}
				if (shareEntity != null) {
					new WeChatShare(activity).shareWebpage(shareEntity.link, shareEntity.title,
							shareEntity.description, bitmap, true);
					dismiss();
				} else {
					CommonUtils.showShortToast(activity, tipString);
					dismiss();
				}

			}
			break;
		case R.id.dialog_share_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}
}
