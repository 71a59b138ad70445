/*
 * Stand-in for the AMap maps SDK's MarkerOptions, which no registry serves: what a marker is
 * made with. The stand-in's map draws plain pins, so the images, anchor, frame period and
 * perspective are kept but not drawn.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {
	private LatLng position;
	private String title;
	private String snippet;
	private final ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	private float anchorU = 0.5f, anchorV = 1f;
	private int period = 20;
	private boolean perspective;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		icons.clear();
		icons.add(icon);
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> frames) {
		icons.clear();
		icons.addAll(frames);
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
