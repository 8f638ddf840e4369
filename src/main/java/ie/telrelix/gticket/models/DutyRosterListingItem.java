/*
 * Holder filled through its setters only; personId and roleType read 0 and the name and times null
 * until set.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * A person now on duty, listed by location or role.
 */
public class DutyRosterListingItem {
    private long personId;
    private int roleType;
    private String fullName;
    /**
     * Planned and actual shift starts are kept apart so the two can differ; each is null until its
     * setter runs.
     */
    private Timestamp shiftPlanStart;
    private Timestamp shiftActualStart;

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setShiftPlanStart(Timestamp shiftPlanStart) {
        this.shiftPlanStart = shiftPlanStart;
    }

    public void setShiftActualStart(Timestamp shiftActualStart) {
        this.shiftActualStart = shiftActualStart;
    }
}
