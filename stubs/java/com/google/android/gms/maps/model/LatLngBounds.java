// Stand-in for Play services' maps LatLngBounds: the smallest latitude/longitude box around the
// included points. It may cross the 180th meridian: each point widens the box on the side that
// adds less longitude, so 170 and -170 give a box 20 degrees wide, not 340.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.NaN;
		private double east = Double.NaN;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			double lng = point.longitude;
			if (Double.isNaN(west)) {
				west = lng;
				east = lng;
			} else if (!containsLongitude(west, east, lng)) {
				if (eastwardSpan(lng, west) < eastwardSpan(east, lng)) {
					west = lng;
				} else {
					east = lng;
				}
			}
			return this;
		}

		/**
		 * Throws IllegalStateException when no point was included.
		 */
		public LatLngBounds build() {
			if (Double.isNaN(west)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}

	public final LatLng southwest;
	public final LatLng northeast;

	private LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * The middle of the box; across the 180th meridian the middle of the short way round.
	 */
	public LatLng getCenter() {
		double lat = (southwest.latitude + northeast.latitude) / 2.0;
		double west = southwest.longitude;
		double east = northeast.longitude;
		double lng = west <= east ? (west + east) / 2.0 : (west + east + 360.0) / 2.0;
		return new LatLng(lat, lng);
	}

	private static boolean containsLongitude(double west, double east, double lng) {
		return west <= east ? west <= lng && lng <= east : lng >= west || lng <= east;
	}

	/**
	 * Degrees travelled going east from one longitude to the other, in [0, 360).
	 */
	private static double eastwardSpan(double from, double to) {
		return ((to - from) % 360.0 + 360.0) % 360.0;
	}
}
