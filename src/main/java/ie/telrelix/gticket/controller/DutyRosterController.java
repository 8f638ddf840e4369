/*
 * Holds the duty-roster state of one scanned person on a handheld device. The constructor reads
 * the event and location settings from the preferences. setPersonStatus then works out which duty
 * roster individual entry applies today and classifies it as a RosterState. In conference mode
 * that entry is checked against the duties of the configured session; otherwise a series of ever
 * wider database queries is tried: this location, then this event, then anywhere. Later calls
 * (selectNewRoster or switchRoster, then saveStatus and requestReplicationUpload) change, persist
 * and queue that state. executeOperation passes the controller itself to a handler chosen by the
 * session mode.
 */
package ie.telrelix.gticket.controller;

import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.ConferenceSession;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.models.PersonTagUpload;
import ie.telrelix.gticket.models.offline.OfflineStatusRecord;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfoFactory;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus.RosterState;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.operations.ConferenceOperationsHandler;
import ie.telrelix.gticket.operations.DutyRosterOperationsHandler;
import ie.telrelix.gticket.operations.OperationResult;
import ie.telrelix.gticket.operations.OperationsHandler;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements Serializable so an instance can be written out with its state; the static logger is
 * not part of that state.
 */
public class DutyRosterController implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(DutyRosterController.class);
    // Event and location settings, read from the preferences
    private int eventId;
    private int handheldLocationId;
    private String eventName;
    private String handheldLocationName;
    private int organisationId;
    /**
     * When true, loadInitialRosterStatus takes the person status from the offline record rather
     * than loading it by person id, and resetPersonRole keeps a role that is already assigned.
     */
    private boolean isNewPersonRegistration;
    /**
     * May stay null: the offline getters then return null, but the offline setters dereference it,
     * so setOfflineStatus must be called before them.
     */
    private OfflineStatusRecord offlineStatus;

    // Status of the current person
    private PersonCurrentStatusInfo personStatusInfo;
    /**
     * Copied from the DutyRosterStatus state at the end of each load; selectNewRoster and
     * switchRoster set it to SCHEDULED_HERE.
     */
    private RosterState rosterState;
    /**
     * Copy of dutyRosterInfo taken right after loading; it is kept while dutyRosterInfo is
     * replaced when a roster is chosen.
     */
    private DutyRosterIndividualInfo initialDutyRosterInfo;
    private DutyRosterIndividualInfo dutyRosterInfo;
    /**
     * Holds the roster that switchRoster closed; saveStatus saves it before the current one.
     */
    private DutyRosterIndividualInfo oldDutyRosterInfo;

    private String personFullName;
    private String personLastName;

    private ConferenceSession currentSession;
    /**
     * Keyed by user role ID and built only in conference mode, so it is null in every other mode.
     */
    private Map<Integer, DutyRoster> sessionDuties;

    // Some state fields (command complete / layout visible etc)
    private boolean isCommandComplete;
    private boolean isOperationLayoutVisible = true;
    private boolean isUploadPending;
    private DutyRosterInfo defaultSchedule;

    public DutyRosterController() {
        eventId = PreferencesHelper.getEnforcementEventId();
        handheldLocationId = PreferencesHelper
                .getEnforcementLocationId();
        handheldLocationName = PreferencesHelper
                .getEnforcementLocationName();
        this.eventName = PreferencesHelper.getEnforcementEventName();
        // Overrides the field initialiser, so a new controller starts with the operation layout
        // hidden.
        setOperationLayoutVisible(false);
        // A logged-in user's organisation takes priority; without a user the configured
        // organisation id is used.
        if (GApplication.getCurrentUser() != null)
            this.organisationId = GApplication.getCurrentUser()
                    .getOrganisationId();
        else
            this.organisationId = GApplication.getConfigOrganisationID();
        isNewPersonRegistration = false;
        if (Consts.AC_SESSION_MODE.equalsIgnoreCase("CONFERENCE")) {
            int sessionId = PreferencesHelper.getConferenceSessionId();
            // The session and its duties are read once, here, so a later change to the session
            // preference needs a new controller.
            currentSession = GApplication.getDataSource()
                    .getConferenceSession(sessionId);
            // Map the duties of the session by user role
            sessionDuties = new HashMap<Integer, DutyRoster>();
            List<DutyRoster> dutyList = GApplication.getDataSource()
                    .getDutyRosterBySession(sessionId);
            for (DutyRoster duty : dutyList) {
                // When two duties share a user role ID, the later one in the list replaces the
                // earlier one.
                sessionDuties.put(duty.getUserRoleID(), duty);
            }
        } else
            currentSession = null;
        oldDutyRosterInfo = null;
        isUploadPending = false;
    }

    /**
     * Any mode value other than exactly "CONFERENCE" takes the roster path. The first-name
     * argument is stored as the full name, unchanged.
     */
    public void setPersonStatus(long personId, String firstName,
                                String lastName) {
        switch (Consts.AC_SESSION_MODE) {
            case "CONFERENCE":
                loadInitialConferenceStatus(personId, eventId, handheldLocationId);
                break;
            default:
                loadInitialRosterStatus(personId, eventId, handheldLocationId);
                break;
        }
        // Taken after the load, because the load replaces dutyRosterInfo.
        this.initialDutyRosterInfo = dutyRosterInfo;
        this.personFullName = firstName;
        this.personLastName = lastName;
    }

    /**
     * Candidate order: the entry linked from the person's current status and the entry in the
     * offline record, the newer of the two winning; then database queries for today's entries at
     * this event and location, at this event, and at any event. The result is written to
     * dutyRosterInfo, personStatusInfo and rosterState.
     */
    public void loadInitialRosterStatus(long personId, int controllingEventId,
                                        int controlLocationId) {
        // Try to initialise the current person / roster status
        DutyRosterStatus status = DutyRosterStatus.getInstance();
        DutyRosterIndividual driFromQR = null;
        if (offlineStatus != null) {
            driFromQR = offlineStatus.getDri();
        }

        DutyRosterIndividual driFromPersonStatus = null;
        DutyRosterIndividual currentDRI = null;

        // Preferred entry when picking from the roster query results
        DutyRosterIndividual todaysDri = null;
        // Clearing the state lets each later step test for null to see whether an earlier step has
        // already classified the entry.
        status.setState(null);

        String controlEventIdAsString = String.valueOf(controllingEventId);
        String personIdAsString = String.valueOf(personId);
        String handheldLocationIdAsString = String
                .valueOf(controlLocationId);
        // The argument order is event, person, location; the later queries shorten this array, so
        // it must keep that order.
        String[] queryArgs = {controlEventIdAsString, personIdAsString,
                handheldLocationIdAsString};

        PersonCurrentStatusInfo psi = null;

        // A new registration has no stored status yet, so it relies on offlineStatus having been
        // set.
        if (isNewPersonRegistration)
            psi = offlineStatus.getPcs();
        else
            psi = PersonCurrentStatusInfo.newInstance(personId);

        // An individual id of -1 means the status links to no roster entry.
        if (psi != null && psi.getIndividualId() != -1) {
            // See if the dri from person status works locally
            driFromPersonStatus = GApplication.getDataSource().getDutyRosterIndividual(psi.getIndividualId());

            // todaysDri is recorded before the date check, so an entry for this event and person
            // is still preferred among later query results even if its plan window rules it out
            // here.
            if ((driFromPersonStatus != null)
                    && driFromPersonStatus.getEventId() == controllingEventId && driFromPersonStatus.getPersonID() == personId)
                todaysDri = driFromPersonStatus;

            // Entries whose plan window does not overlap today are dropped; see isCurrentEvent.
            if ((driFromPersonStatus != null) && isCurrentEvent(driFromPersonStatus.getPlanStartTime(), driFromPersonStatus.getPlanEndTime()) == false)
                driFromPersonStatus = null;

            if ((driFromPersonStatus != null)
                    && driFromPersonStatus.getPersonID() != personId) {
                // The link is cleared in the status object itself because the linked entry belongs
                // to another person.
                psi.setIndividualId(-1);
                driFromPersonStatus = null;
            }

            // The offline entry wins only if it matches event and person, overlaps today, and was
            // modified after the status entry. Example: status entry modified at 09:00 and offline
            // entry at 10:30, so the offline entry is used.
            if ((driFromQR != null && driFromQR.getEventId() == controllingEventId
                    && driFromQR.getPersonID() == personId
                    && isCurrentEvent(driFromQR.getPlanStartTime(), driFromQR.getPlanEndTime())) &&
                    ((driFromPersonStatus == null) || (driFromPersonStatus
                            .getDateModified().before(
                                    driFromQR.getDateModified())))) {
                currentDRI = driFromQR;
                todaysDri = driFromQR;
            } else
                currentDRI = driFromPersonStatus;
        } else {
            // Fall back to the dri held in the offline status
            currentDRI = getOfflineDri();

            // The offline entry counts as the preferred match before the date and person filters
            // below are applied.
            if (currentDRI != null
                    && currentDRI.getEventId() == controllingEventId && currentDRI.getPersonID() == personId)
                todaysDri = currentDRI;

            if ((currentDRI != null) && isCurrentEvent(currentDRI.getPlanStartTime(), currentDRI.getPlanEndTime()) == false)
                currentDRI = null;

            if ((currentDRI != null) && (currentDRI.getPersonID() != personId))
                currentDRI = null;
        }

        // Selects entries whose plan window overlaps the current day. An entry from 20:00
        // yesterday to 04:00 today passes because it ends after today's 00:00. SQLite's
        // date('now') is in UTC.
        String whereClause = "EventID = ? AND PersonID = ? AND LocationID = ?";
        whereClause += " AND PlanStartTime <= datetime(date('now'), time('23:59:59')) AND PlanEndTime >= datetime(date('now'), time('00:00:00'))";
        List<DutyRosterIndividual> dutyRotaList = null;

        // With no candidate so far, the location-level query runs, and its first row becomes the
        // candidate.
        if (currentDRI == null) {
            dutyRotaList = GApplication.getDataSource()
                    .getDutyRosterIndividualListGeneric(whereClause,
                            queryArgs, "");

            if (dutyRotaList == null)
                currentDRI = null;
            else
                currentDRI = dutyRotaList.get(0);
        } else if (status.getState() == null) {

            // A candidate that came from the status or the offline record is classified by
            // comparing its event and location with the controlling ones.
            if (currentDRI.getEventId() == controllingEventId
                    && currentDRI.getLocationId() == controlLocationId)
                status.setState(RosterState.SCHEDULED_HERE);
            else if (currentDRI.getEventId() == controllingEventId)
                status.setState(RosterState.SCHEDULED_OTHER_LOCATION);
            else
                status.setState(RosterState.SCHEDULED_OTHER_EVENT);
        }

        // If we didn't get the role at this location, see if we can get another
        // somewhere else
        if (currentDRI == null) {
            whereClause = "EventID = ? AND PersonID = ?";
            whereClause += " AND PlanStartTime <= datetime(date('now'), time('23:59:59')) AND PlanEndTime >= datetime(date('now'), time('00:00:00'))";
            // Keeps the event and person arguments for the two placeholders.
            queryArgs = Arrays.copyOf(queryArgs, 2);

            dutyRotaList = GApplication.getDataSource()
                    .getDutyRosterIndividualListGeneric(whereClause,
                            queryArgs, "");

            currentDRI = getMatchingDRI(dutyRotaList, todaysDri);
        } else {
            // A state still null here means the candidate came from the location-level query.
            if (status.getState() == null) {
                status.setState(RosterState.SCHEDULED_HERE);
            }
        }

        if (currentDRI == null) {
            // See if we can get the role anywhere
            whereClause = "PersonID = ?";
            whereClause += " AND PlanStartTime <= datetime(date('now'), time('23:59:59')) AND PlanEndTime >= datetime(date('now'), time('00:00:00'))";
            // Leaves only the person id, for the single placeholder.
            queryArgs = Arrays.copyOfRange(queryArgs, 1, 2);

            dutyRotaList = GApplication.getDataSource()
                    .getDutyRosterIndividualListGeneric(whereClause,
                            queryArgs, "");

            currentDRI = getMatchingDRI(dutyRotaList, todaysDri);

        } else {
            if (status.getState() == null) {
                // Reached with a null state only when the event-level query supplied the
                // candidate.
                status.setState(RosterState.SCHEDULED_OTHER_LOCATION);
            }
        }

        if (currentDRI == null) {
            status.setState(RosterState.NOT_SCHEDULED);
        } else {
            if (status.getState() == null) {
                // Reached with a null state only when the any-event query supplied the candidate.
                status.setState(RosterState.SCHEDULED_OTHER_EVENT);
            }
        }

        // dutyRotaList holds the rows of the last query that ran. If it has more than one, the
        // person must choose, so any chosen entry and earlier state are overridden.
        if (dutyRotaList != null && dutyRotaList.size() > 1) {
            status.setState(RosterState.SCHEDULED_MULTI);
            currentDRI = null;
        }

        if (currentDRI != null) {
            status.setDutyRosterInfo(DutyRosterIndividualInfoFactory.getDutyRosterIndividualInfo(currentDRI));

        }

        // The state was reset at the start, but the stored roster info was not, so it is cleared
        // here in this case.
        if (status.getState() == RosterState.NOT_SCHEDULED && psi == null) {
            status.setDutyRosterInfo(null);
        }

        dutyRosterInfo = status.getDutyRosterInfo();
        // A missing status is replaced by an empty object, so the getters that read
        // personStatusInfo have something to read.
        if (psi != null)
            this.personStatusInfo = psi;
        else
            this.personStatusInfo = new PersonCurrentStatusInfo();
        this.rosterState = status.getState();
    }

    /**
     * Conference variant: the only candidates are the status-linked entry and the offline entry,
     * with no database queries. An entry counts only if its duty is one of the session's duties,
     * and the state depends on whether a role matches a session duty role.
     */
    public void loadInitialConferenceStatus(long personId, int controllingEventId,
                                            int controlLocationId) {
        // Try to initialise the current person / roster status
        DutyRosterStatus status = DutyRosterStatus.getInstance();

        DutyRosterIndividual driFromPersonStatus;
        DutyRosterIndividual currentDRI;

        status.setState(null);

        String controlEventIdAsString = String.valueOf(controllingEventId);
        String personIdAsString = String.valueOf(personId);
        String handheldLocationIdAsString = String
                .valueOf(controlLocationId);
        String[] queryArgs = {controlEventIdAsString, personIdAsString,
                handheldLocationIdAsString};

        PersonCurrentStatusInfo psi = PersonCurrentStatusInfo
                .newInstance(personId);

        if (psi != null && psi.getIndividualId() != -1) {
            // See if the dri from person status works locally
            driFromPersonStatus = GApplication.getDataSource()
                    .getDutyRosterIndividual(psi.getIndividualId());

            if ((driFromPersonStatus != null)
                    && driFromPersonStatus.getEventId() == controllingEventId) {
                int personCompare = Long.compare(driFromPersonStatus.getPersonID(), personId);
            }

            // Keeps only entries whose duty id is among this session's duties.
            if ((driFromPersonStatus != null) && (isCurrentSession(driFromPersonStatus) == false))
                driFromPersonStatus = null;

            if ((driFromPersonStatus != null)
                    && driFromPersonStatus.getPersonID() != personId) {
                psi.setIndividualId(-1);
                driFromPersonStatus = null;
            }

            // Here the offline entry is read whatever the new-registration flag is.
            DutyRosterIndividual driFromQR = getOfflineDri();

            if ((driFromQR != null && driFromQR.getEventId() == controllingEventId
                    && driFromQR.getPersonID() == personId
                    && isCurrentSession(driFromQR)) &&
                    ((driFromPersonStatus == null) || (driFromPersonStatus
                            .getDateModified().before(
                                    driFromQR.getDateModified())))) {
                currentDRI = driFromQR;
            } else
                currentDRI = driFromPersonStatus;
        } else {
            // Fall back to the dri held in the offline status
            DutyRosterIndividual localDri = getOfflineDri();
            if (localDri != null
                    && localDri.getEventId() == controllingEventId) {
                int personCompare = Long.compare(localDri.getPersonID(), personId);
            }

            if ((localDri != null) && (isCurrentSession(localDri) == false))
                localDri = null;

            if ((localDri != null) && (localDri.getPersonID() != personId))
                localDri = null;

            currentDRI = localDri;

        }

        // If an entry exists but its role type is not a session duty role, the state stays null.
        if (currentDRI != null) {
            // See if the role of the dri is one of the session duties
            if (sessionDuties.containsKey(currentDRI.getRoleTypeId()))
                status.setState(RosterState.SESSION_SCHEDULED);
        } else {
            // See if the current person configuration allows this status
            if (sessionDuties.containsKey(psi.getRoleId()))
                status.setState(RosterState.SESSION_ALLOWED);
            else
                status.setState(RosterState.SESSION_NOT_ALLOWED);
        }

        // Roster info is cleared only when there is no person status and the state is anything
        // other than SESSION_ALLOWED.
        if (status.getState() != RosterState.SESSION_ALLOWED && psi == null) {
            status.setDutyRosterInfo(null);
        }

        this.dutyRosterInfo = status.getDutyRosterInfo();
        if (psi != null)
            this.personStatusInfo = psi;
        else
            this.personStatusInfo = new PersonCurrentStatusInfo();
        this.rosterState = status.getState();

    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the row with the same individual
     * id as driFromStatus, or the first row if none matches. Example: rows with ids 7 and 12 and a
     * preferred id of 12 give row 12; a preferred id of 9 gives row 7.
     */
    private static DutyRosterIndividual getMatchingDRI(List<DutyRosterIndividual> dutyRotaList,
                                                       DutyRosterIndividual driFromStatus) {
        DutyRosterIndividual matchedDRI = null;
        if ((dutyRotaList == null) || (dutyRotaList.isEmpty())) {
            matchedDRI = null;
        } else {
            // Default to the first entry unless one matches the given dri
            matchedDRI = dutyRotaList.get(0);
            if (driFromStatus != null) {
                for (DutyRosterIndividual dri : dutyRotaList) {
                    if (dri.getIndividualId() == driFromStatus
                            .getIndividualId()) {
                        matchedDRI = dri;
                        break;
                    }
                }
            }

        }
        return matchedDRI;
    }

    /**
     * A null start or end counts as open on that side. Only hour and minute are set, so the bounds
     * keep the current seconds and milliseconds. Example: plan start today 08:00 is before today's
     * 23:58, and plan end yesterday 22:00 is not after today's 00:00, so the result is false.
     */
    private static boolean isCurrentEvent(Timestamp start, Timestamp end) {
        Calendar currentStart = GregorianCalendar.getInstance();
        currentStart.set(Calendar.HOUR_OF_DAY, 0);
        currentStart.set(Calendar.MINUTE, 0);
        Calendar currentEnd = GregorianCalendar.getInstance();
        currentEnd.set(Calendar.HOUR_OF_DAY, 23);
        currentEnd.set(Calendar.MINUTE, 58);
        boolean startValid = (start != null) ? start.before(currentEnd
                .getTime()) : true;
        boolean endValid = (end != null) ? end.after(currentStart.getTime())
                : true;
        return startValid && endValid;
    }

    /**
     * Needs sessionDuties, so it can be used only in conference mode. It returns true on the first
     * session duty whose duty id equals the entry's.
     */
    private boolean isCurrentSession(DutyRosterIndividual driFromPersonStatus) {
        int dutyId = driFromPersonStatus.getDutyID();
        boolean sessionScheduled = false;
        for (DutyRoster duty : sessionDuties.values()) {
            if (duty.getDutyID() == dutyId) {
                return true;
            }

        }
        return sessionScheduled;
    }

    /**
     * Builds the person from the offline record's id and names and saves them, then saves the card
     * tag. Uploads for both tables are requested only when both saves succeed. If the tag save
     * fails, false is returned although the person is already saved.
     */
    public boolean createNewPersonEntry(String tagId) {
        boolean saved;
        PersonInfo personInfo = null;

        try {
            personInfo = PersonInfo.newInstance(offlineStatus.getPersonId(), true);

            personInfo.setFirstName(offlineStatus.getFirstName());
            personInfo.setLastName(offlineStatus.getLastName());
        } catch (Exception e) {
            logger.error("Duty Roster Controller createNewPerson: " + e.getMessage());
        }

        saved = personInfo.savePerson();
        if (saved) {
            if (!saveTag(tagId)) {
                logger.error("Duty Roster Controller: error saving person or tag to dataabse");
                return false;
            }
            ReplicationManager manager = ReplicationManager.getInstance();
            manager.requestUpload("PersonForUpload");
            manager.requestUpload("PersonTagForUpload");
        }
        return saved;
    }

    /**
     * Records the offline person's tag as a primary NFC card with status 1 and returns the insert
     * result.
     */
    protected boolean saveTag(String tagId) {

        PersonTagUpload tagUpload = new PersonTagUpload();
        tagUpload.setPersonId(offlineStatus.getPersonId());
        tagUpload.setTagNumber(tagId);
        tagUpload.setTagType(TagType.NFC_CARD.getValue());
        tagUpload.setTagStatus(1);
        tagUpload.setIsPrimary(true);
        return GApplication.getDataSource().insertPersonTagUpload(
                tagUpload);

    }

    /**
     * Returns the entry with the later modification date; a tie goes to the person-status entry.
     * Example: offline entry 11:00 and status entry 11:00 give the status entry.
     */
    private DutyRosterIndividual selectCurrentDri(DutyRosterIndividual driFromQR, DutyRosterIndividual driFromPersonStatus) {
        if (driFromPersonStatus == null)
            return driFromQR;
        else if ((driFromQR == null) && (driFromPersonStatus != null))
            return driFromPersonStatus;
        else if (driFromQR.getDateModified().after(driFromPersonStatus.getDateModified()))
            return driFromQR;
        return driFromPersonStatus;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
        // Clearing the cached name makes getEventName look up the name for the new id.
        this.eventName = null;
    }

    public String getEventName() {
        if (eventName == null) {
            // Loaded from the data source on first use and cached until setEventId runs.
            eventName = GApplication.getDataSource().getEvent(eventId)
                    .getName();
        }
        return eventName;
    }

    public String getPersonEventName() {
        return personStatusInfo.getLocationName();
    }

    public int getHandheldLocationId() {
        return handheldLocationId;
    }

    public void setHandheldLocationId(int handheldLocationId) {
        this.handheldLocationId = handheldLocationId;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public RosterState getRosterState() {
        return rosterState;
    }

    public void setRosterState(RosterState rosterState) {
        this.rosterState = rosterState;
    }

    public String getHandheldLocationName() {
        return handheldLocationName;
    }

    public void setHandheldLocationName(String handheldLocationName) {
        this.handheldLocationName = handheldLocationName;
    }

    /**
     * Without roster info, the display name of "NOT SCHEDULED" is returned.
     */
    public String getPersonStatusName() {
        if (dutyRosterInfo != null)
            return PersonCurrentStatusInfo
                    .getStatusName(dutyRosterInfo.getStatusId());
        else
            return PersonCurrentStatusInfo
                    .getStatusName("NOT SCHEDULED");
    }

    /**
     * Without roster info, the literal key "UNKNOWN" is returned rather than a lookup.
     */
    public String getPersonStatusKey() {
        if (dutyRosterInfo != null)
            return PersonCurrentStatusInfo.getStatusKey(dutyRosterInfo.getStatusId());
        else
            return "UNKNOWN";
    }

    public DutyRosterIndividualInfo getRosterInfo() {
        return dutyRosterInfo;
    }

    public String getRosterLocation() {
        return dutyRosterInfo == null ? "LOCATION NOT SET" : dutyRosterInfo
                .getLocationName();
    }

    public String getRosterEventName() {
        return dutyRosterInfo == null ? "NO EVENT" : dutyRosterInfo
                .getEventName();
    }

    public String getPersonRole() {
        return personStatusInfo.getRoleName();
    }

    public int getPersonRoleId() {
        return personStatusInfo.getRoleId();
    }

    /**
     * Other persons, and new registrations with no role yet (-1), have their role reset by the
     * status object.
     */
    public void resetPersonRole() {
        // For a newly registered person, keep a role that is already set
        if (isNewPersonRegistration() && personStatusInfo.getRoleId() != -1)
            return;

        personStatusInfo.resetPersonRole();
    }

    /**
     * -1 means no roster info is loaded.
     */
    public int getDutyId() {
        return (dutyRosterInfo == null ? -1 : dutyRosterInfo.getDutyId());
    }

    /**
     * The mode is upper-cased, so matching ignores case. Conference mode gets the conference
     * handler, and the four roster-style modes share the duty roster handler. The handler receives
     * this controller, so it can read and change its state.
     */
    public OperationResult executeOperation(PersonOperation operation) {
        OperationsHandler handler = null;
        switch (Consts.AC_SESSION_MODE.toUpperCase()) {
            case "CONFERENCE":
                handler = new ConferenceOperationsHandler();
                break;
            case "ROSTER":
            case "PERMITS":
            case "VAPPS":
            case "STAFFING":
                handler = new DutyRosterOperationsHandler();
                break;
        }
        return handler.executeOperation(operation, this);
    }

    /**
     * The old roster closed by switchRoster is saved first, then the current roster, then the
     * person status; dutyRosterInfo must be set.
     */
    public void saveStatus() {
        if (oldDutyRosterInfo != null)
            oldDutyRosterInfo.saveDRI();
        dutyRosterInfo.saveDRI();
        personStatusInfo.savePersonCurrentStatus();
    }

    /**
     * Requests upload of the current roster and the person status only; any old roster is not
     * included here.
     */
    public void requestReplicationUpload() {
        dutyRosterInfo.requestReplicationUpload();
        personStatusInfo.requestReplicationUpload();
    }

    /**
     * Creates a fresh entry for the person at the handheld's location with status NOT STARTED, and
     * updates the person status from it.
     */
    public void selectNewRoster(DutyRosterInfo roster) {
        dutyRosterInfo = new DutyRosterIndividualInfo(this.personStatusInfo.getPersonId(), roster, this);
        dutyRosterInfo.setPersonId(this.personStatusInfo.getPersonId());
        dutyRosterInfo.setLocationId(this.handheldLocationId);
        dutyRosterInfo
                .setStatusId(PersonCurrentStatusInfo
                        .getStatusId("NOT STARTED"));
        this.personStatusInfo
                .updatePersonCurrentStatus(dutyRosterInfo);
        // Set after updatePersonCurrentStatus, so NOT STARTED is the final status whatever that
        // update copied.
        this.personStatusInfo
                .setStatusId(PersonCurrentStatusInfo
                        .getStatusId("NOT STARTED"));
        this.rosterState = RosterState.SCHEDULED_HERE;
    }

    /**
     * Any current roster is closed with the current time and END SHIFT and kept in
     * oldDutyRosterInfo for saveStatus. A new NOT STARTED entry for newRoster at the handheld's
     * location then becomes current.
     */
    public void switchRoster(DutyRosterInfo newRoster) {
        if (dutyRosterInfo != null) {
            this.oldDutyRosterInfo = dutyRosterInfo;
            oldDutyRosterInfo.setActualShiftEnd(TimeHelper
                    .getCurrentTimestamp());
            int statusId = PersonCurrentStatusInfo
                    .getStatusId("END SHIFT");
            oldDutyRosterInfo.setStatusId(statusId);
            this.dutyRosterInfo = new DutyRosterIndividualInfo(this.personStatusInfo.getPersonId(), this.eventId, this.handheldLocationId);
        }

        this.dutyRosterInfo = new DutyRosterIndividualInfo(this.personStatusInfo.getPersonId(), newRoster, this);
        dutyRosterInfo.setPersonId(this.personStatusInfo.getPersonId());
        dutyRosterInfo.setLocationId(this.handheldLocationId);
        int statusId = PersonCurrentStatusInfo
                .getStatusId("NOT STARTED");
        dutyRosterInfo.setStatusId(statusId);
        // Same order as selectNewRoster: update from the entry first, then force the status id.
        this.personStatusInfo.updatePersonCurrentStatus(dutyRosterInfo);
        this.personStatusInfo.setStatusId(statusId);
        this.rosterState = RosterState.SCHEDULED_HERE;
    }

    public PersonCurrentStatusInfo getPersonStatusInfo() {
        return personStatusInfo;
    }

    public String getPersonFullName() {
        return personFullName;
    }

    public String getPersonLastName() {
        return personLastName;
    }

    public long getPersonId() {
        return personStatusInfo.getPersonId();
    }

    public boolean IsCommandComplete() {

        return isCommandComplete;
    }

    public void setCommandComplete(boolean isCommandComplete) {
        this.isCommandComplete = isCommandComplete;
    }

    public boolean isOperationLayoutVisible() {
        return isOperationLayoutVisible;
    }

    public void setOperationLayoutVisible(boolean isOperationLayoutVisible) {
        this.isOperationLayoutVisible = isOperationLayoutVisible;
    }

    /**
     * Resets the current status held by the person status object; the roster info is left as it
     * is.
     */
    public void resetPersonCurrentStatus() {
        this.personStatusInfo.resetCurrentStatus();
    }

    public DutyRosterIndividualInfo getInitialDutyRosterInfo() {
        return initialDutyRosterInfo;
    }

    public DutyRosterIndividualInfo getDutyRosterInfo() {
        return dutyRosterInfo;
    }

    public boolean isUploadPending() {
        return isUploadPending;
    }

    public void setUploadPending(boolean isUploadPending) {
        this.isUploadPending = isUploadPending;
    }

    public DutyRosterInfo getDefaultSchedule() {
        return defaultSchedule;
    }

    public void setDefaultSchedule(DutyRosterInfo defaultSchedule) {
        this.defaultSchedule = defaultSchedule;
    }

    /**
     * Null-safe: no offline record means no offline entry.
     */
    public DutyRosterIndividual getOfflineDri() {
        if (offlineStatus == null) {
            return null;
        }
        return offlineStatus.getDri();
    }

    /**
     * Unlike the getter, this needs offlineStatus to be set already.
     */
    public void setOfflineDri(DutyRosterIndividual offlineDri) {
        this.offlineStatus.setDri(offlineDri);
    }

    public ConferenceSession getCurrentSession() {
        return currentSession;
    }

    public boolean isNewPersonRegistration() {
        return isNewPersonRegistration;
    }

    public void setNewPersonRegistration(boolean isNewPersonRegistration) {
        this.isNewPersonRegistration = isNewPersonRegistration;
    }

    /**
     * Returns null when no offline record is set.
     */
    public PersonCurrentStatusInfo getOfflinePCS() {
        if (offlineStatus == null) {
            return null;
        }
        return offlineStatus.getPcs();
    }

    public void setOfflinePCS(PersonCurrentStatusInfo offlinePCS) {
        this.offlineStatus.setPcs(offlinePCS);
    }

    public String getOfflineFirstName() {
        if (offlineStatus == null) {
            return null;
        }
        return offlineStatus.getFirstName();
    }

    public void setOfflineFirstName(String offlineFirstName) {
        this.offlineStatus.setFirstName(offlineFirstName);
    }

    public String getOfflineLastName() {
        if (offlineStatus == null) {
            return null;
        }
        return offlineStatus.getLastName();
    }

    public void setOfflineLastName(String offlineLastName) {
        this.offlineStatus.setLastName(offlineLastName);
    }

    public OfflineStatusRecord getOfflineStatus() {
        return offlineStatus;
    }
    /**
     * Replaces the whole offline record: entry, person status and names together.
     */
    public void setOfflineStatus(OfflineStatusRecord qrRecord) {
        this.offlineStatus = qrRecord;
    }
}
