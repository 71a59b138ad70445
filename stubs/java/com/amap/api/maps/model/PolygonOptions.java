/*
 * Stand-in for the AMap maps SDK's PolygonOptions, which no registry serves: the ring and colours
 * a polygon is made with.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private int fillColor = 0xFF000000;
	private int strokeColor = 0xFF000000;
	private float strokeWidth = 10;

	public PolygonOptions addAll(Iterable<LatLng> more) {
		for (LatLng p : more) {
			points.add(p);
		}
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
