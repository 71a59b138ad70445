/*
 * Stand-in for the AMap maps SDK's MapView, which no registry serves: a plain view holding one
 * AMap. It draws the map's polygons, marker pins and my-location dot on a plain ground (no
 * tiles), shows the info window above its marker, and passes taps and long presses to the map.
 * The lifecycle calls keep the camera across a saved state; there is nothing else to start or
 * release.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

public class MapView extends FrameLayout {
	private static final String CAMERA = "com.amap.api.maps.MapView.camera";
	private AMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				getMap().tap(e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				getMap().longPress(e.getX(), e.getY());
			}
		});
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(CAMERA) : null;
		if (camera != null) {
			getMap().setCameraPosition(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], 0, 0));
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = getMap().getCameraPosition();
		outState.putDoubleArray(CAMERA, new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps and long presses reach the map here, so dragging or pinching leaves the camera
		// where it is; the SDK's MapView pans and zooms with those gestures.
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (map != null && map.infoWindow != null) {
			Point p = map.getProjection().toScreenLocation(map.infoWindowMarker.getPosition());
			int w = map.infoWindow.getMeasuredWidth(), h = map.infoWindow.getMeasuredHeight();
			int lift = Math.round(18 * getResources().getDisplayMetrics().density);
			map.infoWindow.layout(p.x - w / 2, p.y - lift - h, p.x - w / 2 + w, p.y - lift);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF1EEE8);
		if (map == null) {
			return;
		}
		Projection projection = map.getProjection();
		float dp = getResources().getDisplayMetrics().density;
		for (Polygon polygon : map.polygons) {
			Path path = new Path();
			for (LatLng point : polygon.getPoints()) {
				Point p = projection.toScreenLocation(point);
				if (path.isEmpty()) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			path.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(polygon.getFillColor());
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(polygon.getStrokeColor());
			paint.setStrokeWidth(polygon.getStrokeWidth());
			canvas.drawPath(path, paint);
		}
		for (Marker marker : map.markers) {
			Point p = projection.toScreenLocation(marker.getPosition());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFD83B30);
			paint.setStrokeWidth(2 * dp);
			canvas.drawCircle(p.x, p.y - 10 * dp, 7 * dp, paint);
			canvas.drawLine(p.x, p.y - 10 * dp, p.x, p.y, paint);
		}
		if (map.myLocation != null) {
			Point p = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(map.myLocationStyle.getRadiusFillColor());
			canvas.drawCircle(p.x, p.y, 12 * dp, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(map.myLocationStyle.getStrokeColor());
			paint.setStrokeWidth(Math.max(1, map.myLocationStyle.getStrokeWidth()));
			canvas.drawCircle(p.x, p.y, 12 * dp, paint);
			canvas.drawCircle(p.x, p.y, 4 * dp, paint);
		}
	}
}
