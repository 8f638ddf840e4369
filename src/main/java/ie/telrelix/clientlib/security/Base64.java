package ie.telrelix.clientlib.security;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding), as the encrypted NFC card payloads are stored.
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * The bytes as Base64 text on one line.
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * The bytes that Base64 text (given as its ASCII bytes) stands for; line breaks are ignored.
	 *
	 * @throws IllegalArgumentException when the text is not valid Base64
	 */
	public static byte[] decode(byte[] base64) {
		return android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
	}
}
