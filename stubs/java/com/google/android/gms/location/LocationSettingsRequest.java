// Stand-in for Play services' LocationSettingsRequest: the location requests whose settings
// SettingsApi checks.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {

	public static final class Builder {
		private final List<LocationRequest> requests = new ArrayList<>();

		public Builder addLocationRequest(LocationRequest request) {
			requests.add(request);
			return this;
		}

		/**
		 * The check shows no dialog of its own here, so there is nothing to force.
		 */
		public Builder setAlwaysShow(boolean show) {
			return this;
		}

		public LocationSettingsRequest build() {
			return new LocationSettingsRequest(requests);
		}
	}

	final List<LocationRequest> requests;

	private LocationSettingsRequest(List<LocationRequest> requests) {
		this.requests = new ArrayList<>(requests);
	}
}
