/*
 * Holds one person's assignment to a duty on the roster, with planned and actual start and end
 * times, a break flag, a status and a version. It can be built from a database cursor row or
 * deserialised by Gson under the short JSON keys in the annotations. IDs not yet known are held as
 * -1, and getIndividualId replaces -1 or 0 with a fresh ID from the application data source the
 * first time it is read. dateModified is stamped with the current UTC time by every constructor
 * except the cursor one, and by the setters for actual times, break, user status and version; the
 * other setters leave it unchanged.
 */
package ie.telrelix.gticket.models;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.io.Serializable;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DutyRosterIndividual implements Serializable {

	private static final long serialVersionUID = 7218322336649953788L;
	private static final Logger logger = LoggerFactory.getLogger(DutyRosterIndividual.class);

	/**
	 * The SerializedName keys are the JSON field names, so renaming them changes the serialized
	 * form while renaming the Java fields does not.
	 */
	@SerializedName("id")
	private long individualId;
    @SerializedName("did")
    private int dutyID;
    @SerializedName("pid")
    private long personID;
    @SerializedName("pst")
    private Timestamp planStartTime;
    @SerializedName("pen")
    private Timestamp planEndTime;
    @SerializedName("ast")
    private Timestamp actualStartTime;
    @SerializedName("aen")
    private Timestamp actualEndTime;
    @SerializedName("brk")
    private boolean onBreak;
    @SerializedName("eid")
    private int eventId;
    @SerializedName("rti")
    private int roleTypeId;
    @SerializedName("usi")
    private int userStatusId;
    @SerializedName("lid")
    private int locationId;
    @SerializedName("v")
    private long version;
	@SerializedName("mod")
	private Timestamp dateModified;

    public DutyRosterIndividual(){
        // -1 marks the IDs as unassigned; getIndividualId relies on this to decide when to
        // allocate one.
        this.individualId = -1L;
        this.dutyID = -1;
        this.personID = -1;
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public DutyRosterIndividual(long individualID){
        this.individualId = individualID;
        this.dutyID = -1;
        this.personID = -1;
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public DutyRosterIndividual(long individualID, int dutyId, long personId){
        this.individualId = individualID;
        this.dutyID = dutyId;
        this.personID = personId;
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public long getIndividualId() {
        // This getter has a side effect: on -1 or 0 it asks the data source for the next ID and
        // stores it. The first call on a new record therefore consumes an ID, and later calls
        // return that same value.
        if (individualId == -1 || individualId == 0){
            individualId = GApplication.getDataSource().getNextDutyRosterIndividualId();
        }
        return individualId;
    }

    public void setIndividualId(long individualId) {
        this.individualId = individualId;
    }

    public int getDutyID() {
        return dutyID;
    }

    public void setDutyID(int dutyID) {
        this.dutyID = dutyID;
    }

    public Timestamp getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(Timestamp planStartTime) {
        this.planStartTime = planStartTime;
    }

    public Timestamp getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(Timestamp planEndTime) {
        this.planEndTime = planEndTime;
    }

    public Timestamp getActualStartTime() {
        return actualStartTime;
    }

    public void setActualStartTime(Timestamp actualStartTime) {
        this.actualStartTime = actualStartTime;
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public Timestamp getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(Timestamp actualEndTime) {
        this.actualEndTime = actualEndTime;
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public boolean getIsOnBreak() {
        return onBreak;
    }

    public void setIsOnBreak(boolean onBreak) {
        this.onBreak = onBreak;
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public long getPersonID() {
        return personID;
    }

    public void setPersonID(long personID) {
        this.personID = personID;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getRoleTypeId() {
        return roleTypeId;
    }

    public void setRoleTypeId(int roleTypeId) {
        this.roleTypeId = roleTypeId;
    }

	public int getUserStatusId() {
		return userStatusId;
	}

	public void setUserStatusId(int userStatusId) {
		this.userStatusId = userStatusId;
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
	}

	public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
		this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    /**
     * Takes no argument and always stamps the current UTC time, for changes made through setters
     * that do not stamp it themselves, such as setPlanStartTime or setDutyID.
     */
    public void setDateModified(){
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public boolean saveToDatabase(DutyRosterIndividual record){
		// Persists the record passed in, not this instance, through the data source upload update,
		// and returns its boolean result.
		return GApplication.getDataSource().updateDutyRosterIndividualUpload(record);
	}

    public void requestReplicationUpload(){
        ReplicationManager.getInstance();
    }

	/**
	 * Unlike the other constructors, this one does not stamp dateModified, so it stays null unless
	 * the DateModified column holds text that parses.
	 */
	public DutyRosterIndividual(Cursor cursor){
		this.individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
		this.dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
		this.eventId = SQLiteHelper.getInt(cursor, "EventID", -1);
		this.personID = SQLiteHelper.getLong(cursor, "PersonID", -1);
		// roleTypeId is read from the UserRoleID column.
		this.roleTypeId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
		this.userStatusId = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
		this.locationId = SQLiteHelper.getInt(cursor, "LocationID", -1);
		String planStartText = SQLiteHelper.getString(cursor, "PlanStartTime", "");
		String planEndText = SQLiteHelper.getString(cursor, "PlanEndTime", "");
		String actStartTime = SQLiteHelper.getString(cursor, "ActualStartTime", "");
		String actEndTime = SQLiteHelper.getString(cursor, "ActualEndTime", "");
		this.onBreak = SQLiteHelper.getBoolean(cursor, "OnBreak", false);
		this.version = SQLiteHelper.getLong(cursor, "Version", -1);
		String dateModifiedText = SQLiteHelper.getString(cursor, "DateModified", "");
		logger.debug("dateModified: " + dateModifiedText);
		// tracks the date string currently being parsed, for the error log
		String parsing = planStartText;
		// Parsing runs in a fixed order inside one try block, so the first exception skips every
		// later parse. A failure on planEndText leaves both actual times and dateModified null.
		try{
			// The plan times are parsed whether or not their text is empty, while the actual times
			// and dateModified are parsed only when present.
			this.planStartTime = TimeHelper.getTimeStamp(parsing);
			parsing = planEndText;
			this.planEndTime = TimeHelper.getTimeStamp(parsing);
			if (!TextUtils.isEmpty(actStartTime)){
				parsing = actStartTime;
				this.actualStartTime = TimeHelper.getTimeStamp(parsing);
			}

			if (!TextUtils.isEmpty(actEndTime)){
				parsing = actEndTime;
				this.actualEndTime = TimeHelper.getTimeStamp(parsing);
			}
			if (!TextUtils.isEmpty(dateModifiedText)){
				parsing = dateModifiedText;
				// dateModified is parsed with getUtcTimeStamp, unlike the other four times, which
				// use getTimeStamp.
				this.dateModified = TimeHelper.getUtcTimeStamp(parsing);
			}
		}catch(Exception e){
			logger.error("Exception parsing date string " + parsing + e.getMessage());
		}
	}

    @Override
    public String toString(){
        // Returns the event ID and duty ID joined by a dash, so event 12 and duty 3 give "12-3".
        return eventId + "-" + dutyID;
    }
}
