/*
 * Tracks open activities in one static stack so any code can finish one, finish by class, finish
 * all but one class, finish all, or ask whether a class is open. Only push creates the stack, so
 * it must run before any other method, since they all use the stack directly. Classes are matched
 * by fully qualified name, so a subclass never matches its parent.
 */
package cn.com.miroro.mobile;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
	private static ActivityStack instance = new ActivityStack();
	private static Stack<Activity> activityStack;

	public static void push(Activity task) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(task);
	}

	public static void finish(Activity task) {
		if (task != null) {
			activityStack.remove(task);
			task.finish();
		}
	}

	public static void remove(Activity task) {
		if (task != null) {
			activityStack.remove(task);
		}
	}

	public static void finishByClass(Class<?> cls) {
		Activity destination = null;
		// Iteration runs from the oldest pushed entry, so only the oldest instance of the class is
		// finished.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity tmp = it.next();
			if (tmp.getClass().getName().equals(cls.getName())) {
				destination = tmp;
				break;
			}
		}
		if (destination != null) {
			finish(destination);
		}
	}
	
	public static void finishOthers(Class<?> cls) {
		List<Activity> destination = new ArrayList<Activity>();
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity tmp = it.next();
			if (tmp.getClass().getName().equals(cls.getName())) {
				continue;
			}
			destination.add(tmp);
			try {
				tmp.finish();
			} catch (Exception e) {
			}
		}
		// Removal waits until after the loop, because removing from the stack while its iterator
		// is open would throw.
		activityStack.removeAll(destination);
	}

	public static void finishAll() {
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			if (activityStack.get(i) != null) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	public static boolean isActivityOpen(Class<?> cls) {
		boolean isopen = false;
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity tmp = it.next();
			if (tmp.getClass().getName().equals(cls.getName())) {
				isopen = true;
				break;
			}
		}
		return isopen;
	}
}
