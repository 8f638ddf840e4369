/*
 * Holds a route's id and name with its source and destination coordinates as Play Services LatLng
 * values. The constructor sets all four fields and the setters replace them without checks, so
 * either coordinate is null if the caller passes null.
 */
package ie.telrelix.gticket.models;

import com.google.android.gms.maps.model.LatLng;

public class RouteLocation
{
    private int RouteId;
    private String RouteName;
    private LatLng SourcelatLng;
    private LatLng DestlatLng;

    public RouteLocation(int RouteId, String RouteName, LatLng SourceLatLng, LatLng DestLatLng){
        this.RouteId = RouteId;
        this.RouteName = RouteName;
        this.SourcelatLng = SourceLatLng;
        this.DestlatLng = DestLatLng;
    }

    public int getRouteId() {
        return RouteId;
    }

    public void setRouteId(int routeId) {
        RouteId = routeId;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public LatLng getSourceLatLng() {
        return SourcelatLng;
    }

    public void setSourceLatLng(LatLng sourcelatLng) {
        SourcelatLng = sourcelatLng;
    }

    public LatLng getDestLatLng() {
        return DestlatLng;
    }

    public void setDestLatLng(LatLng destlatLng) {
        DestlatLng = destlatLng;
    }
}
