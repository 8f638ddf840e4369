/*
 * Describes one handheld event as a JSON body, with Gson writing the fields under short
 * @SerializedName keys such as hhid and when. The no-argument constructor stamps the application
 * id, the mobile-devices event type and the device database id, which it looks up once and then
 * reads from preferences. The other constructor copies an existing HandheldEvent field by field.
 * Getters and setters wrap the fields, though getAdditionalNotes and setAdditionalNotes work on
 * the field serialised as info, and the unannotated fields declared last are still plain instance
 * fields, so with Gson's defaults they are written under their Java names.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.clientlib.enums.DutyRosterOperation;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.HandheldEvent;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandheldEventInfo {
    /**
     * Static, so Gson's defaults exclude it from the JSON.
     */
    private static final Logger logger = LoggerFactory.getLogger(HandheldEventInfo.class);

    // id
    private int id;

    // region Default Constructor
    public HandheldEventInfo() {
        // These two values are fixed for every event built this way; the HandheldEvent constructor
        // does not set them, so there they stay 0.
        this.applicationId = Consts.APPLICATION_ID;
        this.eventTypeId = MobileEventType.MOBILE_DEVICES.getValue();

        // Look up the device database id once and cache it in the preferences
        if (PreferencesHelper.getDatabaseId() == 0) {
            // Its return value is discarded, and the call is made before DataService is asked for
            // the id.
            GApplication.getDataSource();
            PreferencesHelper.setDatabaseId(DataService.getDeviceDatabaseID());
        }
        // A stored 0 means "not cached", so if DataService itself returns 0 the lookup repeats on
        // every construction; once a real id such as 42 is stored, the database is not consulted
        // again.
        this.deviceDatabaseId = PreferencesHelper.getDatabaseId();
    }

    /**
     * Copies the persisted event's fields one by one; applicationId, eventTypeId and
     * deviceDatabaseId are not set here and keep the int default 0, and the unannotated
     * handheldUser, duty and eventDesc fields stay null or 0.
     */
    public HandheldEventInfo(HandheldEvent handheldEvent) {
        // id has no @SerializedName, so under Gson's defaults it is sent under the key id.
        this.id = handheldEvent.getId();
        this.handheldId = handheldEvent.getHandheldId();
        this.personId = handheldEvent.getPersonId();
        this.organisationId = handheldEvent.getOrganisationId();
        this.eventId = handheldEvent.getEventId();
        this.eventDateTime = handheldEvent.getEventDateTime();
        this.eventDescId = handheldEvent.getEventDescId();
        this.locationId = handheldEvent.getLocationId();
        this.targetID = handheldEvent.getTargetID();
        this.targetTypeId = handheldEvent.getTargetTypeId();
        this.securityTag = handheldEvent.getSecurityTag();
        this.securityTagTypeId = handheldEvent.getSecurityTagTypeId();
        this.eventDescription = handheldEvent.getEventDescription();
        // The source's additional info lands in the field that getAdditionalNotes returns.
        this.additionalInfo = handheldEvent.getAdditionalInfo();
    }
    // endregion

    // region Getters & Setters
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

    /**
     * Named notes but backed by additionalInfo, which is serialised under the key info.
     */
    public String getAdditionalNotes() {
        return additionalInfo;
    }

    public void setAdditionalNotes(String additionalNotes) {
        this.additionalInfo = additionalNotes;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }
    // endregion

    // region Abbreviated Properties
    @SerializedName("hhid")
    private String handheldId;
    @SerializedName("pid")
    private long personId;
    @SerializedName("orgid")
    private int organisationId;
    @SerializedName("eid")
    private int eventId;
    @SerializedName("when")
    private Timestamp eventDateTime;
    @SerializedName("edesc")
    private int eventDescId;
    @SerializedName("appid")
    private int applicationId;
    @SerializedName("etype")
    private int eventTypeId;
    @SerializedName("lid")
    private int locationId;
    @SerializedName("tid")
    private long targetID;
    @SerializedName("ttid")
    private int targetTypeId;
    @SerializedName("sid")
    private String securityTag;
    @SerializedName("stid")
    private int securityTagTypeId;
    /**
     * Only the no-argument constructor fills this, and there is no getter or setter, so an event
     * built from a HandheldEvent always sends ddid as 0.
     */
    @SerializedName("ddid")
    private int deviceDatabaseId;
    @SerializedName("info")
    private String additionalInfo;
    @SerializedName("desc")
    private String eventDescription;
    // endregion

    // region Properties without serialized names
    private String handheldUser;
    private int dutyId;
    /**
     * eventDesc is an enum reference while eventDescId is the int actually written as edesc;
     * setting one does not update the other.
     */
    private MobileEventDesc eventDesc;
    private String dutyStatus;
    private DutyRosterOperation dutyOperation;
    // endregion
}
