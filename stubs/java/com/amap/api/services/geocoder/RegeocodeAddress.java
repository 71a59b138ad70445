/*
 * Stand-in for the AMap search SDK's RegeocodeAddress, which no registry serves: the address
 * found for a point, with only the members the app calls.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String formatAddress;
	private final String district;

	RegeocodeAddress(String formatAddress, String district) {
		this.formatAddress = formatAddress;
		this.district = district;
	}

	/** Province, city, district and, when a place lies within the query's radius, its street. */
	public String getFormatAddress() {
		return formatAddress;
	}

	public String getDistrict() {
		return district;
	}
}
