/*
 * Stand-in for the AMap geocoding service, which can't be had here: a small working replacement
 * over the place list in stubs/places.csv (see core.Places). Geocoding finds the places whose
 * name or address matches, in the query's city; reverse geocoding names a point by the nearest
 * place (haversine), its area when it lies within 30 km and its street when within the query's
 * radius. Answers come asynchronously on the main thread, result code 0, or 1 when the place
 * list can't be read or geocoding finds nothing.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	/** How far from a known place a point is still taken to lie in that place's district. */
	private static final double AREA_RADIUS = 30000;

	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	/**
	 * The context is ignored here, unlike the SDK's search, which uses it.
	 */
	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		Places.deliver(new Runnable() {
			@Override
			public void run() {
				List<Places.Place> places = Places.all();
				List<PoiItem> found = new ArrayList<PoiItem>();
				if (places != null && query.locationName != null && !query.locationName.trim().isEmpty()) {
					for (Places.Place p : places) {
						if (p.inCity(query.city) && p.matches(query.locationName)) {
							found.add(p.toPoiItem());
						}
					}
				}
				if (listener != null) {
					listener.onGeocodeSearched(found.isEmpty() ? null : new GeocodeResult(query, found),
							found.isEmpty() ? Places.ERROR : Places.OK);
				}
			}
		});
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		Places.deliver(new Runnable() {
			@Override
			public void run() {
				List<Places.Place> places = Places.all();
				Places.Place nearest = null;
				double best = Double.MAX_VALUE;
				for (int i = 0; places != null && i < places.size(); i++) {
					double d = Places.distance(query.point, places.get(i).point);
					if (d < best) {
						best = d;
						nearest = places.get(i);
					}
				}
				RegeocodeAddress address = null;
				if (nearest != null && best <= AREA_RADIUS) {
					String area = nearest.province.equals(nearest.city) ? nearest.city : nearest.province + nearest.city;
					address = new RegeocodeAddress(area + nearest.district
							+ (best <= query.radius ? nearest.address + nearest.name : ""), nearest.district);
				}
				if (listener != null) {
					listener.onRegeocodeSearched(places == null ? null : new RegeocodeResult(address),
							places == null ? Places.ERROR : Places.OK);
				}
			}
		});
	}
}
