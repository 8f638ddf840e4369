package ie.telrelix.models;

/**
 * A location of an enforcement zone (an EnforcementLocation row). Id 0 stands for "all locations"
 * where a list offers that choice.
 */
public class EnforcementLocation
{
	private int locationId;
	private String locationName;
	private int zoneId;

	public EnforcementLocation(int locationId, String locationName)
	{
		this.locationId = locationId;
		this.locationName = locationName;
	}

	public EnforcementLocation(int locationId, String locationName, int zoneId)
	{
		this.locationId = locationId;
		this.locationName = locationName;
		this.zoneId = zoneId;
	}

	public int getLocationId() {
		return locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	/**
	 * The location lists show this text.
	 */
	@Override
	public String toString()
	{
		return locationName;
	}
}
