// Stand-in for Play services' CameraUpdateFactory: makes the camera moves the app animates to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return CameraUpdate.toPoint(latLng, zoom);
	}

	/**
	 * Fits the bounds to the map view, which must have been laid out.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return CameraUpdate.toBounds(bounds, 0, 0, padding);
	}

	/**
	 * Fits the bounds to an area of width by height pixels.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return CameraUpdate.toBounds(bounds, width, height, padding);
	}
}
