package ie.telrelix.clientlib;

/**
 * The same time helpers under the client-library name: everything lives in
 * {@link ie.telrelix.common.TimeHelper}, and its static methods are reached through this class too.
 */
public class TimeHelper extends ie.telrelix.common.TimeHelper {

	private TimeHelper() {
	}
}
