/*
 * Wraps an Alarm with display names, a chosen action and result, and a local-alert flag, and turns
 * the whole into a HandheldEventInfo for reporting. The alarm-field accessors delegate to the
 * wrapped Alarm, so their writes land on the same object that getAlarm returns.
 * initializeLocalAlert fills an alert from preferences and the current user. initializeRemoteAlert
 * resolves names from the data source for ids already on the alarm. getEventInfo then builds an
 * event from the alarm and current user and attaches a full or short XML summary.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.xml.XmlHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfo;

import java.sql.Timestamp;

public class AlarmDetails {
    /**
     * Every delegating accessor dereferences this field, so an AlarmDetails built with a null
     * Alarm throws NullPointerException on the first such call.
     */
    private Alarm alarm;
    private String zoneName;
    private String locationName;
    private String severity;
    private String alarmType;
    private String alarmAction;
    private String alarmResult;
    private String alarmSource;
    /**
     * Both ids stay 0 until set, and buildAdditionalInfo writes them unchanged, so an unchosen
     * action or result goes out as an ID of 0.
     */
    private int alarmActionID;
    private int alarmResultID;
    private String eventDescription;
    /**
     * Set true by initializeLocalAlert and false by initializeRemoteAlert; otherwise it stays
     * false unless setLocalAlert is called.
     */
    private boolean localAlert;

    public int getAlarmID() {
        return alarm.getAlarmID();
    }

    public void setAlarmID(int alarmID) {
        alarm.setAlarmID(alarmID);
    }

    public Timestamp getAlarmDateTime() {
        return alarm.getAlarmDateTime();
    }

    public void setAlarmDateTime(Timestamp alarmDateTime) {
        alarm.setAlarmDateTime(alarmDateTime);
    }

    public Timestamp getPushedDateTime() {
        return alarm.getPushedDateTime();
    }

    public void setPushedDateTime(Timestamp pushedDateTime) {
        alarm.setPushedDateTime(pushedDateTime);
    }

    public int getZoneID() {
        return alarm.getZoneID();
    }

    public void setZoneID(int zoneID) {
        alarm.setZoneID(zoneID);
    }

    public int getLocationID() {
        return alarm.getLocationID();
    }

    public void setLocationID(int locationID) {
        alarm.setLocationID(locationID);
    }

    public int getSeverityTypeID() {
        return alarm.getSeverityTypeID();
    }

    public void setSeverityTypeID(int severityTypeID) {
        alarm.setSeverityTypeID(severityTypeID);
    }

    public int getAlarmTypeID() {
        return alarm.getAlarmTypeID();
    }

    public void setAlarmTypeID(int alarmTypeID) {
        alarm.setAlarmTypeID(alarmTypeID);
    }

    public int getAlarmSourceID() {
        return alarm.getAlarmSourceID();
    }

    public void setAlarmSourceID(int alarmSourceID) {
        alarm.setAlarmSourceID(alarmSourceID);
    }

    public int getAssignedTo() {
        return alarm.getAssignedTo();
    }

    public void setAssignedTo(int assignedTo) {
        alarm.setAssignedTo(assignedTo);
    }

    public String getHandheldID() {
        return alarm.getHandheldID();
    }

    public void setHandheldID(String handheldID) {
        alarm.setHandheldID(handheldID);
    }

    public String getUserNotes() {
        return alarm.getUserNotes();
    }

    public void setUserNotes(String userNotes) {
        alarm.setUserNotes(userNotes);
    }

    public boolean isComplete() {
        return alarm.isComplete();
    }

    public void setComplete(boolean complete) {
        alarm.setComplete(complete);
    }

    public String getHandle() { return alarm.getHandle(); }

    public void setHandle(String handle) { alarm.setHandle(handle); }

    public Alarm getAlarm() {
        return this.alarm;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmAction() {
        return alarmAction;
    }

    public void setAlarmAction(String alarmAction) {
        this.alarmAction = alarmAction;
    }

    public String getAlarmResult() {
        return alarmResult;
    }

    public void setAlarmResult(String alarmResult) {
        this.alarmResult = alarmResult;
    }

    public String getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(String alarmSource) {
        this.alarmSource = alarmSource;
    }

    public int getAlarmActionID() {
        return alarmActionID;
    }

    public void setAlarmActionID(int alarmActionID) {
        this.alarmActionID = alarmActionID;
    }

    public int getAlarmResultID() {
        return alarmResultID;
    }

    public void setAlarmResultID(int alarmResultID) {
        this.alarmResultID = alarmResultID;
    }

    /**
     * Creates an empty Alarm so the delegating accessors have a target.
     */
    public AlarmDetails() {
        this.alarm = new Alarm();
    }

    /**
     * Stores the given reference, so changes made through this wrapper show on the caller's Alarm
     * object.
     */
    public AlarmDetails(Alarm alarm) {
        this.alarm = alarm;
    }

    /**
     * Fills a locally raised alert: zone and handheld come from PreferencesHelper, the time is
     * now, and the alarm id is 0. Location, type and severity are left as they were, which is 0
     * for an alarm created by the no-arg constructor. A current user must be set, because its
     * display name goes into the event description.
     */
    public void initializeLocalAlert() {
        setZoneID(PreferencesHelper.getEnforcementZoneId());
        setZoneName(PreferencesHelper.getEnforcementZoneName());
        setAlarmID(0);
        setAlarmDateTime(TimeHelper.getCurrentTimestamp());
        setHandheldID(PreferencesHelper.getHandheldID());
        // Stores source id 2 with the label "Local Alert"; the XML summary carries only the id.
        setAlarmSourceID(2);
        setAlarmSource("Local Alert");
        setEventDescription("Local Alert raised by " + GApplication.getCurrentUser().getDisplayName());

        localAlert = true;
    }

    /**
     * Resolves the zone, type and location names from ids already on the wrapped alarm. The zone,
     * time, type, handheld and source setters write back the values they just read, so those
     * fields stay unchanged.
     */
    public void initializeRemoteAlert() {
        int locationID = alarm.getLocationID();
        int alarmTypeID = alarm.getAlarmTypeID();
        int zoneID = alarm.getZoneID();

        setZoneID(zoneID);
        setZoneName(GApplication.getDataSource().getEnforcementZoneName(zoneID));
        setAlarmType(GApplication.getDataSource().getAlarmTypeName(alarmTypeID));
        setAlarmDateTime(alarm.getAlarmDateTime());
        setAlarmTypeID(alarm.getAlarmTypeID());
        setHandheldID(alarm.getHandheldID());
        setLocationName(GApplication.getDataSource().getEnforcementLocationName(locationID));
        setAlarmSourceID(alarm.getAlarmSourceID());
        // Only the label is set here; the source id keeps whatever value the pushed alarm carried.
        setAlarmSource("Alert by Push Notification");

        localAlert = false;
    }

    /**
     * The handheld id and event time come from the alarm, the person and organisation from the
     * current user. The description comes from eventDescription, which only initializeLocalAlert
     * or setEventDescription fills. buildFullAdditionalInfo chooses between the full and the short
     * XML summary.
     */
    public HandheldEventInfo getEventInfo(MobileEventDesc eventDesc, boolean buildFullAdditionalInfo) {
        HandheldEvent event = new HandheldEvent();

        event.setHandheldId(alarm.getHandheldID());
        event.setPersonId(GApplication.getCurrentUser().getUserId());
        event.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        event.setEventDateTime(alarm.getAlarmDateTime());

        // The same eventDesc value is also written into the XML as EventDescID, so the event and
        // its additional info always agree.
        event.setEventDescId(eventDesc.getValue());
        event.setEventDescription(this.getEventDescription());

        if (buildFullAdditionalInfo)
            event.setAdditionalInfo(buildAdditionalInfo(eventDesc));
        else
            event.setAdditionalInfo(buildShortAdditionalInfo(eventDesc));

        return new HandheldEventInfo(event);
    }

    /**
     * Builds the XML by string concatenation in a fixed element order. The numeric ids need no
     * escaping, and only the Details and Notes text goes through createEscapedXmlElement. Each
     * Details element is always built from an empty string. With alarm 7 and action 3, for
     * example, the output holds <AlarmID>7</AlarmID> near the start and
     * <Action><ID>3</ID>…</Action> in the middle.
     */
    private String buildAdditionalInfo(MobileEventDesc eventDesc) {
        String info = "<AlarmDetails>";
        info += createXmlElement("AlarmID", alarm.getAlarmID());
        info += createXmlElement("Type", alarm.getAlarmTypeID());
        info += createXmlElement("Source", alarm.getAlarmSourceID());
        info += createXmlElement("EventDescID", eventDesc.getValue());
        // The cast keeps the low 32 bits of the long user id, so ids above 2147483647 are written
        // as a different number.
        info += createXmlElement("UserID", (int)GApplication.getCurrentUser().getUserId());

        info += "<Location>";
        info += createXmlElement("ID", alarm.getLocationID());
        info += createXmlElement("ZoneID", alarm.getZoneID());
        info += createEscapedXmlElement("Details", "");
        info += "</Location>";

        info += "<Action>";
        info += createXmlElement("ID", getAlarmActionID());
        info += createEscapedXmlElement("Details", "");
        info += "</Action>";

        info += "<Result>";
        info += createXmlElement("ID", getAlarmResultID());
        info += createEscapedXmlElement("Details", "");
        info += "</Result>";

        // Notes hold user-entered text, so they are escaped to keep characters such as < or & from
        // breaking the surrounding XML.
        info += createEscapedXmlElement("Notes", getUserNotes());
        info += "</AlarmDetails>";

        return info;
    }

    /**
     * Carries only the alarm id, the event description id and the user id, with the same int cast
     * on the user id as the full form.
     */
    private String buildShortAdditionalInfo(MobileEventDesc eventDesc) {
        String info = "<AlarmDetails>";
        info += createXmlElement("AlarmID", alarm.getAlarmID());
        info += createXmlElement("EventDescID", eventDesc.getValue());
        info += createXmlElement("UserID", (int)GApplication.getCurrentUser().getUserId());
        info += "</AlarmDetails>";

        return info;
    }

    private String createXmlElement(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private String createXmlElement(String name, int value) {
        return "<" + name + ">" + String.valueOf(value) + "</" + name + ">";
    }

    private String createXmlElement(String name, int value, boolean includeEmptyAttribute) {
        if (value == 0 && includeEmptyAttribute)
            return "<" + name + "></" + name + ">";
        else
            return "<" + name + ">" + String.valueOf(value) + "</" + name + ">";
    }

    /**
     * Runs the value through XmlHelper.xmlEncodeTextString before wrapping it.
     */
    private String createEscapedXmlElement(String name, String value) {
        value = XmlHelper.xmlEncodeTextString(value);
        return "<" + name + ">" + value + "</" + name + ">";
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public boolean isLocalAlert() {
        return localAlert;
    }

    public void setLocalAlert(boolean localAlert) {
        this.localAlert = localAlert;
    }
}
