/*
 * Stand-in for the AMap location SDK's AMapLocation, which no registry serves: a platform
 * Location with the area names and the error the app reads. LocationManagerProxy makes them.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private String city;
	private String province;
	private AMapLocException exception = new AMapLocException(0, "success");

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	/** Error code 0 for a fix, another code when there is no position. */
	public AMapLocException getAMapException() {
		return exception;
	}

	void setArea(String city, String province) {
		this.city = city;
		this.province = province;
	}

	void setError(AMapLocException exception) {
		this.exception = exception;
	}
}
