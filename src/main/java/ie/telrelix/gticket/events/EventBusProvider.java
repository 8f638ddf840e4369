package ie.telrelix.gticket.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The application's single event bus. Events may be posted from any thread.
 */
public final class EventBusProvider {
	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

	private EventBusProvider() {
	}

	public static Bus getInstance() {
		return BUS;
	}
}
