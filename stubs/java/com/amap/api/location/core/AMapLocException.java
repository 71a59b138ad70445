/*
 * Stand-in for the AMap location SDK's AMapLocException, which no registry serves: why a fix
 * failed; error code 0 means the fix succeeded.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
