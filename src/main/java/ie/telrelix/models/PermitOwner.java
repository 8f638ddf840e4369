/*
 * Holds the ids of a permit owner and of their permit, set through setters, with the name the only
 * value read back.
 */
package ie.telrelix.models;

/**
 * The owner of a permit.
 */
public class PermitOwner
{
	private long ownerId;
	private long permitID;
	private String name;

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setPermitID(long permitID) {
		this.permitID = permitID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
