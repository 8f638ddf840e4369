package ie.telrelix.clientui.graphics;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads fonts from the app's assets/fonts folder. Each font is loaded once and kept, since every
 * load from the assets makes a new Typeface.
 */
public class FontsHelper {

    private static final Logger logger = LoggerFactory.getLogger(FontsHelper.class);

    private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    /**
     * @param fontName the font file's name in assets/fonts, e.g. "roboto_regular.ttf"
     * @return the font, or null when there is no such font (a TextView then keeps its default)
     */
    public static Typeface loadFont(Context context, String fontName) {
        synchronized (fonts) {
            if (!fonts.containsKey(fontName)) {
                try {
                    fonts.put(fontName, Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
                } catch (RuntimeException e) {
                    logger.error("Could not load font " + fontName + ": " + e.getMessage());
                    return null;
                }
            }
            return fonts.get(fontName);
        }
    }
}
