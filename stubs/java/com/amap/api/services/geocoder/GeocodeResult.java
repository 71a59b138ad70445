/*
 * Stand-in for the AMap search SDK's GeocodeResult, which no registry serves. The app reads
 * nothing from it, so it offers no members; it holds the query and the places found.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeResult {
	private final GeocodeQuery query;
	private final List<PoiItem> places;

	GeocodeResult(GeocodeQuery query, List<PoiItem> places) {
		this.query = query;
		this.places = places;
	}

	@Override
	public String toString() {
		return query.locationName + " -> " + places;
	}
}
