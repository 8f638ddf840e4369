/*
 * Builds the XML "SystemNotes" fragment that is stored as the additional notes of a handheld
 * event. Callers fill the fields through a constructor and setters, including the nested
 * BeforeOperation and AfterOperation snapshots, and then call toXmlString. That method chooses
 * which operation-specific children to write by comparing operationName against fixed strings,
 * then appends the optional common parts only when they hold data. The text is returned with its
 * leading XML declaration cut off.
 */
package ie.telrelix.gticket.objectmodels;

import android.location.Location;
import android.text.TextUtils;
import android.util.Xml;

import ie.telrelix.clientlib.enums.MobileEventDesc;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import static ie.telrelix.clientlib.xml.XmlHelper.addTag;

/**
 * Holds the additional notes that are added as xml information to handheld events
 */
public class HandheldEventAdditionalNotes {
    private String loginName;
    private String phoneNumber;
    private String message;
    /**
     * Boxed so that null can mean "no result": toXmlString then leaves out the Result element
     * entirely, while true and false become "Success" and "Failed".
     */
    private Boolean result;
    private String operationName;
    private String tagNumber;
    private String PersonName;
    private String failureReason;
    private Location geoLocation;

    public AfterOperation getAfterOperation() {
        return afterOperation;
    }

    public void setAfterOperation(AfterOperation afterOperation) {
        this.afterOperation = afterOperation;
    }

    /**
     * Optional snapshot of state after the operation; while it is null no AfterOperation element
     * is written.
     */
    private AfterOperation afterOperation;

    public BeforeOperation getBeforeOperation() {
        return beforeOperation;
    }

    public void setBeforeOperation(BeforeOperation beforeOperation) {
        this.beforeOperation = beforeOperation;
    }

    /**
     * Optional snapshot of state before the operation; while it is null no BeforeOperation element
     * is written.
     */
    private BeforeOperation beforeOperation;

    /**
     * Has no -1 default like the IDs below, so an event that was never set serializes as EventId
     * 0.
     */
    private int EventID;
    private String EventName;
    /**
     * Defaults to -1, so a vehicle operation serialized before setVehicleID writes "-1" as
     * VehicleID; InspectionResultID below behaves the same way.
     */
    private long VehicleID = -1;
    private String VehicleNumber;
    private long InspectionResultID = -1;

    /**
     * Leaves operationName null, so it must be set before toXmlString, which calls equals on it.
     */
    public HandheldEventAdditionalNotes(){}
    /**
     * Constructor for xml description with a result only
     * @param result - Operation status
     */
    public HandheldEventAdditionalNotes(boolean result){
        this.result = result;
    }

    public HandheldEventAdditionalNotes(String operation){
        this.operationName = operation;
    }
    /**
     * Constructor for xml description with result
     * @param operation - Operation name
     * @param result - Operation status
     */
    public HandheldEventAdditionalNotes(String operation, Boolean result){
        this.result = result;
        // Trims and upper-cases the name, so " login " becomes "LOGIN" and matches the LOGIN
        // branch; a null operation throws NullPointerException here. Only this constructor
        // normalizes; the others and setOperationName store the name as given.
        this.operationName = operation.trim().toUpperCase();
    }

