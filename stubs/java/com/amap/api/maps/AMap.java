/*
 * Stand-in for the AMap maps SDK's AMap, which no registry serves: the map of a MapView. It keeps
 * the markers, polygons, camera, my-location state and listeners the app gives it and answers
 * from them; its MapView draws them plainly and turns taps into the SDK's callbacks (marker
 * click, else map click; long press; info window click). Enabling the my-location layer
 * activates the LocationSource, disabling it deactivates the source.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		/** True when the click is used up; false lets the map show the marker's info window. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		/** The whole window, or null for the map's frame around getInfoContents. */
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polygon> polygons = new ArrayList<Polygon>();
	/** The SDK's starting camera: Beijing at zoom 10. */
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private final UiSettings uiSettings = new UiSettings();
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	MyLocationStyle myLocationStyle = new MyLocationStyle();
	float myLocationRotateAngle;
	Location myLocation;
	Marker infoWindowMarker;
	View infoWindow;

	private final Marker.Host host = new Marker.Host() {
		@Override
		public void redraw() {
			view.invalidate();
			view.requestLayout();
		}

		@Override
		public void remove(Marker marker) {
			hideInfoWindow(marker);
			markers.remove(marker);
			redraw();
		}

		@Override
		public void showInfoWindow(Marker marker) {
			if (infoWindowMarker != null) {
				hideInfoWindow(infoWindowMarker);
			}
			if (markers.contains(marker)) {
				infoWindow = makeInfoWindow(marker);
				if (infoWindow != null) {
					infoWindowMarker = marker;
					view.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}

		@Override
		public void hideInfoWindow(Marker marker) {
			if (marker == infoWindowMarker) {
				view.removeView(infoWindow);
				infoWindow = null;
				infoWindowMarker = null;
			}
		}
	};

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (myLocationEnabled) {
				myLocation = location;
				view.invalidate();
			}
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, host);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options, new Runnable() {
			@Override
			public void run() {
				view.invalidate();
			}
		});
		polygons.add(polygon);
		view.invalidate();
		return polygon;
	}

	/** Removes every marker and polygon, with any info window. */
	public void clear() {
		if (infoWindowMarker != null) {
			host.hideInfoWindow(infoWindowMarker);
		}
		markers.clear();
		polygons.clear();
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		host.redraw();
	}

	/** The stand-in draws no animation: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	void setCameraPosition(CameraPosition camera) {
		this.camera = camera;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (!enabled) {
			myLocation = null;
			view.invalidate();
		}
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		view.invalidate();
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** A tap at view pixel (x, y): on a marker's pin, else on the map. */
	void tap(float x, float y) {
		float reach = 16 * view.getResources().getDisplayMetrics().density;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			Point p = getProjection().toScreenLocation(marker.getPosition());
			if (Math.hypot(p.x - x, p.y - y) <= reach) {
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return;
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
		}
	}

	void longPress(float x, float y) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
		}
	}

	/**
	 * The adapter's window, or its contents in a plain frame, or the title and snippet; null without
	 * any, and for a marker with neither a title nor a snippet, which opens no window.
	 */
	private View makeInfoWindow(final Marker marker) {
		if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
			return null;
		}
		View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
		if (window == null) {
			View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
			if (contents == null && (marker.getTitle() != null || marker.getSnippet() != null)) {
				TextView text = new TextView(view.getContext());
				text.setTextColor(0xFF333333);
				text.setText(marker.getTitle() == null ? marker.getSnippet()
						: marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
				contents = text;
			}
			if (contents != null) {
				FrameLayout frame = new FrameLayout(view.getContext());
				frame.setBackgroundColor(0xFFFFFFFF);
				int pad = Math.round(8 * view.getResources().getDisplayMetrics().density);
				frame.setPadding(pad, pad, pad, pad);
				frame.addView(contents);
				window = frame;
			}
		}
		if (window != null) {
			window.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null) {
						infoWindowClickListener.onInfoWindowClick(marker);
					}
				}
			});
		}
		return window;
	}
}
