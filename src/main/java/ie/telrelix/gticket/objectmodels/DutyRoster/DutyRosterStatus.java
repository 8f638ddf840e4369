package ie.telrelix.gticket.objectmodels.DutyRoster;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Business Object for DutyRosterStatus
 * Dual-purpose, it can be used to determine the state of a member of the Roster
 * OR
 * The DRI for a member of Roster
 *
 */
public class DutyRosterStatus {

    /**
     * encapsulated DRI object
     */
    private DutyRosterIndividualInfo dutyRosterInfo;

    /**
     * current state of Person relative to roster
     */
    private RosterState state;

    /**
     * Allow state to be explicitly set
     * @param state updated state
     */
    public void setState(RosterState state) {
        this.state = state;
    }

    /**
     * Private constructor
     */
    private DutyRosterStatus() {
    }

    /**
     * Find the DRI that most closely matches the current context
     *
     * @param personId   User logging in, to check roster status
     * @param eventId    Current Event
     * @param locationId Current LocationId
     * @return status holding the roster state and the matching DRI, if any
     */
    public static DutyRosterStatus newInstance(long personId, int eventId, int locationId) {

        DutyRosterStatus drs = new DutyRosterStatus();
        // Null means not yet determined. Later steps set the state only while it is still null,
        // except the not-scheduled and multi-entry checks, which override it.
        drs.state = null;

        // Criteria to use any time within current date
        String fullDaySql = " AND PlanStartTime <= datetime(date('now'), time('23:59:59'))"
                + " AND PlanEndTime >= datetime(date('now'), time('00:00:00'))";

        // Args are ordered event, person, location. The narrower searches below truncate this
        // array, so the order must match the placeholders. fullDaySql keeps entries whose plan
        // window overlaps today, taking today from SQLite date('now'), which is UTC.
        String sql = "EventID = ? AND PersonID = ? AND LocationID = ?";
        String[] args = {String.valueOf(eventId), String.valueOf(personId), String.valueOf(locationId)};

        PersonCurrentStatusInfo pcsi = GApplication.getDataSource().getPersonCurrentStatusInfo(personId);

        // DRI previously recorded for the person, kept only if it matches the current event and person
        DutyRosterIndividual priorDri = null;
        DutyRosterIndividual updatedDri = null;

        // An individual id of -1 means no DRI is recorded for the person.
        if ((pcsi != null) && (pcsi.getIndividualId() != -1)) {

            updatedDri = GApplication.getDataSource().getDutyRosterIndividual(pcsi.getIndividualId());

            // priorDri is kept even if the checks below discard updatedDri, so a later list search
            // can still prefer the same individual.
            if ((updatedDri != null) && (updatedDri.getEventId() == eventId) && (updatedDri.getPersonID() == personId)) {
                // Context matches
                priorDri = updatedDri;
            }

            // Drops the recorded DRI when its plan window does not overlap today, which forces the
            // list searches.
            if ((updatedDri != null) && !isCurrentEvent(updatedDri.getPlanStartTime(), updatedDri.getPlanEndTime())) {
                // Not in current event, discard
                updatedDri = null;
            }

            if ((updatedDri != null) && (updatedDri.getPersonID() != personId)) {
                // A DRI for another person is unlinked from the status object by resetting its
                // individual id to -1.
                pcsi.setIndividualId(-1);
                updatedDri = null;
            }
        }

        String sqlCurrent = sql + fullDaySql;

        List<DutyRosterIndividual> driList = null;

        if (updatedDri == null) {
            // Check for exact who/what/where match

            driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(sqlCurrent, args, "");

            if (driList == null) {
                updatedDri = null;
            } else {
                // Takes the first row when several match. The multi-entry check below reacts to
                // the list size.
                updatedDri = driList.get(0);
            }
        }

        if (updatedDri == null) {
            // No exact who/what/where match found. Check for who/what match

            String sqlCurrentPersonId = "EventID = ? AND PersonID = ?" + fullDaySql;
            // Keeps event and person: {event, person, location} becomes {event, person}.
            args = Arrays.copyOf(args, 2);

            driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(sqlCurrentPersonId, args, "");
            // Prefers the entry with the same individual id as the previously recorded DRI,
            // otherwise the first one.
            updatedDri = getMatchingDRI(driList, priorDri);
        } else if (drs.state == null) {

            // Reached only when the recorded DRI or the exact query produced a match.
            if ((updatedDri.getEventId() == eventId) && (updatedDri.getLocationId() == locationId)) {
                drs.state = RosterState.SCHEDULED_HERE; // Logged in Event/Location matches current Roster Entry
            } else if (updatedDri.getEventId() == eventId) {
                drs.state = RosterState.SCHEDULED_OTHER_LOCATION; // CORRECT EVENT, BUT WRONG LOCATION
            } else {
                drs.state = RosterState.SCHEDULED_OTHER_EVENT; // Being used out of context
            }
        }

        if (updatedDri == null) {
            // No who/what match found. Check for person match on any event
            sqlCurrent = "PersonID = ?" + fullDaySql;
            // Keeps just the person id: {event, person} becomes {person}.
            String[] argsPersonId = Arrays.copyOfRange(args, 1, 2);

            driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(sqlCurrent, argsPersonId, "");
            updatedDri = getMatchingDRI(driList, priorDri);
        } else {
            if (drs.state == null) {
                // Have exact who/what match, but not who/what/where
                drs.state = RosterState.SCHEDULED_OTHER_LOCATION;
            }
        }

        if (updatedDri == null) {
            // Not scheduled at all

            drs.state = RosterState.NOT_SCHEDULED;
        } else {
            // Scheduled, but not for this event.

            if (drs.state == null) {
                drs.state = RosterState.SCHEDULED_OTHER_EVENT;
            }
        }

        // driList holds the result of the last query run. It stays null when the recorded DRI was
        // used, so this override applies only after a list search.
        if ((driList != null) && (driList.size() > 1)) {
            // Found multiple roster entries for this person!

            drs.state = RosterState.SCHEDULED_MULTI;
            updatedDri = null;
        }

        if (updatedDri != null) {
            drs.dutyRosterInfo = DutyRosterIndividualInfoFactory.getDutyRosterIndividualInfo(updatedDri);
        }

        if ((drs.state == RosterState.NOT_SCHEDULED) && (pcsi == null)) {
            drs.dutyRosterInfo = null;
        }

        return drs;
    }