    public HandheldEventAdditionalNotes(MobileEventDesc event) {
        // The branch chosen later depends on the enum's toString text exactly matching one of the
        // names compared in toXmlString.
        operationName=event.toString();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getInspectionResultID() {
        return InspectionResultID;
    }

    public void setInspectionResultID(long inspectionResultID) {
        InspectionResultID = inspectionResultID;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public int getEventID() {
        return EventID;
    }

    public void setEventID(int eventID) {
        EventID = eventID;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Location getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(Location geoLocation) {
        this.geoLocation = geoLocation;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    private String searchTerm;

    /**
     * Non-static inner class, so an instance needs an enclosing object, e.g. notes.new
     * AfterOperation(). Each null or empty field is skipped when serialized.
     */
    public class AfterOperation {
        public String Location;
        public String Role;
        public String Status;
        public String DR;
    }

    /**
     * Same shape as AfterOperation but without DR; also needs an enclosing instance to be created.
     */
    public class  BeforeOperation{
        public String Location;
        public String Role;
        public String Status;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    private String searchResult;

    public String getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(String searchResult) {
        this.searchResult = searchResult;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public long getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(long vehicleID) {
        VehicleID = vehicleID;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        VehicleNumber = vehicleNumber;
    }

    /**
     * This func generate the xml
     * @return xml as string
     */
    public String toXmlString() throws IOException {
            XmlSerializer xmlBuilder = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlBuilder.setOutput(writer);
            xmlBuilder.startDocument("UTF-8", true);

        xmlBuilder.startTag("", "SystemNotes");
        addTag("OperationName", getOperationName(), xmlBuilder);
            // Comparisons are exact and case-sensitive; a name that matches no branch writes only
            // OperationName plus the common optional parts.
            if(getOperationName().equals("LOGIN")) {
                addTag("LoginName", getLoginName(), xmlBuilder);
                addTag("TagNumber", getTagNumber(), xmlBuilder);
            } else if (getOperationName().equals("LOGOUT")){
                addTag("LoginName", getLoginName(), xmlBuilder);
            } else if (getOperationName().equals("Selfie Taken")) {
                addTag("PersonName", getPersonName(), xmlBuilder);
            } else if (getOperationName().equals("VEHICLE SELECTED")){
                // A vehicle selection records both the vehicle and the event; unset values appear
                // as VehicleID -1 and EventId 0.
                addTag("VehicleID", String.valueOf(getVehicleID()), xmlBuilder);
                addTag("VehicleNumber", getVehicleNumber(), xmlBuilder);
                addTag("EventId", String.valueOf(getEventID()), xmlBuilder);
                addTag("EventName",getEventName(), xmlBuilder);
            } else if(getOperationName().equals("EVENT SELECTED")){
            addTag("EventId", String.valueOf(getEventID()), xmlBuilder);
            addTag("EventName",getEventName(), xmlBuilder);
            } else if(getOperationName().equals("VEHICLE INSPECTION START") ||
                    getOperationName().equals("VEHICLE INSPECTION END") ||
                    getOperationName().equals("VEHICLE INSPECTION CANCEL")){
                addTag("VehicleID", String.valueOf(getVehicleID()), xmlBuilder);
                addTag("VehicleNumber", getVehicleNumber(), xmlBuilder);
                // Written even when never set, giving InspectionResultID -1.
                addTag("InspectionResultID", String.valueOf(getInspectionResultID()), xmlBuilder);
            }
            // The common optional parts follow in a fixed order for every operation: PhoneNumber,
            // search, Result, GeoLocation, BeforeOperation, AfterOperation. TextUtils.isEmpty
            // treats null and "" alike.
            if(!TextUtils.isEmpty(getPhoneNumber()))
                addTag("PhoneNumber", getPhoneNumber(), xmlBuilder);
        if(!TextUtils.isEmpty(getSearchTerm())){
            addTag("SearchTerm", getSearchTerm(), xmlBuilder);
            // SearchResult is only considered inside the SearchTerm block, so a result with no
            // search term is dropped.
            if(!TextUtils.isEmpty(getSearchResult()))
                addTag("SearchResult", getSearchResult(), xmlBuilder);
        }
            if(getResult()!=null){
                boolean resultBool = getResult();
                addTag("Result", (resultBool)?"Success":"Failed", xmlBuilder);
                // Reason is added only on failure and is checked only for null, not for emptiness.
                if(!resultBool && getFailureReason()!=null)
                    addTag("Reason", getFailureReason(), xmlBuilder);
            }
            if(geoLocation!=null){
                xmlBuilder.startTag("", "GeoLocation");
                // String.valueOf of the doubles and the float accuracy gives plain decimal text,
                // e.g. 53.35, -6.26 and 12.0.
                addTag("Latitude", String.valueOf(geoLocation.getLatitude()), xmlBuilder);
                addTag("Longitude", String.valueOf(geoLocation.getLongitude()), xmlBuilder);
                addTag("Accuracy", String.valueOf(geoLocation.getAccuracy()), xmlBuilder);
                xmlBuilder.endTag("", "GeoLocation");
            }
        // Each child is skipped when empty, so a snapshot whose fields are all empty still yields
        // an empty BeforeOperation element.
        if(getBeforeOperation()!= null){
            xmlBuilder.startTag("","BeforeOperation");
            BeforeOperation beforeOperation = getBeforeOperation();
            if(!TextUtils.isEmpty(beforeOperation.Location))
                addTag("Location", beforeOperation.Location, xmlBuilder);
            if(!TextUtils.isEmpty(beforeOperation.Role))
                addTag("Role", beforeOperation.Role, xmlBuilder);
            if(!TextUtils.isEmpty(beforeOperation.Status))
                addTag("Status", beforeOperation.Status, xmlBuilder);
            xmlBuilder.endTag("", "BeforeOperation");
        }
        if(getAfterOperation()!=null) {
            xmlBuilder.startTag("", "AfterOperation");
            AfterOperation afterOperation = getAfterOperation();
            if(!TextUtils.isEmpty(afterOperation.Location))
                addTag("Location", afterOperation.Location, xmlBuilder);
            if(!TextUtils.isEmpty(afterOperation.Role))
                addTag("Role", afterOperation.Role, xmlBuilder);
            if(!TextUtils.isEmpty(afterOperation.Status))
                addTag("Status", afterOperation.Status, xmlBuilder);
            if(!TextUtils.isEmpty(afterOperation.DR))
                addTag("DR", afterOperation.DR, xmlBuilder);
            xmlBuilder.endTag("", "AfterOperation");
        }


            xmlBuilder.endTag("", "SystemNotes");
            xmlBuilder.endDocument();
            // Pushes any output the serializer still holds into the StringWriter before the
            // writer's text is read.
            xmlBuilder.flush();

                    // Strip the xml declaration
                    String xmlData = writer.toString();
                    // Cuts at the first "?>" plus its two characters, so "<?xml ...
                    // ?><SystemNotes>..." becomes "<SystemNotes>...".
                    if (xmlData.startsWith("<?xml"))xmlData = xmlData.substring(xmlData.indexOf("?>") + 2);
                    // The string has already been taken, so closing the writer here does not
                    // change the return value.
                    writer.close();
                    return xmlData;
        }
}
