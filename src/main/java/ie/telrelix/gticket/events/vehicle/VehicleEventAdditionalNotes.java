/*
 * Serializes a vehicle event's notes to an XML string with a SystemNotes root that holds the event
 * description as OperationName. A Location element follows, holding latitude, longitude and
 * accuracy when a location is known. Once setDistanceTravelled has been called, a distance element
 * named by the TripDistance is added. The XML declaration is stripped from the returned string.
 */
package ie.telrelix.gticket.events.vehicle;

import android.location.Location;
import android.util.Xml;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.xml.XmlHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.Timestamp;

import org.xmlpull.v1.XmlSerializer;

public class VehicleEventAdditionalNotes {
    private MobileEventDesc eventDesc;
    private Timestamp eventDatetime;
    private Location currentLocation;
    private TripDistance distanceTravelled;

    public VehicleEventAdditionalNotes(MobileEventDesc eventDesc, Location currentLocation, Timestamp eventDatetime) {
        this.eventDesc = eventDesc;
        this.currentLocation = currentLocation;
        this.eventDatetime = eventDatetime;
        this.distanceTravelled = null;
    }

    public void setDistanceTravelled(TripDistance distanceTravelled) {
        this.distanceTravelled = distanceTravelled;
    }

    public String toXmlString() throws IOException {
        String resultStr = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true); // Always use UTF-8
        serializer.startTag("", "SystemNotes"); // Start ROOT tag

        XmlHelper.addTag("OperationName", eventDesc.toString(), serializer);

        // With a null location the Location element is still written, but it has no children.
        serializer.startTag("", "Location");
        if (currentLocation != null) {
            XmlHelper.addTag("Latitude", String.valueOf(currentLocation.getLatitude()), serializer);
            XmlHelper.addTag("Longitude", String.valueOf(currentLocation.getLongitude()), serializer);
            XmlHelper.addTag("Accuracy", String.valueOf(currentLocation.getAccuracy()), serializer);
        }
        serializer.endTag("", "Location");
        if (distanceTravelled != null) {
            serializer.startTag("", distanceTravelled.getXmlElementName());
            // String.valueOf keeps the double's full precision, so 3.456 is written as "3.456",
            // unlike the two-decimal format in RouteEventAdditionalNotes. A null unit is written
            // as "null".
            XmlHelper.addTag("Distance", String.valueOf(distanceTravelled.getDistance()), serializer);
            XmlHelper.addTag("DistanceUnit", String.valueOf(distanceTravelled.getUnits()), serializer);
            XmlHelper.addTag("Seconds", String.valueOf(distanceTravelled.getElapsedTime()), serializer);
            serializer.endTag("", distanceTravelled.getXmlElementName());
        }
        serializer.endTag("", "SystemNotes");

        serializer.endDocument();
        serializer.flush();
        resultStr = writer.toString();

        // Removes the leading declaration up to and including "?>", so the string begins at
        // <SystemNotes>.
        if (resultStr.startsWith("<?xml")) {
            resultStr = resultStr.substring(resultStr.indexOf("?>") + 2);
        }
        writer.close();

        return resultStr;
    }
}
