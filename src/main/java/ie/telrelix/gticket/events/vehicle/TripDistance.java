/*
 * Holds a vehicle trip's distance with its units, an elapsed time with the TimeUnit it is
 * expressed in, and the name of the XML element VehicleEventAdditionalNotes writes it under. The
 * four-argument constructor sets that name to "ActualDistance".
 */
package ie.telrelix.gticket.events.vehicle;

import ie.telrelix.clientlib.enums.DistanceUnits;

import java.util.concurrent.TimeUnit;

public class TripDistance {
   private  double distance;
   private  DistanceUnits units;
   /**
    * VehicleEventAdditionalNotes writes this value as-is into a Seconds element; timeUnits is not
    * applied there.
    */
   private  long elapsedTime;
   private  TimeUnit timeUnits;
   private String xmlElementName = "";

   public TripDistance(double distance, DistanceUnits units, long elapsedTime, TimeUnit timeUnits) {
      super();
      this.distance = distance;
      this.units = units;
      this.elapsedTime = elapsedTime;
      this.timeUnits = timeUnits;
      this.xmlElementName = "ActualDistance";
   }

   public TripDistance(double distance, DistanceUnits units, long elapsedTime, TimeUnit timeUnits, String xmlElementName) {
      super();
      this.distance = distance;
      this.units = units;
      this.elapsedTime = elapsedTime;
      this.timeUnits = timeUnits;
      this.xmlElementName = xmlElementName;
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