    /**
     * simple static factory
     * @return spurious new object
     */
    public static DutyRosterStatus getInstance() {
        return new DutyRosterStatus();
    }

    /**
     * Checks to see which if any DRI in the given list matched the updated DRI
     * @param driList
     * @param updatedDri null if not known
     * @return list entry matching updatedDri, or the first entry if not found, or null if list empty
     */
    private static DutyRosterIndividual getMatchingDRI(List<DutyRosterIndividual> driList, DutyRosterIndividual updatedDri) {

        // Returns null for a null or empty list.
        DutyRosterIndividual matchDri = null;

        if ((driList != null) && !driList.isEmpty()) {
            matchDri = driList.get(0);
            if (updatedDri != null) {
                for (DutyRosterIndividual dri : driList) {
                    if (dri.getIndividualId() == updatedDri.getIndividualId()) {
                        matchDri = dri;
                        break;
                    }
                }
            }
        }

        return matchDri;
    }

    /**
     * Determine if the given roster is for the current event.
     * @param startTime planned start time, null means long time ago (1970)
     * @param endTime planned end time, null means never ending
     * @return
     */
    private static boolean isCurrentEvent(Timestamp startTime, Timestamp endTime) {
        Calendar startOfDay = GregorianCalendar.getInstance();

        // Only hour and minute are reset, so both bounds keep the current seconds and
        // milliseconds. The comparisons below are exclusive.
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);

        Calendar endOfDay = GregorianCalendar.getInstance();

        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 58);

        // A null start counts as already started, and a null end as never ending.
        boolean isCurrent = startTime == null || startTime.before(endOfDay.getTime());
        isCurrent = isCurrent && (endTime == null || endTime.after(startOfDay.getTime()));

        return isCurrent;
    }

    /**
     * @return best matching Roster entry for context, or null if none found with matching personId
     */
    public DutyRosterIndividualInfo getDutyRosterInfo() {
        return dutyRosterInfo;
    }


    public void setDutyRosterInfo(DutyRosterIndividualInfo dri) {
        this.dutyRosterInfo = dri;
    }

    public RosterState getState() {
        return state;
    }

    /**
     * various states that match context
     */
    public enum RosterState {
        /**
         * scheduled for a duty at current location
         */
        SCHEDULED_HERE,
        /**
         * scheduled for another location, during current event
         */
        SCHEDULED_OTHER_LOCATION,
        /**
         * scheduled for another event (during current timeframe)
         */
        SCHEDULED_OTHER_EVENT,
        /**
         * not scheduled
         */
        NOT_SCHEDULED,
        /**
         * scheduled for multiple overlapping locations
         */
        SCHEDULED_MULTI,
        /**
         * scheduled for a session, may have a cached DRI
         */
        SESSION_SCHEDULED,
        /**
         * valid, but no scheduled allocation
         */
        SESSION_ALLOWED,
        /**
         * not scheduled AND not allowed based on roster entry
         */
        SESSION_NOT_ALLOWED
    }

}
