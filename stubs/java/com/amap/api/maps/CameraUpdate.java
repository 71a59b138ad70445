/*
 * Stand-in for the AMap maps SDK's CameraUpdate, which no registry serves: a camera move, made by
 * CameraUpdateFactory and applied by the map.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** Zoom levels run from 3 to 20, as on the SDK's maps. */
	CameraPosition applyTo(CameraPosition camera) {
		return new CameraPosition(target, Math.max(3, Math.min(20, zoom)), camera.tilt, camera.bearing);
	}
}
