/*
 * Holds one route's id, name, start and end addresses, and two text fields, GoogleJSON and Points,
 * which are stored exactly as set and not parsed here. It has only the default constructor, so
 * each field starts at 0 or null. It is Serializable, and its int and String fields both
 * serialize.
 */
package ie.telrelix.gticket.models;

import java.io.Serializable;

public class RouteInfo implements Serializable
{
    private int RouteID;
    private String RouteName;
    private String StartAddress;
    private String EndAddress;
    private String GoogleJSON;
    private String Points;

    public int getRouteID() {
        return RouteID;
    }

    public void setRouteID(int routeID) {
        RouteID = routeID;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public String getStartAddress() {
        return StartAddress;
    }

    public void setStartAddress(String startAddress) {
        StartAddress = startAddress;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setEndAddress(String endAddress) {
        EndAddress = endAddress;
    }

    public String getGoogleJSON() {
        return GoogleJSON;
    }

    public void setGoogleJSON(String googleJSON) {
        GoogleJSON = googleJSON;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }
}
