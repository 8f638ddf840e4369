/*
 * Pairs a Google Maps LatLng with the address text of the next stop. The no-argument constructor
 * leaves both null so they can be set later.
 */
package ie.telrelix.gticket.models;

import com.google.android.gms.maps.model.LatLng;

public class NextStop {

    private LatLng location;
    private String next_stop_address;

    public NextStop(){}

    public NextStop(LatLng location, String next_stop_address) {
        this.location = location;
        this.next_stop_address = next_stop_address;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getNext_stop_address() {
        return next_stop_address;
    }

    public void setNext_stop_address(String next_stop_address) {
        this.next_stop_address = next_stop_address;
    }
}
