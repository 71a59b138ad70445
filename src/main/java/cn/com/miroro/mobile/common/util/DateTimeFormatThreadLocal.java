/*
 * Each thread's first get builds its own date-and-time formatter, which that thread then reuses.
 */
package cn.com.miroro.mobile.common.util;

import java.text.SimpleDateFormat;

/**
 * Each thread gets its own "yyyy-MM-dd HH:mm:ss" format.
 */
class DateTimeFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
