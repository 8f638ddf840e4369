package ie.telrelix.gticket.models.offline;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;

/**
 * The person held by the record base survives the write to and the read from either card type; a
 * check falls back on it when the card's person is not in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineStatusRecordTest {

    @Test
    public void classicCardKeepsThePerson() {
        OfflineStatusRecordClassic written = new OfflineStatusRecordClassic();
        written.setPersonId(7L);
        written.setFirstName("Aoife");
        written.setLastName("Byrne");

        OfflineStatusRecordClassic read = new OfflineStatusRecordClassic();
        read.deserialise(written.serialise());

        assertEquals(7L, read.getPersonId());
        assertEquals("Aoife", read.getFirstName());
        assertEquals("Byrne", read.getLastName());
    }

    @Test
    public void ultralightCardKeepsThePersonId() {
        OfflineStatusRecordUltralight written = new OfflineStatusRecordUltralight(new DateTime(2024, 5, 1, 0, 0));
        written.setPersonId(42L);
        written.setPlanStart(new DateTime(2024, 5, 1, 8, 0));
        written.setPlanEnd(new DateTime(2024, 5, 1, 18, 0));
        written.setDateModified(new Timestamp(new DateTime(2024, 5, 1, 7, 30).getMillis()));

        OfflineStatusRecordUltralight read = new OfflineStatusRecordUltralight();
        read.deserialise(written.serialise());

        assertEquals(42L, read.getPersonId());
    }
}
