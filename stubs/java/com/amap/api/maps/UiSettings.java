/*
 * Stand-in for the AMap maps SDK's UiSettings, which no registry serves. The stand-in map draws
 * no controls, so these settings change nothing.
 */
package com.amap.api.maps;

public final class UiSettings {
	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
