/*
 * Stand-in for the AMap maps SDK's Projection, which no registry serves: turns map points into
 * view pixels and back, in the web Mercator projection the SDK's maps use (256 dp tiles), from
 * the map's current camera and the view's size.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
	private final AMap map;

	Projection(AMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng point) {
		// Only the camera's target and zoom are used here; its bearing and tilt are ignored. The
		// SDK's projection maps through the rotated and tilted view, so on such a camera the two
		// give different pixels.
		CameraPosition camera = map.getCameraPosition();
		double scale = scale(camera);
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (x(point.longitude) - x(camera.target.longitude)) * scale),
				(int) Math.round(map.view.getHeight() / 2.0 + (y(point.latitude) - y(camera.target.latitude)) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		CameraPosition camera = map.getCameraPosition();
		double scale = scale(camera);
		double wx = x(camera.target.longitude) + (point.x - map.view.getWidth() / 2.0) / scale;
		double wy = y(camera.target.latitude) + (point.y - map.view.getHeight() / 2.0) / scale;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360 - 180);
	}

	/** Pixels across the whole world at the camera's zoom. */
	private double scale(CameraPosition camera) {
		return 256 * map.view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
	}

	private static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
