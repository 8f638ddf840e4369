/*
 * Static helpers that draw on a GoogleMap and move its camera. They fit the camera to sets of
 * points, add route polylines, dashed lines, arrow, icon and text markers, and animate markers
 * between positions. Four nested AsyncTask classes each take an EventClosure. They parse its point
 * string in doInBackground and add the polygon, polyline or marker in onPostExecute, which runs on
 * the main thread. Icon helpers double the font size or drawable size before wrapping the bitmap
 * as a BitmapDescriptor. Bearings go through android.location.Location, and the marker animations
 * take a LatLngInterpolator to choose the path between positions.
 */
package ie.telrelix.gticket.activity.direction;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.models.EventClosure;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapUtils {

    /**
     * Multiplier from radians to degrees, about 57.2958; GetBearing uses it for its final
     * conversion.
     */
    private static final double degreesPerRadian = 180.0 / Math.PI;

    /**
     * Flips between normal and satellite imagery; any type other than normal, such as terrain or
     * hybrid, goes to normal.
     */
    public static void toggleStyle(GoogleMap gMap) {
        if (GoogleMap.MAP_TYPE_NORMAL == gMap.getMapType())
            gMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        else
            gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Wraps a LatLng in a Location so the platform's bearing methods can be used. Only latitude
     * and longitude are set, and the provider name is a fixed label that nothing here reads.
     */
    public static Location convertLatLngToLocation(LatLng latLng) {
        Location loc = new Location("someLoc");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }

    /**
     * Initial bearing from begin to end in degrees east of true north, as returned by
     * Location.bearingTo, in the range -180 to 180. ProximityFinder uses it for the camera heading
     * and its off-route test, and DrawArrowHead uses it for marker rotation.
     */
    public static float bearingBetweenLatLngs(LatLng beginLatLng,
                                              LatLng endLatLng) {
        Location beginLocation = convertLatLngToLocation(beginLatLng);
        Location endLocation = convertLatLngToLocation(endLatLng);

        return beginLocation.bearingTo(endLocation);
    }

    /**
     * Produces a "lat,lng" string from the marker's position with Java's default double
     * formatting, for example 12.5,-3.25.
     */
    public static String encodeMarkerForDirection(Marker marker) {
        return marker.getPosition().latitude + ","
                + marker.getPosition().longitude;
    }

    /**
     * Centres on the given point at Consts.DEFAULT_ZOOM with the map's default animation.
     */
    public static void ZoomToDefaultLocation(GoogleMap gMap, LatLng centreLatLng) {
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centreLatLng,
                Consts.DEFAULT_ZOOM));
    }

    /**
     * Fits the camera to three points inside a leftandRight by bottomSheet pixel area with 150
     * pixels of padding. The four-argument newLatLngBounds takes width, height and padding in that
     * order, so the two ints are sizes, not margins.
     */
    public static void fixZoomForLatLngs(GoogleMap gMap, LatLng myLocation,
                                         LatLng destLatLng, LatLng middleLatLng, int bottomSheet, int leftandRight) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(myLocation);
        bounds.include(destLatLng);
        bounds.include(middleLatLng);
        gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                leftandRight, bottomSheet, 150));

    }

    /**
     * Same as the three-point overload but for two points, with 200 pixels of padding inside the
     * leftandRight by bottomSheet area.
     */
    public static void fixZoomForLatLngs(GoogleMap gMap, LatLng myLocation,
                                         LatLng destLatLng, int bottomSheet, int leftandRight) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(destLatLng);
        bounds.include(myLocation);
        gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                leftandRight, bottomSheet, 200));

    }

    /**
     * Two-point fit that sizes to the map view itself, with 100 pixels of padding and a 1000 ms
     * animation. This two-argument form of newLatLngBounds needs the map to have been laid out
     * already.
     */
    public static void fixZoomForLatLngs(GoogleMap gMap, LatLng myLocation,
                                         LatLng destLatLng) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(destLatLng);
        bounds.include(myLocation);
        gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                100), 1000, null);

    }

    /**
     * Fits every point of the list into the map view with 100 pixels of padding over a 1000 ms
     * animation.
     */
    public static void fixZoomForLatLngs(GoogleMap gMap,
                                         List<LatLng> latLngsList, int bottomSheet, int leftandRight) {
        // LatLngBounds.Builder.build throws when nothing was included, so a null or empty list
        // returns before any camera change.
        if (latLngsList == null || latLngsList.size() <= 0)
            return;

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng curLatLng : latLngsList) {
            bounds.include(curLatLng);
        }
        gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                100), 1000, null);

    }

    /**
     * Fits all markers with 50 pixels of padding in a slower 4000 ms animation, skipping null or
     * empty lists for the same reason as the list overload above.
     */
    public static void fixZoomForMarkers(GoogleMap gMap, List<Marker> markers) {
        if (markers == null || markers.size() <= 0)
            return;
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Marker curMarker : markers) {
            bounds.include(curMarker.getPosition());
        }
        gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                50), 4000, null);
    }

    /**
     * Draws the route as one 15 px blue geodesic polyline, then fits the camera to its points.
     * latLngsList must be non-null, because the loop walks it before the empty check in
     * fixZoomForLatLngs.
     */
    public static void addPolylineToMap(GoogleMap gMap,
                                        List<LatLng> latLngsList, int bottomSheet, int leftandRight) {
        PolylineOptions polyLineOptions = new PolylineOptions();
        for (LatLng curLatLng : latLngsList) {
            polyLineOptions.add(curLatLng);
        }

        polyLineOptions.width(15);
        polyLineOptions.color(Color.BLUE);
        Polyline line = gMap.addPolyline(polyLineOptions);
        line.setGeodesic(true);
        fixZoomForLatLngs(gMap, latLngsList, bottomSheet, leftandRight);
    }

    /**
     * Same drawing and camera fit as addPolylineToMap, but returns the Polyline so the caller can
     * later change or remove it.
     */
    public static Polyline addStartPolylineToMap(GoogleMap gMap,
                                                 List<LatLng> latLngsList, int bottomSheet, int leftandRight) {
        PolylineOptions polyLineOptions = new PolylineOptions();
        for (LatLng curLatLng : latLngsList) {
            polyLineOptions.add(curLatLng);
        }

        polyLineOptions.width(15);
        polyLineOptions.color(Color.BLUE);
        Polyline line = gMap.addPolyline(polyLineOptions);
        line.setGeodesic(true);
        fixZoomForLatLngs(gMap, latLngsList, bottomSheet, leftandRight);
        return line;
    }

    /**
     * Draws a dashed straight line from sourceLoc to destLoc in the closure's color at twice its
     * line width, with more dashes the further the camera is zoomed in.
     */
    public static void createDashedLine(GoogleMap gMap, LatLng sourceLoc,
                                        LatLng destLoc, EventClosure eventclosure) {
        LatLng curLatLng = sourceLoc;

        // Split the line into zoom-dependent segments, each starting a little
        // past the previous one to leave a gap.
        double latDiff = destLoc.latitude - sourceLoc.latitude;
        double lonDiff = destLoc.longitude - sourceLoc.longitude;
        // Worked example: at zoom 15 the factor is 30, so each step is one thirtieth of the span.
        // Dash 0 covers its whole step and every later dash starts 20% into its step, giving 30
        // dashes with gaps of a fifth of a step.
        double factor = 1.0d;
        factor = factor * (gMap.getCameraPosition().zoom * 2);
        double latitude = latDiff / factor;
        double longitude = lonDiff / factor;

        // The double counter allows a fractional zoom: at zoom 15.5 the factor is 31 and the loop
        // runs 31 times.
        for (double i = 0; i < factor; i++) {
            LatLng startLatLng = curLatLng;
            if (i > 0) {
                startLatLng = new LatLng(curLatLng.latitude + latitude * 0.2f,
                        curLatLng.longitude + 0.2f * longitude);
            }

            // Color.parseColor throws IllegalArgumentException for an unrecognised string, so the
            // closure's color must be a value such as #RRGGBB.
            PolylineOptions rectOptions = new PolylineOptions()
                    .add(startLatLng)
                    .add(new LatLng(curLatLng.latitude + latitude,
                            curLatLng.longitude + longitude))
                    .color(Color.parseColor(eventclosure.getColor()))
                    .width(eventclosure.getLineWidth() * 2);
            gMap.addPolyline(rectOptions);
            // The next dash starts from the end of this full step, not from the shifted dash
            // start, so every step keeps the same length.
            curLatLng = new LatLng(curLatLng.latitude + latitude,
                    curLatLng.longitude + longitude);
        }
    }

    /**
     * Renders text into a transparent bitmap for use as a marker icon. The paint size is twice
     * fontSize, and the bitmap is the measured text width by the text size; for example, fontSize
     * 12 gives a bitmap 24 px tall.
     */
    public static BitmapDescriptor createPureTextIcon(String drawableText,
                                                      int fontSize, int color) {

        Paint textPaint = new Paint();

        textPaint.setTextSize(fontSize * 2);
        textPaint.setColor(color);
        // A white shadow of radius 1 with no offset gives the glyphs a thin white outline.
        textPaint.setShadowLayer(1f, 0f, 0f, android.graphics.Color.WHITE);
        float textWidth = textPaint.measureText(drawableText);
        float textHeight = textPaint.getTextSize();
        int width = (int) (textWidth);
        int height = (int) (textHeight);

        Bitmap image = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Moving the origin to the bottom edge puts the text baseline at the bitmap's lower edge,
        // because drawText's y argument is the baseline.
        canvas.translate(0, height);

        canvas.drawColor(android.graphics.Color.TRANSPARENT);

        canvas.drawText(drawableText, 0, 0, textPaint);
        BitmapDescriptor iconDescriptorText = BitmapDescriptorFactory
                .fromBitmap(image);
        return iconDescriptorText;

    }

    /**
     * Scales only the alpha channel and keeps RGB; for example, an opaque color with factor 0.5
     * gets alpha round(127.5) = 128.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Tints a bitmap by drawing it through a LightingColorFilter. The filter multiplies each
     * pixel's red, green and blue by the matching channel of color over 255, then adds the second
     * argument. A white source pixel comes out about equal to color, black stays near black, and
     * alpha is kept.
     */
    public static Bitmap changeImageColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Draws the drawable at twice its intrinsic width and height into a new ARGB bitmap and wraps
     * it as a marker icon, so a 24 by 24 drawable yields a 48 by 48 icon. setBounds is needed
     * because a drawable paints into its bounds, not its intrinsic size.
     */
    public static BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth() * 2,
                drawable.getIntrinsicHeight() * 2, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2,
                drawable.getIntrinsicHeight() * 2);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Places an arrow marker at the point to, rotated by the bearing from from to to and anchored
     * at its centre, so the image is centred on the line end. The open arrow image is used only
     * for simple_ForwardOpenArrow, in any letter case; every other style gets the closed arrow.
     */
    private static void DrawArrowHead(GoogleMap gMap, LatLng from, LatLng to, Context mContext, String linestyle) {
        // obtain the bearing between the last two points
        Bitmap arrowBitmap = null;
        if (linestyle.equalsIgnoreCase("simple_ForwardOpenArrow")) {
            arrowBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.symbol_fore_open_new);
        } else {
            arrowBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.symbol_fore_close_new);
        }
        Drawable arrowDrawable = new BitmapDrawable(arrowBitmap);
        gMap.addMarker(new MarkerOptions()
                .position(to)
                .icon(GoogleMapUtils.getMarkerIconFromDrawable(arrowDrawable))
                .rotation(bearingBetweenLatLngs(from, to)).anchor(0.5f, 0.5f));
    }

    /**
     * Initial great-circle bearing between two points in degrees, normalised to at least 0 and
     * under 360. Worked example: from (0,0) to (0,1) the longitude difference is negative and the
     * second atan2 argument is 0. atan2 then gives -π/2, and negation makes it π/2, which is 90
     * degrees, due east.
     */
    private static double GetBearing(LatLng from, LatLng to) {
        double lat1 = Math.PI * from.latitude / 180.0;
        double lon1 = Math.PI * from.longitude / 180.0;
        double lat2 = Math.PI * to.latitude / 180.0;
        double lon2 = Math.PI * to.longitude / 180.0;

        // Compute the differential between the two longitudes
        double lonDiff = lon1 - lon2;

        // Compute the angle
        double angle = -Math.atan2(
                Math.sin(lonDiff) * Math.cos(lat2),
                (Math.cos(lat1) * Math.sin(lat2))
                        - (Math.sin(lat1) * Math.cos(lat2) * Math.cos(lonDiff)));

        // atan2 returns values from -π to π, so negative angles are shifted by a full turn; for
        // example, -π/2 becomes 3π/2, which is 270 degrees.
        if (angle < 0.0)
            angle += Math.PI * 2.0;

        // And convert result to degrees.
        angle = angle * degreesPerRadian;

        return angle;
    }

    /**
     * Moves the marker from its current position to finalPosition over about one second. The
     * Handler is bound to the calling thread's Looper, so this must be called on a thread with a
     * Looper, normally the main thread, which Marker calls also need.
     */
    public static void animateMarkerToGB(final Marker marker,
                                         final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        handler.post(new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                // Progress comes from elapsed time since start rather than a frame count, so a
                // late frame jumps ahead instead of stretching the animation. t is the fraction of
                // a 1000 ms duration.
                elapsed = SystemClock.uptimeMillis() - start;
                t = elapsed / 1000f;
                // The easing makes the marker start and end slowly; for example, t = 0.25 gives
                // about 0.146.
                v = interpolator.getInterpolation(t);

                marker.setPosition(latLngInterpolator.interpolate(v,
                        startPosition, finalPosition));

                // Reposts itself every 15 ms until one second has elapsed.
                if (t < 1) {
                    handler.postDelayed(this, 15);
                }
            }
        });
    }

    /**
     * Animates the marker's position property to finalPosition over 3000 ms. With only an end
     * value given, ObjectAnimator reads the start from the marker, and on each frame the
     * TypeEvaluator delegates to latLngInterpolator.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void animateMarkerToICS(Marker marker, LatLng finalPosition,
                                          final LatLngInterpolator latLngInterpolator) {
        TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
            @Override
            public LatLng evaluate(float fraction, LatLng startValue,
                                   LatLng endValue) {
                return latLngInterpolator.interpolate(fraction, startValue,
                        endValue);
            }
        };
        // Property.of binds to Marker's public getPosition and setPosition methods by reflection.
        Property<Marker, LatLng> property = Property.of(Marker.class,
                LatLng.class, "position");
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property,
                typeEvaluator, finalPosition);
        animator.setDuration(3000);
        animator.start();
    }

    /**
     * Parses the closure's "lat,lng;lat,lng;..." point string off the main thread, then adds it as
     * a filled geodesic polygon on the main thread.
     */
    public static class drawPolygonTask extends AsyncTask<Void, Integer, ArrayList<LatLng>> {
        GoogleMap googleMap;
        EventClosure eventClosure;

        public drawPolygonTask(GoogleMap googleMap, EventClosure eventclosure) {
            this.googleMap = googleMap;
            this.eventClosure = eventclosure;
        }

        @Override
        protected ArrayList<LatLng> doInBackground(Void... params) {
            ArrayList<LatLng> polylineMarker = null;
            String points = eventClosure.getPoints();
            // The list is created before parsing, so a malformed pair stops the loop while the
            // pairs parsed before it are still returned and drawn.
            try {
                polylineMarker = new ArrayList<>();
                // Each ';'-separated entry must be "latitude,longitude". Extra comma fields are
                // ignored, and a missing longitude raises ArrayIndexOutOfBoundsException, which is
                // caught below.
                String[] latlongstring = points.split(";");
                for (int i = 0; i < latlongstring.length; i++) {
                    String[] each_latlogstring = latlongstring[i].split(",");
                    double latitude = Double.parseDouble(each_latlogstring[0]);
                    double longitude = Double.parseDouble(each_latlogstring[1]);
                    polylineMarker.add(new LatLng(latitude, longitude));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return polylineMarker;
        }

        @Override
        protected void onPostExecute(ArrayList<LatLng> result) {
            if (result == null) {
                return;
            }
            PolygonOptions polylineOptions = new PolygonOptions();
            for (LatLng item : result) {
                polylineOptions.add(item);
            }
            // An empty or null color falls back to a blue stroke and fill; a non-empty one must be
            // parseable by Color.parseColor.
            if (TextUtils.isEmpty(eventClosure.getColor())) {
                polylineOptions.strokeColor(Color.BLUE);
            } else {
                polylineOptions.strokeColor(Color.parseColor(eventClosure.getColor()));
            }

            // A width of 0 becomes 8 px; any other value is doubled, so 3 becomes 6.
            if (eventClosure.getLineWidth() == 0) {
                polylineOptions.strokeWidth(8);
            } else {
                polylineOptions.strokeWidth(eventClosure.getLineWidth() * 2);
            }

            if (TextUtils.isEmpty(eventClosure.getColor())) {
                polylineOptions.fillColor(Color.BLUE);
            } else {
                // line color with a fixed alpha of 0x32
                int colorwithalpha = Color.parseColor(eventClosure.getColor()) & 0xffffff | 0x32000000;
                // Example: #FF0000 becomes 0x32FF0000, which is red at alpha 50 of 255, about 20%
                // opaque. The outline stays solid while the area is only tinted.
                polylineOptions.fillColor(colorwithalpha);
            }
            Polygon line = googleMap.addPolygon(polylineOptions);
            line.setGeodesic(true);
        }
    }

    /**
     * Uses the same parsing as drawPolygonTask, but draws an open geodesic polyline. For the two
     * forward-arrow styles it also adds an arrow marker on the final point.
     */
    public static class drawLineTask extends AsyncTask<Void, Integer, ArrayList<LatLng>> {
        GoogleMap googleMap;
        EventClosure eventClosure;
        Context mContext;

        public drawLineTask(GoogleMap googleMap, EventClosure eventclosure, Context context) {
            this.googleMap = googleMap;
            this.eventClosure = eventclosure;
            this.mContext = context;
        }

        @Override
        protected ArrayList<LatLng> doInBackground(Void... params) {
            ArrayList<LatLng> polylineMarker = null;
            String points = eventClosure.getPoints();
            try {

                polylineMarker = new ArrayList<>();
                String[] latlongstring = points.split(";");
                for (int i = 0; i < latlongstring.length; i++) {
                    String[] each_latlogstring = latlongstring[i].split(",");
                    double latitude = Double.parseDouble(each_latlogstring[0]);
                    double longitude = Double.parseDouble(each_latlogstring[1]);
                    polylineMarker.add(new LatLng(latitude, longitude));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return polylineMarker;
        }

        @Override
        protected void onPostExecute(ArrayList<LatLng> result) {
            if (result == null) {
                return;
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            for (LatLng item : result) {
                polylineOptions.add(item);
            }
            if (TextUtils.isEmpty(eventClosure.getColor())) {
                polylineOptions.color(Color.BLUE);
            } else {
                polylineOptions.color(Color.parseColor(eventClosure.getColor()));
            }
            if (eventClosure.getLineWidth() == 0) {
                polylineOptions.width(8);
            } else {
                polylineOptions.width(eventClosure.getLineWidth() * 2);
            }

            // The arrow is aimed along the last segment, so these styles need at least two parsed
            // points, and getLineStyle must be non-null here.
            if (eventClosure.getLineStyle().equalsIgnoreCase("simple_ForwardClosedArrow") || eventClosure.getLineStyle().equalsIgnoreCase("simple_ForwardOpenArrow")) {
                DrawArrowHead(googleMap, result.get(result.size() - 2), result.get(result.size() - 1), mContext, eventClosure.getLineStyle());
            }

            Polyline line = googleMap.addPolyline(polylineOptions);
            line.setGeodesic(true);
        }
    }

    /**
     * Places the closure's bitmap as a marker at a single "lat,lng" point; only the first two
     * comma fields of the point string are read.
     */
    public static class drawIconOnMapTask extends AsyncTask<Void, Integer, LatLng> {
        GoogleMap googleMap;
        EventClosure eventClosure;

        public drawIconOnMapTask(GoogleMap googleMap, EventClosure eventClosure) {
            this.googleMap = googleMap;
            this.eventClosure = eventClosure;
        }

        @Override
        protected LatLng doInBackground(Void... params) {
            String points = eventClosure.getPoints();
            String[] each_latlogstring = points.split(",");
            double latitude = Double.parseDouble(each_latlogstring[0]);
            double longitude = Double.parseDouble(each_latlogstring[1]);
            LatLng textlatlng = new LatLng(latitude, longitude);
            return textlatlng;
        }

        @Override
        protected void onPostExecute(LatLng textlatlng) {
            if (textlatlng == null) {
                return;
            }
            Color.parseColor(eventClosure.getColor());
            Bitmap marker_icon = eventClosure.getIcon();
            BitmapDrawable targetblueMarker = new BitmapDrawable(marker_icon);
            // getMarkerIconFromDrawable draws the icon at twice the drawable's intrinsic size.
            BitmapDescriptor resizedmarkericon = getMarkerIconFromDrawable(targetblueMarker);
            googleMap.addMarker(new MarkerOptions().position(textlatlng)
                    .icon(resizedmarkericon));
        }
    }

    /**
     * Returns the magnetic declination at the location in degrees east of true north, not a
     * bearing between points. Adding it to a magnetic heading gives a true heading.
     */
    public static double getBearingForLocation(Location location) {
        GeomagneticField geomagneticField = getGeomagneticField(
                location);
        return geomagneticField.getDeclination();
    }

    /**
     * Builds the geomagnetic model for the location's latitude, longitude and altitude at the
     * current time, because declination depends on both place and date.
     */
    public static GeomagneticField getGeomagneticField(Location
                                                               currentLocation) {
        GeomagneticField geomagneticField = new GeomagneticField(
                (float) currentLocation.getLatitude(),
                (float) currentLocation.getLongitude(),
                (float) currentLocation.getAltitude(),
                System.currentTimeMillis());
        return geomagneticField;
    }

    /**
     * Maps angles from -360 up to just under 360 into the range 0 to just under 360; for example,
     * -90 becomes 270 and 450 becomes 90. Java's % keeps the dividend's sign, so inputs below -360
     * stay negative.
     */
    public static float normalizeDegree(float value) {
        return (value + 360f) % 360f;
    }

    /**
     * Renders the closure's text as a bitmap marker at one "lat,lng" point. createPureTextIcon
     * doubles the font size, and the color must be parseable by Color.parseColor.
     */
    public static class drawTextOnMapTask extends AsyncTask<Void, Integer, LatLng> {
        GoogleMap googleMap;
        EventClosure eventClosure;

        public drawTextOnMapTask(GoogleMap googleMap, EventClosure eventClosure) {
            this.googleMap = googleMap;
            this.eventClosure = eventClosure;
        }

        @Override
        protected LatLng doInBackground(Void... params) {
            String points = eventClosure.getPoints();
            String[] each_latlogstring = points.split(",");
            double latitude = Double.parseDouble(each_latlogstring[0]);
            double longitude = Double.parseDouble(each_latlogstring[1]);
            LatLng textlatlng = new LatLng(latitude, longitude);
            return textlatlng;
        }

        @Override
        protected void onPostExecute(LatLng textlatlng) {
            if (textlatlng == null) {
                return;
            }
            int textSize = eventClosure.getFontSize();
            int textColor = Color.parseColor(eventClosure.getColor());
            BitmapDescriptor textIcon = createPureTextIcon(eventClosure.getTextOnMap(), textSize, textColor);
            googleMap.addMarker(new MarkerOptions().position(textlatlng)
                    .icon(textIcon));
        }
    }
}
