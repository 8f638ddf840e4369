package ie.telrelix.gticket.objectmodels;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.models.PersonStatus;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.models.PersonAllowedRole;
import ie.telrelix.models.PersonCurrentStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonCurrentStatusInfo implements Parcelable {


    //GLOBAL FIELDS
    private static Map<String, PersonStatus> statusMap;
    private static Map<Integer, PersonStatus> statusIdMap;
    private static Map<Integer, PersonRoleType> roleMap;

    //SERVER STATUS KEYS
    public static final String STATUS_NOT_STARTED = "NOT STARTED";
    public static final String STATUS_ON_SHIFT = "ON SHIFT";
    public static final String STATUS_ON_BREAK = "ON BREAK";
    public static final String STATUS_FINISHED_SHIFT = "END SHIFT";
    public static final String STATUS_UNKNOWN = "UNKNOWN";
    public static final String STATUS_NOT_SCHEDULED = "NOT SCHEDULED";

    static {

        // Runs once, when the class is first used; the maps are built for the organisation current
        // at that moment and are not rebuilt if the user or organisation changes later.
        DataService dataSource = GApplication.getDataSource();

        //Get the appropriate organisation ID:
        //Primary is to get the ID from the current user.
        //Backup is to get the org ID from the configuration.
        int orgID;
        // With no signed-in user, fall back to the configured organisation so the lookups can
        // still be filled.
        if (GApplication.getCurrentUser() != null) {
            orgID = GApplication.getCurrentUser().getOrganisationId();
        } else {
            orgID = GApplication.getConfigOrganisationID();
        }

        //POPULATE STATUSES...

        List<PersonStatus> statusList = dataSource.getPersonStatusList(orgID);
        statusMap = new HashMap<>();
        statusIdMap = new HashMap<>();
        //Key is the status 'key' eg NOT STARTED, value is the status object...
        for (PersonStatus status : statusList) {
            //Add to the statusIDMap for looking up by ID:
            statusIdMap.put(status.getStatusId(), status);
            //Add to the known status list, map statusKey
            //to the status object, eg NOT STARTED => PersonStatus[1, NOT STARTED]
            switch (status.getStatusKey()) {
                // A null status key would throw NullPointerException in this switch. A repeated
                // key keeps the last status read, and unlisted keys are only reachable by ID.
                case STATUS_NOT_STARTED:
                    statusMap.put(STATUS_NOT_STARTED, status);
                    break;
                case STATUS_ON_SHIFT:
                    statusMap.put(STATUS_ON_SHIFT, status);
                    break;
                case STATUS_ON_BREAK:
                    statusMap.put(STATUS_ON_BREAK, status);
                    break;
                case STATUS_FINISHED_SHIFT:
                    statusMap.put(STATUS_FINISHED_SHIFT, status);
                    break;
                case STATUS_UNKNOWN:
                    statusMap.put(STATUS_UNKNOWN, status);
                    break;
                //Used as default value:
                case STATUS_NOT_SCHEDULED:
                    statusMap.put(STATUS_NOT_SCHEDULED, status);
                    break;

                //Any other status key is not added to the known status map.
            }
        }

        //POPULATE ROLES...

        List<PersonRoleType> roleList = dataSource.getPersonRoleTypes(orgID);
        roleMap = new HashMap<>();
        for (PersonRoleType role : roleList) {
            roleMap.put(role.getTypeId(), role);
        }
    }

    //EXTRA KEYS
    public static final String EXTRA_PERSON_ID = "PersonId";
    public static final String EXTRA_ROLE_ID = "RoleId";
    public static final String EXTRA_STATUS_ID = "StatusId";
    /**
     * The string value is the bundle key itself, so any change must be matched where the bundle is
     * read.
     */
    public static final String EXTRA_LOCATION_ID = "Locationid";
    public static final String EXTRA_DUTY_ID = "DutyId";

    //INSTANCE FIELDS
    @SerializedName("id")
    private long individualId;
    @SerializedName("pid")
    private long personId;
    @SerializedName("rid")
    private int roleId;
    private String roleName;
    @SerializedName("sid")
    private int statusId;
    private String statusKey;
    private String statusName;
    @SerializedName("lid")
    private int locationId;
    private String locationName;
    @SerializedName("did")
    private int dutyId;

    @SerializedName("v")
    private long version;

    /**
     * Transient, so Gson leaves it out of the JSON, but it is still written to the parcel.
     */
    private transient boolean isFromDatabase;

    //CONSTRUCTOR METHODS

    public PersonCurrentStatusInfo() {
    }

    public static PersonCurrentStatusInfo newInstance(long personId) {

        //Set object to return as the one from the db:
        DataService dataSource = GApplication.getDataSource();
        PersonCurrentStatusInfo obj = dataSource.getPersonCurrentStatusInfo(personId);

        //Default values for when object isn't in the database:
        if (obj != null) {
            // This flag decides whether savePersonCurrentStatus updates the stored row or builds a
            // new one with version 0.
            obj.isFromDatabase = true;
        } else {

            obj = new PersonCurrentStatusInfo();

            obj.personId = personId;
            obj.isFromDatabase = false;

            //Get the primary role for the person via the personAllowedRoles collection,
            //using the org ID of the current user.
            PersonAllowedRole personAllowedRole = dataSource.getPrimaryPersonAllowedRole(personId,
                    GApplication.getCurrentUser().getOrganisationId());

            //Set the role field to either the role id in the found object, or the default
            //value if no role object was returned...
            obj.roleId = personAllowedRole != null ? personAllowedRole.getRoleTypeId() : 1;


            //Set primary keys to default values, as they have to be pressed/set by
            //user event in UI:
            obj.statusId = Consts.DEFAULT_PERSON_CURRENT_STATUS_ID;
            // -1 marks "none" for individual, location and duty; validate and resetCurrentStatus
            // rely on the same marker.
            obj.individualId = -1;
            obj.locationId = -1;
            obj.dutyId = -1;
        }

        return obj;
    }

    //METHODS:

    public void validate(int checkedDutyId) {
        //If no duty is current, and no duty tag has been recorded:
        if (checkedDutyId == -1) {
            // -1 means no duty is current, so any stored duty state is cleared.
            resetCurrentStatus();

        } else if (getDutyId() != checkedDutyId) {
            //Check if this.duty id is in the db
            if (GApplication.getDataSource().getCurrentDutyRoster(getDutyId()) == null) {
                // A different duty is kept only while its roster still exists in the database.
                resetCurrentStatus();
            }
        }
    }

    public void resetCurrentStatus() {
        setIndividualId(-1);
        setDutyId(-1);
        setLocationId(-1);
        // Queries the database and needs a signed-in user, like setDefaultRole.
        setDefaultRole();
        setStatusId(Consts.DEFAULT_PERSON_CURRENT_STATUS_ID);
    }

    public void resetPersonRole() {
        setDefaultRole();
    }
    //GETTERS AND SETTERS FOR ALL THE FIELDS:


    public int getDutyId() {
        return dutyId;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public long getIndividualId() {
        return individualId;
    }

    public void setIndividualId(long individualId) {
        this.individualId = individualId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {

        if (roleMap.containsKey(roleId)) {
            return roleMap.get(getRoleId()).getTypeName();
        }

        return "Not Recognised";
    }

    public int getStatusId() {
        return statusId;
    }

    public static int getStatusId(String statusKey) {
        // Unmatched keys fall back to the UNKNOWN status, so that status must exist in the loaded
        // list or this throws.
        if (statusMap.containsKey(statusKey)) return statusMap.get(statusKey).getStatusId();
        //If not found return unknown id...
        return statusMap.get(STATUS_UNKNOWN).getStatusId();
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
        // Clear the cached key and name so the getters derive them again from the new ID.
        statusKey = null;
        statusName = null;
    }

    public String getStatusName() {

        // Also returned when statusId is -1 and no key is set, because a null key is never in
        // statusMap.
        String statusName = "UNKNOWN";

        //If the status key is null but there is a statusId set, then
        //get it from that otherwise get using the key (statusKey should be set then).
        if (statusKey == null && statusId != -1) {
            if (statusIdMap.containsKey(statusId))
                statusName = statusIdMap.get(statusId).getStatusName();
        } else if (statusMap.containsKey(statusKey)) {
            statusName = statusMap.get(statusKey).getStatusName();
        }

        //If not found return unknown name...
        return statusName;
    }

    public static String getStatusName(int statusId) {

        if (statusIdMap.containsKey(statusId)) return statusIdMap.get(statusId).getStatusName();
        return "UNKNOWN";
    }

    public static String getStatusName(String statusKey) {
        if (statusMap.containsKey(statusKey))
            return statusMap.get(statusKey).getStatusName();
        // Unlike the ID lookup, an unmatched key here gives "NOT SCHEDULED" rather than "UNKNOWN".
        return "NOT SCHEDULED";
    }

    public String getStatusKey() {

        //If the statusKey field hasn't been filled but the statusId has, then get the
        //statusKey from its object.
        if (statusKey == null && statusId != -1) {
            // The derived key is cached in the field, so later calls skip the lookup until
            // setStatusId clears it.
            if (statusIdMap.containsKey(statusId))
                statusKey = statusIdMap.get(statusId).getStatusKey();
            else statusKey = STATUS_UNKNOWN;
        }

        return statusKey;
    }

    public static String getStatusKey(int statusId) {

        if (statusIdMap.containsKey(statusId)) return statusIdMap.get(statusId).getStatusKey();
        return "UNKNOWN";
    }

    public void setStatusKey(String statusKey) {
        this.statusKey = statusKey;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
        // Clear the cached name so getLocationName reloads it for the new location.
        locationName = null;
    }

    public String getLocationName() {

        // Loaded lazily and cached; a null result is queried again on the next call.
        if (locationName == null)
            locationName = GApplication.getDataSource().getEnforcementLocationName(locationId);
        return locationName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean IsFromDatabase() {
        return isFromDatabase;
    }

    //METHODS

    public boolean savePersonCurrentStatus() {

        PersonCurrentStatus obj;

        //If the object was from the database (ie used primary key to query db
        //for object.
        if (isFromDatabase) {

            //Get the object from the database
            obj = GApplication.getDataSource().getPersonCurrentStatusUploadCopyLocal(personId);

        } else {//Else it is a new object so create a new instance:

            obj = new PersonCurrentStatus();

            //Set the version of the object to zero, so when it is sent
            //to the web db, it will add rather than try to update...
            obj.setVersion(0);
        }

        //Update object data fields with the data field values of this object:
        obj.setPersonId(personId);
        obj.setCurrentDutyId(dutyId);
        obj.setCurrentLocationId(locationId);
        obj.setCurrentRoleId(roleId);
        obj.setCurrentStatusId(statusId);
        obj.setIndividualId(individualId);

        // Stamped with UTC time on every save.
        obj.setDateModified(TimeHelper.getUtcTimeStampString());

        //Update or add to the database:
        return GApplication.getDataSource().updatePersonCurrentStatusUpload(obj, false);
    }

    public void requestReplicationUpload() {
        ReplicationManager.getInstance().requestUpload("PersonCurrentStatusForUpload");
    }

    public void updatePersonCurrentStatus(long personId, long individualId, int dutyId, int roleId, int statusId, int locationId) {

        this.personId = personId;
        this.individualId = individualId;
        this.dutyId = dutyId;
        this.roleId = roleId;
        setStatusId(statusId);
        setLocationId(locationId);
    }

    /**
     * Only the duty-related fields are copied; personId and statusId keep their current values.
     */
    public void updatePersonCurrentStatus(DutyRosterIndividualInfo departInfo) {
        this.dutyId = departInfo.getDutyId();
        this.individualId = departInfo.getIndividualId();
        this.roleId = departInfo.getRoleId();
        setLocationId(departInfo.getLocationId());
    }


    private void setDefaultRole() {

        DataService dataService = GApplication.getDataSource();
        PersonAllowedRole personAllowedRole = dataService.getPrimaryPersonAllowedRole(personId,
                GApplication.getCurrentUser().getOrganisationId());
        // With no primary role on record, the role becomes -1.
        setRoleId(personAllowedRole == null ? -1 : personAllowedRole.getRoleTypeId());
    }

    public Bundle toBundle() {

        // Only IDs go in the bundle; individualId, version and the cached names are left out.
        Bundle briefBundle = new Bundle();
        briefBundle.putLong(EXTRA_PERSON_ID, personId);
        briefBundle.putInt(EXTRA_ROLE_ID, roleId);
        briefBundle.putInt(EXTRA_LOCATION_ID, locationId);
        briefBundle.putInt(EXTRA_STATUS_ID, statusId);
        briefBundle.putInt(EXTRA_DUTY_ID, dutyId);

        return briefBundle;
    }

    //PARCEL-ABLE IMPLEMENTATION METHODS

    protected PersonCurrentStatusInfo(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them, or every later value
        // is misread.
        personId = in.readLong();
        individualId = in.readLong();
        roleId = in.readInt();
        roleName = in.readString();
        statusId = in.readInt();
        statusKey = in.readString();
        statusName = in.readString();
        locationId = in.readInt();
        locationName = in.readString();
        dutyId = in.readInt();
        version = in.readLong();
        isFromDatabase = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(personId);
        dest.writeLong(individualId);
        dest.writeInt(roleId);
        dest.writeString(roleName);
        dest.writeInt(statusId);
        dest.writeString(statusKey);
        dest.writeString(statusName);
        dest.writeInt(locationId);
        dest.writeString(locationName);
        dest.writeInt(dutyId);
        dest.writeLong(version);
        // Booleans are written as a byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isFromDatabase ? 1 : 0));
    }

    public static final Creator<PersonCurrentStatusInfo> CREATOR = new Creator<PersonCurrentStatusInfo>() {
        @Override
        public PersonCurrentStatusInfo createFromParcel(Parcel in) {
            return new PersonCurrentStatusInfo(in);
        }

        @Override
        public PersonCurrentStatusInfo[] newArray(int size) {
            return new PersonCurrentStatusInfo[size];
        }
    };
}
