/*
 * Carries one distance measurement with its units, an elapsed time paired with the TimeUnit it is
 * expressed in, an optional estimated time, and the XML element name the measurement is written
 * under. The constructors without a name parameter set that name to "ActualDistance". estimateTime
 * stays 0 unless the estimate constructor or setEstimateTime supplies it.
 */
package ie.telrelix.gticket.events.route;

import ie.telrelix.clientlib.enums.DistanceUnits;

import java.util.concurrent.TimeUnit;

public class RouteDistance {
    private double distance;
    private DistanceUnits units;
    /**
     * RouteEventAdditionalNotes writes this as Minutes only for an EstimatedDistanceToAddress
     * element. RouteMonitor fills it as distance times 60 divided by speed.
     */
    private double estimateTime = 0;
    /**
     * In timeUnits.
     */
    private long elapsedTime;
    private TimeUnit timeUnits;
    private String xmlElementName = "";

    public RouteDistance(double distance, DistanceUnits units, long elapsedTime, TimeUnit timeUnits) {
        super();
        this.distance = distance;
        this.units = units;
        this.elapsedTime = elapsedTime;
        this.timeUnits = timeUnits;
        this.xmlElementName = "ActualDistance";
    }

    public RouteDistance(double distance, DistanceUnits units, long elapsedTime, TimeUnit timeUnits,
                         String xmlElementName) {
        super();
        this.distance = distance;
        this.units = units;
        this.elapsedTime = elapsedTime;
        this.timeUnits = timeUnits;
        this.xmlElementName = xmlElementName;
    }

    /**
     * Differs from the other five-argument overload by taking a double estimate in third place
     * instead of a trailing element name.
     */
    public RouteDistance(double distance, DistanceUnits units, double estimateTime, long elapsedTime,
                         TimeUnit timeUnits) {
        super();
        this.distance = distance;
        this.units = units;
        this.estimateTime = estimateTime;
        this.elapsedTime = elapsedTime;
        this.timeUnits = timeUnits;
        this.xmlElementName = "ActualDistance";
    }

    public double getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(double estimateTime) {
        this.estimateTime = estimateTime;
    }

    public double getDistance() {
        return distance;
    }

    public DistanceUnits getUnits() {
        return units;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public TimeUnit getTimeUnits() {
        return timeUnits;
    }

    public String getXmlElementName() {
        return xmlElementName;
    }

    public void setXmlElementName(String xmlElementName) {
        this.xmlElementName = xmlElementName;
    }
}
