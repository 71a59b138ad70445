/*
 * Holds a parsed list envelope; Gson sets the fields and callers only read them.
 */
package cn.com.miroro.mobile.common.networkAccess;

import java.util.List;

/**
 * The server's envelope around a list: {"error":0,"msg":"...","data":[...]}. Gson fills it, so the
 * field names are the JSON keys; error 0 means success.
 */
public class ArrayResponseMessage<T> {

	private int error;

	private String msg;

	/**
	 * Stays null when the response has no data key.
	 */
	private List<T> data;

	public int getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}

	public List<T> getData() {
		return data;
	}
}
