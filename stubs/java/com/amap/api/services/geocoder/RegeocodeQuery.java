/*
 * Stand-in for the AMap search SDK's RegeocodeQuery, which no registry serves: a point to name,
 * the radius in metres within which a place counts as its street address, and the point's
 * coordinate system (the stand-in takes every point as AMap's own).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;
	final float radius;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
	}
}
