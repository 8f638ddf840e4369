/*
 * Models one contravention that can be issued: an ID, names, a category, a cost and several flags.
 * The cost is kept multiplied by Consts.MONEY_SCALING_FACTOR inside the object. Each constructor
 * and the cost setter scale it on the way in, and getContraventionCost divides it on the way out,
 * so callers see the unscaled amount. Identity is the ID alone: equals and hashCode use nothing
 * else, and the bay checks are ranges over that same ID.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.models.IEquatable;

/**
 * 
 * Represents a Contravention that can be issued
 */
public class Contravention implements IEquatable {
	
	private int contraventionID;
	private int organisationID;
	private String contraventionName;
	private String description;
	private String displayName;
	private String category;
	/**
	 * Holds the cost already multiplied by MONEY_SCALING_FACTOR; read it through
	 * getContraventionCost rather than directly.
	 */
	private float contraventionCost;
	private int displayOrder;
	private boolean isEnabled;
	private boolean mParkCheck; 
	private boolean isActive;

	private String localisedDescription;
		
	/**
	 * Unlike the four-argument constructor, this one sets mParkCheck from val and leaves category
	 * null. Organisation, description, display order and the enabled and active flags keep their
	 * zero or false defaults.
	 */
	public Contravention(int contraventionID, String contraventionName,
			String displayName, float contraventionCost, boolean val) {
		super();
		this.contraventionID = contraventionID;
		this.contraventionCost = contraventionCost * Consts.MONEY_SCALING_FACTOR;
		this.contraventionName = contraventionName;
		this.displayName = displayName;
		this.mParkCheck = val; 
	}

	public Contravention(int contraventionID, String contraventionName,
			String displayName, float contraventionCost) {
		super();
		this.contraventionID = contraventionID;
		this.contraventionName = contraventionName;
		this.displayName = displayName;
		// Only this constructor gives a default category; mParkCheck stays false here.
		this.category = "DOT";
		this.contraventionCost = contraventionCost * Consts.MONEY_SCALING_FACTOR;
	}
	
	public boolean getMParkCheck() {
		return mParkCheck;
	}
	
	public void setMParkCheck(boolean check) {
		mParkCheck = check; 
	}	

	public int getContraventionID() {
		return contraventionID;
	}
	public void setContraventionID(int contraventionID) {
		this.contraventionID = contraventionID;
	}
	public int getOrganisationID() {
		return organisationID;
	}
	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}
	
	public String getContraventionName() {
		return contraventionName;
	}
	public void setContraventionName(String contraventionName) {
		this.contraventionName = contraventionName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public float getContraventionCost() {
		return contraventionCost/Consts.MONEY_SCALING_FACTOR;
	}
	public void setContraventionCost(float contraventionCost) {
		this.contraventionCost = contraventionCost * Consts.MONEY_SCALING_FACTOR;
	}
	public int getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
	public boolean isEnabled() {
		return isEnabled;
	}
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getLocalisedDescription() {
		return localisedDescription;
	}
	public void setLocalisedDescription(String localisedDescription) {
		this.localisedDescription = localisedDescription;
	}
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	// Contravention IDs 201 to 205 are bay contraventions
	public boolean isBayContravention() {
		// Both ends are inclusive: 201 and 205 are bay contraventions, 206 is not.
		return (contraventionID >= 201 &&
				contraventionID <= 205);
	}
	public boolean isNonBayContravention() {
		// Open-ended above 205. IDs below 201 satisfy neither this check nor isBayContravention,
		// so 150 returns false from both.
		return (contraventionID >= 206);
	}

	@Override
	public String toString() {
		// displayName must be non-null here because toString is called on it. The text is passed
		// to TextHelper.ellipsize with a limit of 80.
		return TextHelper.ellipsize(displayName.toString(), 80);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o){
			return true;
		}
	    if (!(o instanceof Contravention)){
	    	return false;
	    }
	    // object must be Contravention at this point
	    Contravention test = (Contravention)o;
	    // Two instances with the same contraventionID are equal even if cost, names or flags
	    // differ.
	    return (test.contraventionID == this.contraventionID);
	}

	/**
	 * Hashes only contraventionID to match equals; ID 201 gives 31 * 17 + 201 = 728.
	 */
	@Override
	public int hashCode() {
    int result = 17;                       // start at some prime number, say 17
    result = 31 * result + contraventionID;       // 31 is also a prime
    return result;
	}

}
