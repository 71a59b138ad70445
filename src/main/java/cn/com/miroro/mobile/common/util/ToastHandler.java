package cn.com.miroro.mobile.common.util;

import android.os.Handler;
import android.os.Message;

class ToastHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// What 1 means here is set by ToastTimerTask: the current toast's time is up, so it is
			// removed and the next one is shown.
			case 1:
				ToastUtil.cancelTimer();// cancel last timer task

				if (null != ToastUtil.currentTask) // delete toast tasks which has shown for completion
				{
					ToastUtil.toastQueue.remove(ToastUtil.currentTask);
				}

				ToastUtil.showNextTask();
				break;


			default:
				break;
		}
	}
}
