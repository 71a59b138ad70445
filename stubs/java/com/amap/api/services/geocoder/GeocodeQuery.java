/*
 * Stand-in for the AMap search SDK's GeocodeQuery, which no registry serves: an address or
 * place name to find, in a city (name or city code; empty for any).
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String locationName;
	final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
