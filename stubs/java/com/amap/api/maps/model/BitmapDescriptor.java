/*
 * Stand-in for the AMap maps SDK's BitmapDescriptor, which no registry serves: a marker image,
 * given as a drawable resource or a bitmap. The stand-in's map draws plain pins, so nothing
 * reads it back.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	@Override
	public String toString() {
		return bitmap != null ? "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() : "resource 0x" + Integer.toHexString(resourceId);
	}
}
