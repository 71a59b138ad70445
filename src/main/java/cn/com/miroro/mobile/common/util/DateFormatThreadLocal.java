/*
 * Builds a date-only formatter lazily: initialValue runs on each thread's first get, and that
 * thread reuses the result afterwards.
 */
package cn.com.miroro.mobile.common.util;

import java.text.SimpleDateFormat;

/**
 * SimpleDateFormat is not thread-safe, so each thread gets its own "yyyy-MM-dd" format.
 */
class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
