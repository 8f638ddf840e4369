package ie.telrelix.models;

import java.io.Serializable;

/**
 * A vehicle make. Serializable because the chosen make is returned in an Intent extra.
 */
public class Make implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int makeID;
	private String makeName;

	public Make(int makeID, String makeName)
	{
		this.makeID = makeID;
		this.makeName = makeName;
	}

	/**
	 * The selection list shows, and indexes by, this text.
	 */
	@Override
	public String toString()
	{
		return makeName;
	}
}
