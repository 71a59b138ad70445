/*
 * Holds a static message list and a static log(String) method for any caller.
 */
package cn.com.miroro.mobile;

import java.util.ArrayList;
import java.util.List;

public class DebugLog {
	private static List<String> messages = new ArrayList<String>();

	public static void log(String msg) {
	}
}
