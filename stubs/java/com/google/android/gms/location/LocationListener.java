// Stand-in for Play services' fused LocationListener: receives each fix that
// FusedLocationProviderApi forwards from the platform.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
