// Stand-in for Play services' maps Polygon: a filled shape on a GoogleMap, made from its options.
package com.google.android.gms.maps.model;

public final class Polygon {

	private final PolygonOptions options;
	private boolean geodesic;

	public Polygon(PolygonOptions options) {
		this.options = options;
	}

	public void setGeodesic(boolean geodesic) {
		this.geodesic = geodesic;
	}
}
