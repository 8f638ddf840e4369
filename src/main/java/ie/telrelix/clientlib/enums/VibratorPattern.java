package ie.telrelix.clientlib.enums;

/**
 * Vibration patterns for {@link ie.telrelix.clientlib.os.VibratorHelper#vibrate(android.content.Context, long[])}:
 * alternating off and on periods in milliseconds, starting with the delay before the first buzz.
 */
public final class VibratorPattern {

	/**
	 * One short buzz as soon as a tag is seen.
	 */
	public static final long[] NFC_TAG_READ_START = {0, 100};

	/**
	 * Two short buzzes once a tag has been read or written.
	 */
	public static final long[] NFC_TAG_READ = {0, 100, 100, 100};

	private VibratorPattern() {
	}
}
