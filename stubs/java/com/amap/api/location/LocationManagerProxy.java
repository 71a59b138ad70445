/*
 * Stand-in for the AMap location SDK's LocationManagerProxy, which no registry serves. It is a
 * device: it reports the position the run gives it in the system property amap.location, written
 * "latitude,longitude[,city[,province]]" (e.g. -Damap.location=22.5435,114.0579,深圳市,广东省),
 * read anew at each fix. Without the property (or with one it can't read) each fix reports
 * error code 1 and no position. Fixes come asynchronously on the main looper, as the SDK's do:
 * the first at once, then every minTime ms (at least 1000) when the position has moved by
 * minDistance metres or more; a negative minTime asks for one fix only.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private static final String POSITION = "amap.location";
	private static LocationManagerProxy instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();

	private LocationManagerProxy() {
	}

	/**
	 * The context goes unused here; the SDK's proxy reaches the device's location services through
	 * it.
	 */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	/** The position comes from the setting whichever provider is asked for. */
	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		Request request = new Request(provider, minTime, minDistance, listener);
		requests.put(listener, request);
		handler.post(request);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationData(provider, minTime, minDistance, listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			handler.removeCallbacks(request);
		}
	}

	public void destroy() {
		for (Request request : requests.values()) {
			handler.removeCallbacks(request);
		}
		requests.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** The SDK's older spelling of destroy(). */
	public void destory() {
		destroy();
	}

	/** The current fix from the setting, or one carrying an error when it gives no position. */
	private static AMapLocation readFix(String provider) {
		AMapLocation fix = new AMapLocation(provider);
		String value = System.getProperty(POSITION, "").trim();
		String[] parts = value.split(",");
		try {
			if (parts.length < 2) {
				throw new NumberFormatException(value);
			}
			fix.setLatitude(Double.parseDouble(parts[0].trim()));
			fix.setLongitude(Double.parseDouble(parts[1].trim()));
			fix.setArea(parts.length > 2 ? parts[2].trim() : null, parts.length > 3 ? parts[3].trim() : null);
		} catch (NumberFormatException e) {
			fix.setError(new AMapLocException(1, "no position: set " + POSITION + "=latitude,longitude[,city[,province]]"));
		}
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	private final class Request implements Runnable {
		private final String provider;
		private final long minTime;
		private final float minDistance;
		private final AMapLocationListener listener;
		private AMapLocation last;

		Request(String provider, long minTime, float minDistance, AMapLocationListener listener) {
			this.provider = provider;
			this.minTime = minTime;
			this.minDistance = minDistance;
			this.listener = listener;
		}

		@Override
		public void run() {
			AMapLocation fix = readFix(provider);
			boolean failed = fix.getAMapException().getErrorCode() != 0;
			boolean news = last == null || failed != (last.getAMapException().getErrorCode() != 0)
					|| (!failed && last.distanceTo(fix) >= minDistance);
			if (news) {
				last = fix;
				listener.onLocationChanged(fix);
			}
			// The listener may have removed itself; then it hears no more.
			if (minTime >= 0 && requests.get(listener) == this) {
				handler.postDelayed(this, Math.max(minTime, 1000L));
			}
		}
	}
}
