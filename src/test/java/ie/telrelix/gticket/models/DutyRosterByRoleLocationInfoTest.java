/*
 * Checks that getStaffMissing is staff on duty minus staff required, and that the comparator sorts
 * rows by that value in ascending order, so the biggest shortfall comes first.
 */
package ie.telrelix.gticket.models;

import static org.junit.Assert.assertEquals;

import ie.telrelix.gticket.models.comparators.DutyRosterByRoleLocationInfoComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The duty roster figures screens colour a row by the sign of getStaffMissing and sort the rows by
 * it: short-staffed rows must come out negative and first.
 */
public class DutyRosterByRoleLocationInfoTest {

    /**
     * Sets only the name and the two counts, since the tests read nothing else.
     */
    private static DutyRosterByRoleLocationInfo info(String name, int required, int onDuty) {
        DutyRosterByRoleLocationInfo info = new DutyRosterByRoleLocationInfo();
        info.setLocationName(name);
        info.setStaffRequired(required);
        info.setStaffOnDuty(onDuty);
        return info;
    }

    @Test
    public void staffMissingIsStaffOnDutyLessStaffRequired() {
        // 3 required and 1 on duty gives 1 - 3 = -2, so a shortfall is negative.
        assertEquals(-2, info("short", 3, 1).getStaffMissing());
        assertEquals(0, info("full", 2, 2).getStaffMissing());
        assertEquals(1, info("over", 1, 2).getStaffMissing());
    }

    @Test
    public void sortingPutsTheMostShortStaffedFirst() {
        // The missing values are +1, 0, -5 and -2, listed out of order, so the sort has to move
        // rows.
        List<DutyRosterByRoleLocationInfo> rows = new ArrayList<>(Arrays.asList(
                info("over", 1, 2), info("full", 2, 2), info("very short", 5, 0), info("short", 3, 1)));

        Collections.sort(rows, new DutyRosterByRoleLocationInfoComparator());

        List<String> names = new ArrayList<>();
        for (DutyRosterByRoleLocationInfo row : rows) {
            names.add(row.getLocationName());
        }
        // Ascending by missing, -5, -2, 0, +1, gives this name order.
        assertEquals(Arrays.asList("very short", "short", "full", "over"), names);
    }
}
