package cn.com.miroro.mobile.common.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.Toast;

import cn.com.miroro.mobile.common.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * toast show queue, handle the priority issues of the toast.<br/>
 * It will show toast when all the toast before it have been canceled or show timeout
 * 
 */
public class ToastUtil {

	/**
	 * Kept in descending priority, with equal priorities in arrival order. The head is the task
	 * currently showing.
	 */
	static List<ToastTask> toastQueue = new ArrayList<ToastTask>();// toast cache array
	private static Timer timer = null;// current timer
	static ToastTask currentTask = null;

	/**
	 * Created during class initialisation, so it binds to the looper of the thread that first
	 * loads ToastUtil.
	 */
	@SuppressLint("HandlerLeak")
	static Handler handler = new ToastHandler();

	public static boolean showToast(Toast toast, int priority, boolean clearAll) {

		if (toast == null) {
			Logger.printWarning("ToastUtil", "showToast  invalid toast");
			return false;
		}

		// Only a strictly higher priority interrupts the current toast. An equal priority waits
		// its turn.
		if (toastQueue.size() > 0 && null != currentTask) {
			if (currentTask.priority < priority) // current task has lower priority, cancel it
			{
				cancelTimer();
				currentTask.toast.cancel();

				// Priority 3 discards every queued toast, not only the current one.
				if (3 == priority) {
					toastQueue.clear();
				} else {
					toastQueue.remove(currentTask);
				}

				addTask(new ToastTask(toast, priority));
				showNextTask();
			} else if (!clearAll) {
				addTask(new ToastTask(toast, priority));

			}
		} else {
			addTask(new ToastTask(toast, priority));
			showNextTask();
		}

		return true;
	}

	/**
	 * show toast according to the toast queue; a toast with higher priority than the current task cancels it and is shown at once
	 * 
	 * @param toast
	 * @param priority
	 */
	public static boolean showToast(Toast toast, int priority) {
		return showToast(toast, priority, false);
	}

	/**
	 * add toast into queue
	 * 
	 * @param task
	 */
	private static void addTask(ToastTask task) {
		int size = toastQueue.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {// cycle traversal
				// Inserting before the first lower priority keeps the queue sorted. Equal
				// priorities go after existing ones.
				if (toastQueue.get(i).priority < task.priority) // insert before the first queued task with lower priority
				{
					toastQueue.add(i, task);
					Logger.printWarning("ToastUtil", "addTask");
					break;
				}

				if (i == size - 1) {
					toastQueue.add(task);
				}
			}
		} else {
			toastQueue.add(task);
		}
	}

	/**
	 * show next
	 */
	static void showNextTask() {
		if (toastQueue.size() > 0) {
			currentTask = toastQueue.get(0);
			currentTask.toast.show();
			int duration = currentTask.toast.getDuration();
			// There are at least 300 ms between timer ticks. Toast.LENGTH_SHORT and LENGTH_LONG
			// are 0 and 1, so they map to the platform display times of 2000 and 3500 ms.
			if (duration == Toast.LENGTH_LONG) {
				duration = 3500;
			} else if (duration == Toast.LENGTH_SHORT) {
				duration = 2000;
			}
			duration = duration < 300 ? 300 : duration;

			startTimer(duration);
		}
	}

	/**
	 * start timer
	 * 
	 * @param interval
	 */
	private static void startTimer(int interval) {
		// Cancelling first ensures only one timer is ever live.
		cancelTimer();

		// daemon timer thread
		timer = new Timer(true);

		// Scheduled as periodic, but ToastTimerTask cancels itself on its first run, so it fires
		// once.
		timer.schedule(new ToastTimerTask(), interval, interval);
	}

	/**
	 * cancel timer
	 */
	static void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * cancel buffer queue and timer
	 */
	public static void cancelAll() {
		cancelTimer();
		toastQueue.clear();
	}
}
