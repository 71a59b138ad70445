/*
 * Stand-in for the AMap maps SDK's MyLocationStyle, which no registry serves: how the map draws
 * the user's position. The stand-in draws a dot in these colours; the icon is kept, not drawn.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
	private BitmapDescriptor icon;
	private int strokeColor = 0xFF3A74D6;
	private int radiusFillColor = 0x643A74D6;
	private float strokeWidth = 1;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getRadiusFillColor() {
		return radiusFillColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
