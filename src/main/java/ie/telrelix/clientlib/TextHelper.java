package ie.telrelix.clientlib;

/**
 * Small text helpers.
 */
public class TextHelper {

	private TextHelper() {
	}

	/**
	 * True for null and for a zero-length text.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Removes every leading occurrence of prefix, e.g. ("0087", "0") gives "87"; null gives "".
	 */
	public static String trimStart(String text, String prefix) {
		String result = text == null ? "" : text;
		while (!prefix.isEmpty() && result.startsWith(prefix)) {
			result = result.substring(prefix.length());
		}
		return result;
	}

	/**
	 * Cuts text longer than maxLength to maxLength characters, the last three being "...".
	 */
	public static String ellipsize(String text, int maxLength) {
		if (text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, maxLength - 3) + "...";
	}

	/**
	 * Drops zeros after a decimal point ('.' or ','), then the point itself when nothing follows it:
	 * "12.50" gives "12.5" and "12.00" gives "12". Text without a point, such as a phone number, is
	 * returned unchanged.
	 */
	public static String removeTrailingZeros(String text) {
		if (text == null || (text.indexOf('.') < 0 && text.indexOf(',') < 0)) {
			return text;
		}
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == '0') {
			end--;
		}
		if (end > 0 && (text.charAt(end - 1) == '.' || text.charAt(end - 1) == ',')) {
			end--;
		}
		return text.substring(0, end);
	}

	/**
	 * Turns the HTML entities for &amp;, &lt;, &gt;, &quot; and &#39; (or &apos;) back into
	 * characters, so HTML-escaped XML can be parsed. &amp; goes last, so "&amp;lt;" gives "&lt;".
	 */
	public static String unescapeHTML(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&lt;", "<")
				.replace("&gt;", ">")
				.replace("&quot;", "\"")
				.replace("&#39;", "'")
				.replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	/**
	 * HTML (for Html.fromHtml) with the header followed by one bullet line per item; line breaks in
	 * the header become &lt;br/&gt;.
	 */
	public static String createBulletList(String header, String[] items) {
		StringBuilder builder = new StringBuilder(header.replace("\n", "<br/>"));
		for (String item : items) {
			builder.append("&#8226; ").append(item).append("<br/>");
		}
		return builder.toString();
	}
}
