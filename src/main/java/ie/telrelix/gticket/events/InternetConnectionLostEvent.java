package ie.telrelix.gticket.events;

/**
 * Posted when neither Wi-Fi nor mobile data is connected.
 */
public class InternetConnectionLostEvent {
	private final boolean mConnectionLost;

	public InternetConnectionLostEvent(final boolean connectionLost) {
		mConnectionLost = connectionLost;
	}
}
