package ie.telrelix.gticket.objectmodels.DutyRoster;

import ie.telrelix.gticket.models.DutyRosterIndividual;

/**
 * Static helper class that will create/load DutyRosterIndividualInfo objects as required
 *
 */

public class DutyRosterIndividualInfoFactory {

    /**
     * Default constructor that disallows object instantiation
     */

    private DutyRosterIndividualInfoFactory() {
    }

    /**
     * Return a DutyRosterIndividualInfo for the given individualId
     * @param individualId id of the individual
     * @return DutyRosterIndividualInfo object loaded for the requested individualId
     */

    public static DutyRosterIndividualInfo getDutyRosterIndividualInfo(long individualId) {
        DutyRosterIndividualInfo dutyRosterIndividualInfo;

        // If no row matches, the caller still gets an object wrapping the blank DRI from the
        // no-argument constructor, never null.
        dutyRosterIndividualInfo = new DutyRosterIndividualInfo();
        dutyRosterIndividualInfo.loadDutyRosterIndividualInfo(individualId);

        return dutyRosterIndividualInfo;
    }


    /**
     * Return a DutyRosterIndividualInfo for the given DutyRosterIndividual object
     * @return DutyRosterIndividualInfo object wrapping the given DutyRosterIndividual
     */

    public static DutyRosterIndividualInfo getDutyRosterIndividualInfo(DutyRosterIndividual dri) {

        // The new object holds the given instance, so later changes made through either one are
        // shared.
        return new DutyRosterIndividualInfo(dri);

    }

}
