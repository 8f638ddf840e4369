// Stand-in for Play services' maps Marker: a marker on a GoogleMap, made from its options. Its
// position can move (GoogleMapUtils animates it through getPosition/setPosition).
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;
	private LatLng position;

	public Marker(MarkerOptions options) {
		this.options = options;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
