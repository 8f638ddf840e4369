/*
 * Orders duty roster entries by missing-staff count, lowest first: sorted with this comparator, an
 * entry missing 1 comes before one missing 3, and equal counts compare as 0.
 */
package ie.telrelix.gticket.models.comparators;

import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;

import java.util.Comparator;

public class DutyRosterByRoleLocationInfoComparator implements Comparator<DutyRosterByRoleLocationInfo> {
	public int compare(DutyRosterByRoleLocationInfo o1, DutyRosterByRoleLocationInfo o2) {
		int o1MissingStaff = o1.getStaffMissing();
		int o2MissingStaff = o2.getStaffMissing();

		if(o1MissingStaff < o2MissingStaff) return -1;
		if(o1MissingStaff == o2MissingStaff) return 0;
	    return 1;
	}
	
}
