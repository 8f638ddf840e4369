/*
 * Holds one handheld event record, filled either field by field through setters or copied from a
 * HandheldEvent model. saveToDatabase hands the whole object to the application's data source for
 * insertion and logs a failure. requestReplicationUpload asks the ReplicationManager singleton for
 * an upload under the name "HandheldEvent". The two buildShortAdditionalInfo methods assemble
 * small XML strings by plain concatenation through the createXmlElement overloads; the caller can
 * then store the result as additional info.
 */
package ie.telrelix.gticket.objectmodels;

import ie.telrelix.clientlib.enums.DutyRosterOperation;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.HandheldEvent;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandheldEventInfo {

    /**
     * Used only to report a failed insert in saveToDatabase.
     */
    private static final Logger logger = LoggerFactory.getLogger(HandheldEventInfo.class);

    private int id;
    private int applicationId;
    private String handheldId;
    private long personId;
    private String handheldUser;
    private int organisationId;
    private int eventId;
    private Timestamp eventDateTime;
    private int eventDescId;
    private int locationId;
    private long targetID;
    private int targetTypeId;
    private String securityTag;
    private int securityTagTypeId;

    private MobileEventDesc eventDesc;
    private int eventTypeId;

    private int dutyId;
    private String dutyStatus;
    private DutyRosterOperation dutyOperation;

    private String eventDescription;
    private String additionalNotes;
    private String eventAdditionalInfo;

    public HandheldEventInfo() {
        super();
    }

    /**
     * Copies the stored columns only; handheldUser, eventDesc, eventTypeId and the duty fields are
     * not set here and keep their defaults (null or 0) until their setters are called.
     */
    public HandheldEventInfo(HandheldEvent event) {
        super();
        id = event.getId();
        applicationId = event.getApplicationId();
        handheldId = event.getHandheldId();
        personId = event.getPersonId();
        organisationId = event.getOrganisationId();
        eventId = event.getEventId();
        eventDateTime = event.getEventDateTime();
        eventDescId = event.getEventDescId();
        locationId = event.getLocationId();
        targetID = event.getTargetID();
        targetTypeId = event.getTargetTypeId();
        securityTag = event.getSecurityTag();
        securityTagTypeId = event.getSecurityTagTypeId();
        eventDescription = event.getEventDescription();
        // additionalNotes and eventAdditionalInfo both start from the same getAdditionalInfo
        // value. After that they are separate fields, so a setter on one does not change the
        // other.
        additionalNotes = event.getAdditionalInfo();
        eventAdditionalInfo = event.getAdditionalInfo();
    }


    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHandheldId() {
        return handheldId;
    }

    public void setHandheldId(String handheldId) {
        this.handheldId = handheldId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getHandheldUser() {
        return handheldUser;
    }

    public void setHandheldUser(String handheldUser) {
        this.handheldUser = handheldUser;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Timestamp getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(Timestamp eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public int getEventDescId() {
        return eventDescId;
    }

    public void setEventDescId(int eventDescId) {
        this.eventDescId = eventDescId;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public MobileEventDesc getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(MobileEventDesc eventDesc) {
        this.eventDesc = eventDesc;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public long getTargetID() {
        return targetID;
    }

    public void setTargetID(long targetID) {
        this.targetID = targetID;
    }

    public int getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    public String getSecurityTag() {
        return securityTag;
    }

    public void setSecurityTag(String securityTag) {
        this.securityTag = securityTag;
    }

    public int getSecurityTagTypeId() {
        return securityTagTypeId;
    }

    public void setSecurityTagTypeId(int securityTagTypeId) {
        this.securityTagTypeId = securityTagTypeId;
    }

    public int getDutyId() {
        return dutyId;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyStatus() {
        return dutyStatus;
    }

    public void setDutyStatus(String dutyStatus) {
        this.dutyStatus = dutyStatus;
    }

    public DutyRosterOperation getDutyOperation() {
        return dutyOperation;
    }

    public void setDutyOperation(DutyRosterOperation dutyOperation) {
        this.dutyOperation = dutyOperation;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getdditionalNotes() {
        return additionalNotes;
    }

    public void setAdditionalNotes(String additionalNotes) {
        this.additionalNotes = additionalNotes;
    }

    public String getEventAdditionalInfo() {
        return eventAdditionalInfo;
    }

    public void setEventAdditionalInfo(String eventAdditionalInfo) {
        this.eventAdditionalInfo = eventAdditionalInfo;
    }


    public boolean saveToDatabase() {
        // Returns the data source's status unchanged; false is logged here but it is not retried.
        boolean status = GApplication.getDataSource().insertHandheldEvent(this);
        if(!status) logger.error("saveToDatabase(): Error saving data HandheldInfo in the database");

        return status;
    }

    public void requestReplicationUpload() {
        // Passes only the name "HandheldEvent", not this object, so this call carries none of this
        // record's data itself.
        ReplicationManager.getInstance().requestUpload("HandheldEvent");
    }

    public void upload() {
        // Only inserts the record; the boolean status is discarded and no replication upload is
        // requested. Callers that need either should call saveToDatabase and
        // requestReplicationUpload directly.
        saveToDatabase();
    }

    /**
     * Each argument goes into the element beside it in fixed order, e.g. regularCode 3 and addNote
     * "On duty" give "<StatusDetails><StatusID>3</StatusID><Status>On duty</Status>...". Note that
     * employmentStatusType lands in LocationID, driverBadgeNumber in PersonAttended and unitId in
     * PhotoTaken.
     */
    public String buildShortAdditionalInfo(MobileEventDesc eventDesc, int employmentStatusType, int driverBadgeNumber, int regularCode, String addNote, int unitId) {
        StringBuilder builder = new StringBuilder();
        builder.append("<StatusDetails>");
        builder.append(createXmlElement("StatusID",regularCode));
        builder.append(createXmlElement("Status",addNote));
        builder.append(createXmlElement("EventDescID",eventDesc.getValue()));
        // The user id is read from the application's current user at call time, not from any field
        // of this object.
        builder.append(createXmlElement("UserID", String.valueOf(GApplication.getCurrentUser().getUserId())));
        builder.append(createXmlElement("LocationID",employmentStatusType));
        builder.append(createXmlElement("PersonAttended",driverBadgeNumber));
        builder.append(createXmlElement("PhotoTaken",unitId));
        builder.append("</StatusDetails>");
        return builder.toString();
    }
    /**
     * For qaid 42 the output ends "<QAID>42</QAID></QAIDDetails>", after an EventDescID element
     * taken from eventDesc.getValue().
     */
    public String buildShortAdditionalInfo2(MobileEventDesc eventDesc, long qaid) {
        StringBuilder builder = new StringBuilder();
        builder.append("<QAIDDetails>");
        builder.append(createXmlElement("EventDescID",eventDesc.getValue()));
        builder.append(createXmlElement("QAID", String.valueOf(qaid)));
        builder.append("</QAIDDetails>");
        return builder.toString();
    }
    /**
     * Wraps the value in matching open and close tags, e.g. ("Status", "On duty") gives
     * "<Status>On duty</Status>"; the value is inserted exactly as given.
     */
    private String createXmlElement(String name, String value) {
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        builder.append(name);
        builder.append(">");
        builder.append(value);
        builder.append("</");
        builder.append(name);
        builder.append(">");
        return builder.toString();
    }

    /**
     * Converts the number with String.valueOf and then wraps it the same way, so ("StatusID", 3)
     * gives "<StatusID>3</StatusID>".
     */
    private String createXmlElement(String name, int intValue) {
        String value = String.valueOf(intValue);
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        builder.append(name);
        builder.append(">");
        builder.append(value);
        builder.append("</");
        builder.append(name);
        builder.append(">");
        return builder.toString();
    }

}
