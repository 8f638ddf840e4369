/*
 * Describes one position within a location, flagged as car park, entrance and/or exit, and builds
 * a display label from those flags.
 */
package ie.telrelix.models;

public class LocationPosition
{
	private boolean isCarPark;
	public boolean isCarPark() {
		return this.isCarPark;
	}
	public void setIsCarPark(boolean isCarPark) {
		this.isCarPark = isCarPark;
	}

	private boolean isEntrance;
	public boolean isEntrance() {
		return this.isEntrance;
	}
	public void setIsEntrance(boolean isEntrance) {
		this.isEntrance = isEntrance;
	}

	private boolean isExit;
	public boolean isExit() {
		return this.isExit;
	}
	public void setIsExit(boolean isExit) {
		this.isExit = isExit;
	}

	private int locationID;
	public int getLocationID() {
		return this.locationID;
	}
	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}

	private int positionID;
	public int getPositionID() {
		return this.positionID;
	}

	public void setPositionID(int positionID) {
		this.positionID = positionID;
	}

	private String positionName;
	public String getPositionName() {
		return this.positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	
	@Override
	public String toString()
	{
		String out = ""; 
		// A suffix is added only for car-park positions that are an entrance, an exit or both;
		// otherwise the label is the bare name.
		if (this.isCarPark && ( this.isEntrance || this.isExit) )
		{
			out = out + " (";
			
			if (this.isEntrance && this.isExit)
			{
				out = out + "IN/OUT";
			}
			else
			{
				if (this.isEntrance)
				{
					out = out + "IN"; 
				}
				else if (this.isExit)
				{
					out = out + "OUT";
				}
				
			}
	
			out = out + ")";
		}
		
		// The name goes first, so "Gate A" with entrance and exit set gives "Gate A (IN/OUT)" and
		// with entrance only gives "Gate A (IN)"; a null name prints as "null".
		out = this.positionName + out;
		
		return out;
		
	}
	
	
}
