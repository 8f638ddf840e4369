package ie.telrelix.models;

/**
 * A country a number plate can come from.
 */
public class VehiclePlateCountry
{
	private int countryID;
	private String countryName;

	public VehiclePlateCountry(int countryID, String countryName)
	{
		this.countryID = countryID;
		this.countryName = countryName;
	}
}
