package ie.telrelix.common.text;

/**
 * Text checks that need no Android classes.
 */
public class TextUtils {

    private TextUtils() {
    }

    /**
     * True for null and for a zero-length text; text of spaces only is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
