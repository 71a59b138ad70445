/*
 * Stand-in for the AMap location SDK's AMapLocationListener, which no registry serves: the
 * platform's LocationListener plus the AMap fix callback.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
