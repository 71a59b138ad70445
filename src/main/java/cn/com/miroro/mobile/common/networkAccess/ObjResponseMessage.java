/*
 * Holds a parsed object envelope; Gson sets the fields and callers only read them.
 */
package cn.com.miroro.mobile.common.networkAccess;

/**
 * The server's envelope around one object: {"error":0,"msg":"...","data":{...}}. Gson fills it,
 * so the field names are the JSON keys; error 0 means success.
 */
public class ObjResponseMessage<T> {

	private int error;

	private String msg;

	/**
	 * Null when the response carries no data key.
	 */
	private T data;

	public int getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
