/*
 * Frame step that moves a map marker in a straight line over 1500 ms. It reposts itself on the
 * handler every 16 ms until the interpolated progress reaches 1.
 */
package cn.com.miroro.mobile.store;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MarkerAnimation implements Runnable {
    private final long start;
    private final Interpolator interpolator;
    /**
     * Position reached when progress t is 1.
     */
    private final LatLng startLatLng;
    /**
     * Position shown when progress t is 0.
     */
    private final LatLng markerLatLng;
    private final Marker marker;
    private final Handler handler;

    MarkerAnimation(long start, Interpolator interpolator, LatLng startLatLng, LatLng markerLatLng,
                    Marker marker, Handler handler) {
        this.start = start;
        this.interpolator = interpolator;
        this.startLatLng = startLatLng;
        this.markerLatLng = markerLatLng;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - start;
        float t = interpolator.getInterpolation((float) elapsed / 1500.0F);
        // Each coordinate blends both ends by t, so at t = 0.25 the marker sits a quarter of the
        // way from markerLatLng toward startLatLng.
        double lng = t * startLatLng.longitude + (1 - t) * markerLatLng.longitude;
        double lat = t * startLatLng.latitude + (1 - t) * markerLatLng.latitude;
        marker.setPosition(new LatLng(lat, lng));
        if (t < 1.0) {
            handler.postDelayed(this, 16L);
        }
    }

}
