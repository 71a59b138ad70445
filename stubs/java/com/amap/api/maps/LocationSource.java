/*
 * Stand-in for the AMap maps SDK's LocationSource, which no registry serves: what feeds the
 * map's my-location layer. The map calls activate when the layer is enabled, deactivate when
 * it is disabled.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
