package ie.telrelix.clientlib.localisation;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Language facts of a locale.
 */
public class LocaleHelper {

	private LocaleHelper() {
	}

	/**
	 * True when the locale's script runs right to left (Arabic, Hebrew, Persian, Urdu, ...).
	 */
	public static boolean isRtl(Locale locale) {
		return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
	}
}
