/*
 * Strategies for finding a point part way between two positions, used by GoogleMapUtils' marker
 * animations, which pass a fraction that normally runs from 0 to 1. Linear and LinearFixed
 * interpolate degrees directly, and Spherical follows the great circle.
 */
package ie.telrelix.gticket.activity.direction;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Straight interpolation in degrees. Across the antimeridian it goes the long way; for
     * example, longitude 170 to -170 at fraction 0.5 gives 0.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;

            // Takes the shorter way round: from 170 to -170 the delta of -340 becomes 20, so
            // fraction 0.5 gives 180, which LatLng wraps back into range.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }

            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double fromLat = Math.toRadians(a.latitude);
            double fromLng = Math.toRadians(a.longitude);
            double toLat = Math.toRadians(b.latitude);
            double toLng = Math.toRadians(b.longitude);
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);
            // Central angle in radians between the points, from the haversine formula in
            // computeAngleBetween.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);

            // When the points coincide or are nearly opposite, the sine is near zero and the
            // weights below would divide by it, so the start is returned.
            if (sinAngle < 1E-6) {
                return a;
            }

            // Spherical linear interpolation weights: at fraction 0 they are 1 and 0, and at
            // fraction 1 they are 0 and 1.
            double a2 = Math.sin((1 - fraction) * angle) / sinAngle;
            double b2 = Math.sin(fraction * angle) / sinAngle;

            double x = a2 * cosFromLat * Math.cos(fromLng) + b2 * cosToLat * Math.cos(toLng);
            double y = a2 * cosFromLat * Math.sin(fromLng) + b2 * cosToLat * Math.sin(toLng);
            double z = a2 * Math.sin(fromLat) + b2 * Math.sin(toLat);
            double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
            double lng = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
        }

        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2) + Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin(dLng / 2), 2)));
        }
    }
}
