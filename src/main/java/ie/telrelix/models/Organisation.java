package ie.telrelix.models;

/**
 * An organisation (an Organisation row).
 */
public class Organisation
{
	private int organisationID;
	private String organisationName;

	public Organisation(int organisationID, String organisationName)
	{
		this.organisationID = organisationID;
		this.organisationName = organisationName;
	}

	public String getOrganisationName() {
		return organisationName;
	}

	/**
	 * The menus' bottom line shows this text.
	 */
	@Override
	public String toString()
	{
		return organisationName;
	}
}
