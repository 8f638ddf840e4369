package ie.telrelix.gticket.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One step of a driving route: its instruction, distance and duration texts, manoeuvre, start
 * point and the points along it. A stop step carries the address of the next stop.
 */
public class WayPointStep {
    private String html_instructions;
    private String distance;
    private String duration;
    private String maneuver;
    private LatLng start_location;
    private List<LatLng> points;
    private String next_stop_address;
    private boolean is_Stop;
    private boolean is_reached;

    public String getHtml_instructions() {
        return html_instructions;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getManeuver() {
        return maneuver;
    }

    public LatLng getStart_location() {
        return start_location;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public String getNext_stop_address() {
        return next_stop_address;
    }

    public boolean is_Stop() {
        return is_Stop;
    }

    public boolean is_reached() {
        return is_reached;
    }

    public void setIs_reached(boolean is_reached) {
        this.is_reached = is_reached;
    }
}
