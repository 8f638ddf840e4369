package ie.telrelix.models;

import java.io.Serializable;

/**
 * A vehicle model, of a make where one is given. Serializable because the chosen model is
 * returned in an Intent extra.
 */
public class Model implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int modelID;
	private String modelName;
	private int makeID;

	public Model(int modelID, String modelName)
	{
		this.modelID = modelID;
		this.modelName = modelName;
	}

	public Model(int modelID, String modelName, int makeID)
	{
		this.modelID = modelID;
		this.modelName = modelName;
		this.makeID = makeID;
	}

	/**
	 * The selection list shows, and indexes by, this text.
	 */
	@Override
	public String toString()
	{
		return modelName;
	}
}
