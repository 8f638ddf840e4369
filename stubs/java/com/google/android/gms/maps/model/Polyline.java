// Stand-in for Play services' maps Polyline: a line on a GoogleMap, made from its options.
package com.google.android.gms.maps.model;

public final class Polyline {

	private final PolylineOptions options;
	private boolean geodesic;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public void setGeodesic(boolean geodesic) {
		this.geodesic = geodesic;
	}
}
