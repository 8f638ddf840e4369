// Stand-in for Play services' GoogleMap. Nothing is drawn: the map keeps the markers, lines,
// polygons, map type and camera the app gives it. Camera moves take effect at once; the
// MAP_TYPE_* values are the library's published ones.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface CancelableCallback {
		void onFinish();
	}

	/**
	 * The view the map shows in, set by its MapFragment; its size frames bounds moves.
	 */
	View view;

	private final List<Marker> markers = new ArrayList<>();
	private final List<Polyline> polylines = new ArrayList<>();
	private final List<Polygon> polygons = new ArrayList<>();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	/**
	 * Starts over (0, 0) with the whole world in view.
	 */
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f);

	GoogleMap() {
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options);
		polygons.add(polygon);
		return polygon;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void animateCamera(CameraUpdate update) {
		int width = view != null ? view.getWidth() : 0;
		int height = view != null ? view.getHeight() : 0;
		cameraPosition = update.apply(cameraPosition, width, height);
	}

	/**
	 * The move is done at once, so the callback, when given, hears it finish straight away.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		animateCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}
}
