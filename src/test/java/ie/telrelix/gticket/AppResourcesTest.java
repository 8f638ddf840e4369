/*
 * Inflates and loads the app's resources under Robolectric. Each test gets its own created
 * activity from activity(), with AppTheme applied before any inflation, so layouts are built with
 * the app theme rather than the default one.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import ie.telrelix.clientui.graphics.FontsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's own resources: every layout under src/main/res/layout inflates with the app theme,
 * the keys whose tag the keyboards append carry it, and the fonts the code loads are assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    @Test
    public void everyAppLayoutInflates() throws Exception {
        Activity activity = activity();
        // The path is relative to the working directory, so the test must run from the module
        // folder; list gives null if the folder is absent, which assertNotNull reports.
        String[] files = new File("src/main/res/layout").list();
        assertNotNull(files);
        List<String> failures = new ArrayList<>();
        for (String file : files) {
            String name = file.replace(".xml", "");
            // Each file name without .xml must match a field of the generated R.layout; a file
            // with no field fails the test through the NoSuchFieldException thrown here, outside
            // the try.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException | LinkageError e) {
                failures.add(name + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }

    @Test
    public void keyboardKeysCarryTheirTags() {
        Activity activity = activity();
        View alpha = LayoutInflater.from(activity).inflate(R.layout.fragment_keyboard_alphanumeric, null);
        assertEquals("A", alpha.findViewById(R.id.keyLetterA).getTag());
        assertEquals(" ", alpha.findViewById(R.id.keySPACE).getTag());
        assertEquals("DELETE", alpha.findViewById(R.id.keyDEL).getTag());
        assertEquals("SHIFT", alpha.findViewById(R.id.keySHIFT).getTag());
        // switchCase looks letter keys up by tag from the shift key's grandparent.
        View table = (View) alpha.findViewById(R.id.keySHIFT).getParent().getParent();
        // findViewWithTag searches the table and all its descendants, so a letter key in any row
        // is found.
        assertNotNull(table.findViewWithTag("Q"));
        View digits = LayoutInflater.from(activity).inflate(R.layout.fragment_keyboard_digits, null);
        assertEquals("7", digits.findViewById(R.id.buttonDigit7).getTag());
        assertEquals(".", digits.findViewById(R.id.buttonComma).getTag());
        assertNotNull(digits.findViewById(R.id.buttonOK).getTag());
    }

    @Test
    public void fontsLoadedByNameAreAssets() throws Exception {
        Activity activity = activity();
        for (String font : new String[] {"roboto_regular.ttf", "calibril.ttf"}) {
            // The font name is the failure message, so a missing asset is named when loadFont
            // returns null.
            assertNotNull(font, FontsHelper.loadFont(activity, font));
        }
    }
}
