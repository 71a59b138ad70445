/*
 * Stand-in for the AMap maps SDK's Polygon, which no registry serves: an area drawn on the
 * stand-in map, with the members the app calls and those the map draws it from.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
	private final Runnable redraw;
	private final List<LatLng> points;
	private int fillColor;
	private final int strokeColor;
	private final float strokeWidth;

	public Polygon(PolygonOptions options, Runnable redraw) {
		this.redraw = redraw;
		points = new ArrayList<LatLng>(options.getPoints());
		fillColor = options.getFillColor();
		strokeColor = options.getStrokeColor();
		strokeWidth = options.getStrokeWidth();
	}

	public void setFillColor(int color) {
		fillColor = color;
		redraw.run();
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
