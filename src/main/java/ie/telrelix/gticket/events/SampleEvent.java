package ie.telrelix.gticket.events;

/**
 * Sample Event object class.
 */
public class SampleEvent {
	/** The first name. */
	private final String mFirstName;

	/**
	 * Instantiates a new sample event.
	 * 
	 */
	public SampleEvent(final String firstName) {
		super();
		mFirstName = firstName;
	}

	/**
	 * Gets the first name.
	 * 
	 * @return the first name
	 */
	public String getFirstName() {
		// Returns the value given to the constructor. The field is final.
		return mFirstName;
	}
}
