/*
 * Stand-in for the AMap maps SDK's Marker, which no registry serves: a marker on the stand-in
 * map, with only the members the app calls. Its Host (the map) is the stand-in's own plumbing.
 */
package com.amap.api.maps.model;

public final class Marker {
	/** The map that shows the marker. */
	public interface Host {
		void redraw();

		void remove(Marker marker);

		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);
	}

	private final Host host;
	private LatLng position;
	private final String title;
	private final String snippet;

	public Marker(MarkerOptions options, Host host) {
		this.host = host;
		position = options.getPosition() != null ? options.getPosition() : new LatLng(0, 0);
		title = options.getTitle();
		snippet = options.getSnippet();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		host.redraw();
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}

	public void remove() {
		host.remove(this);
	}
}
