/*
 * Holds a toast and its priority; ToastUtil orders its queue by this priority.
 */
package cn.com.miroro.mobile.common.util;

import android.widget.Toast;

/**
 * toast task
 * 
 */
class ToastTask {
	 public  Toast toast;//toast object
	 public  int priority;//priority
	 
	 public ToastTask(Toast toast, int priority) {
		 this.toast = toast;
		 this.priority = priority;
	 }
}
