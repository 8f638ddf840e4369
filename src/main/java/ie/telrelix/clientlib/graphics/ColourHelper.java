package ie.telrelix.clientlib.graphics;

import android.graphics.Color;

/**
 * Colours stored as text.
 */
public class ColourHelper {

	private ColourHelper() {
	}

	/**
	 * Reads "#RRGGBB" or "#AARRGGBB" (the '#' may be left out, letters in either case) as a colour
	 * int. Empty or unreadable text gives white, the colour the tables default to.
	 */
	public static int hexStringToColour(String hex) {
		if (hex == null) {
			return Color.WHITE;
		}
		String value = hex.trim();
		if (!value.startsWith("#")) {
			value = "#" + value;
		}
		try {
			return Color.parseColor(value);
		} catch (IllegalArgumentException e) {
			return Color.WHITE;
		}
	}
}
