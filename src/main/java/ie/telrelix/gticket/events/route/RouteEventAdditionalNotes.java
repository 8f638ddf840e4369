/*
 * Builds the XML notes string attached to a route event. The constructor stamps the current time
 * and captures the current user, and callers may then set an operation name and a RouteDistance.
 * toXmlString writes a SystemNotes element holding operator, route and vehicle fields plus an
 * optional distance element, and returns it without the XML declaration.
 */
package ie.telrelix.gticket.events.route;

import android.util.Xml;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.xml.XmlHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.VehicleScheduleInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.Timestamp;

import org.xmlpull.v1.XmlSerializer;

public class RouteEventAdditionalNotes {
    private MobileEventDesc eventDesc;
    private String OperationName;
    private AppUser loggedInUser;
    private String EventName;
    private VehicleScheduleInfo routeScheduleInfo;
    private Timestamp eventDatetime;
    private RouteDistance tripDistance;

    public RouteEventAdditionalNotes(MobileEventDesc eventDesc, String eventName, VehicleScheduleInfo routeScheduleInfo) {

        this.eventDesc = eventDesc;
        EventName = eventName;
        this.routeScheduleInfo = routeScheduleInfo;
        this.eventDatetime = new Timestamp(System.currentTimeMillis());
        // The user is read once here, so toXmlString reports whoever was current when the notes
        // were built, not when they are serialized.
        this.loggedInUser = GApplication.getCurrentUser();
    }

    public void setOperationName(String operationName) {
        this.OperationName = operationName;
    }

    public void setTripDistance(RouteDistance tripDistance) {
        this.tripDistance = tripDistance;
    }

    public String toXmlString() throws IOException {
        String resultStr = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", true); // Always use UTF-8
        serializer.startTag("", "SystemNotes"); // Start ROOT tag

        XmlHelper.addTag("OperationName", OperationName, serializer);
        XmlHelper.addTag("DriverName", loggedInUser.getDisplayName(), serializer);
        XmlHelper.addTag("DriverID", String.valueOf(loggedInUser.getUserId()), serializer);
        XmlHelper.addTag("EventName", EventName, serializer);
        XmlHelper.addTag("RouteName", routeScheduleInfo.getRouteName(), serializer);
        XmlHelper.addTag("RouteID", String.valueOf(routeScheduleInfo.getRouteID()), serializer);
        XmlHelper.addTag("VehicleID", String.valueOf(routeScheduleInfo.getVehicleID()), serializer);
        XmlHelper.addTag("VehiclePlateNumber", routeScheduleInfo.getVehicleDesc(), serializer);

        // The distance element is written only after setTripDistance; without it the notes end
        // after VehiclePlateNumber.
        if (tripDistance != null) {
            addTripDistance(serializer);
        }
        serializer.endTag("", "SystemNotes");

        serializer.endDocument();
        serializer.flush();
        resultStr = writer.toString();

        // startDocument emits an XML declaration. Everything up to and including its closing "?>"
        // is cut, so the returned string starts directly at <SystemNotes>.
        if (resultStr.startsWith("<?xml")) {
            resultStr = resultStr.substring(resultStr.indexOf("?>") + 2);
        }
        writer.close();

        return resultStr;
    }

    private void addTripDistance(XmlSerializer serializer) throws IOException {
        // Only the exact name "EstimatedDistanceToAddress" selects the estimate form with
        // Distance, DistanceUnit and Minutes. Any other name, including the default
        // "ActualDistance", gets only the elapsed Minutes.
        if (tripDistance.getXmlElementName().equals("EstimatedDistanceToAddress")) {
            serializer.startTag("", tripDistance.getXmlElementName());
            // %.2f uses the default locale, so 3.456 miles is written as "3.46", or as "3,46"
            // under a locale with a decimal comma.
            XmlHelper.addTag("Distance", String.format("%.2f", tripDistance.getDistance()), serializer);
            XmlHelper.addTag("DistanceUnit", tripDistance.getUnits().toString(), serializer);
            XmlHelper.addTag("Minutes", String.format("%.2f", tripDistance.getEstimateTime()), serializer);
            serializer.endTag("", tripDistance.getXmlElementName());
        } else {
            serializer.startTag("", tripDistance.getXmlElementName());
            // elapsedTime, in its timeUnits, is truncated to whole minutes, e.g. 150000 ms gives "2".
            XmlHelper.addTag("Minutes", String.valueOf(tripDistance.getTimeUnits().toMinutes(tripDistance.getElapsedTime())),
                    serializer);
            serializer.endTag("", tripDistance.getXmlElementName());
        }
    }

    /**
     * Produces the same element as the non-estimate branch of addTripDistance: the element named
     * by tripDistance, holding only the whole elapsed minutes.
     */
    private void addActualTripDistance(XmlSerializer serializer) throws IOException {
        serializer.startTag("", tripDistance.getXmlElementName());
        XmlHelper.addTag("Minutes", String.valueOf(tripDistance.getTimeUnits().toMinutes(tripDistance.getElapsedTime())),
                serializer);
        serializer.endTag("", tripDistance.getXmlElementName());
    }
}
