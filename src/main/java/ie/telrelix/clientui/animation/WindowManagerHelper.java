package ie.telrelix.clientui.animation;

import android.app.Activity;
import android.graphics.Point;

/**
 * Reads the screen's measures.
 */
public class WindowManagerHelper {

    /**
     * @return the width (x) and height (y), in pixels, of the display the activity is shown on
     */
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
