// Stand-in for Play services' CameraUpdate: a camera move, either to a point at a zoom level or
// onto a LatLngBounds. A bounds move centres the box and takes the highest zoom level (Web
// Mercator, 256 px tiles) at which the box fits the area less the padding on each side.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private static final float MAX_ZOOM = 21f;

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int width;
	private final int height;
	private final int padding;

	private CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}

	static CameraUpdate toPoint(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, null, 0, 0, 0);
	}

	/**
	 * width and height 0 take the map view's size.
	 */
	static CameraUpdate toBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(null, 0f, bounds, width, height, padding);
	}

	/**
	 * The camera after this move, from the current one on a map view of the given size. While the
	 * size is unknown (0) a bounds move only centres the box.
	 */
	CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
		if (bounds == null) {
			return new CameraPosition(target, zoom);
		}
		int areaWidth = width > 0 ? width : mapWidth;
		int areaHeight = height > 0 ? height : mapHeight;
		if (areaWidth <= 0 || areaHeight <= 0) {
			return new CameraPosition(bounds.getCenter(), current.zoom);
		}
		double west = bounds.southwest.longitude;
		double east = bounds.northeast.longitude;
		double lngFraction = (((east - west) % 360.0 + 360.0) % 360.0) / 360.0;
		double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
		double fitWidth = Math.max(1, areaWidth - 2 * padding);
		double fitHeight = Math.max(1, areaHeight - 2 * padding);
		double zoomForWidth = log2(fitWidth / (lngFraction * 256.0));
		double zoomForHeight = log2(fitHeight / (latFraction * 256.0));
		float fitZoom = (float) Math.max(0.0, Math.min(MAX_ZOOM, Math.min(zoomForWidth, zoomForHeight)));
		return new CameraPosition(bounds.getCenter(), fitZoom);
	}

	private static double mercatorY(double latitude) {
		double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
		return Math.log(Math.tan(Math.PI / 4 + lat / 2));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
