/*
 * Checks the section index of SectionIndexedArrayAdapter. Sections come from runs of first
 * letters, and positions map to sections and back. The index is rebuilt after notifyDataSetChanged
 * on a list edited in place, and queries out of range are clipped.
 */
package ie.telrelix.gticket.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionIndexedArrayAdapterTest {

    private SectionIndexedArrayAdapter<String> adapterOn(List<String> items) {
        return new SectionIndexedArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, items);
    }

    @Test
    public void eachRunOfAFirstLetterIsOneSection() {
        // "BMW" and "bmw i3" form one section labelled "B", so first letters are grouped
        // regardless of case.
        SectionIndexedArrayAdapter<String> adapter = adapterOn(Arrays.asList("Audi", "BMW", "bmw i3", "Citroen"));

        assertArrayEquals(new Object[]{"A", "B", "C"}, adapter.getSections());
        // Section 1 ("B") starts at position 1 and section 2 ("C") at 3, and position 2 ("bmw i3")
        // falls in section 1.
        assertEquals(1, adapter.getPositionForSection(1));
        assertEquals(3, adapter.getPositionForSection(2));
        assertEquals(1, adapter.getSectionForPosition(2));
    }

    @Test
    public void aListEditedInPlaceIsIndexedAgainOnNotify() {
        List<String> people = new ArrayList<>(Arrays.asList("Anne Ryan", "Brian Kelly"));
        SectionIndexedArrayAdapter<String> adapter = adapterOn(people);

        // The adapter holds this same list, so only the notify below tells it the contents
        // changed.
        people.clear();
        people.addAll(Arrays.asList("Ciara Walsh", "Declan Byrne", "Dara Nolan"));
        adapter.notifyDataSetChanged();

        assertEquals(3, adapter.getCount());
        // "Declan Byrne" and "Dara Nolan" share "D", giving two sections, and position 2 lies in
        // the second.
        assertArrayEquals(new Object[]{"C", "D"}, adapter.getSections());
        assertEquals(1, adapter.getSectionForPosition(2));
    }

    @Test
    public void aSectionPastTheLastIsClippedToTheLast() {
        SectionIndexedArrayAdapter<String> adapter = adapterOn(Arrays.asList("Audi", "Citroen"));

        // With two sections (A, C), section 5 clips to the last section's start, position 1, and
        // position 9 clips to section 1.
        assertEquals(1, adapter.getPositionForSection(5));
        assertEquals(1, adapter.getSectionForPosition(9));
    }
}
