/*
 * Stand-in for the AMap search SDK's RegeocodeResult, which no registry serves: the answer to a
 * reverse geocode, with only the members the app calls.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	/** Null when no known place lies within 30 km of the point. */
	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
