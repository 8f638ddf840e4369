/*
 * Holds a plate type: type id, name, a category id, an organisation id, a sort order and a
 * localised name. Constructors set the id and name, and optionally the category id, and toString
 * returns typeName.
 */
package ie.telrelix.models;

public class VehiclePlateType
{
	private int organisationID;
	/**
	 * CategoryID
	 */
	private int categoryID;
	/**
	 * CategoryID
	 */
	public int getCategoryID() {
		return this.categoryID;
	}
	
	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}
	
	/**
	 * TypeID
	 */
	private int typeID;
	/**
	 * TypeID
	 */
	public int getTypeID() {
		return this.typeID;
	}
	
	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}
	
	/**
	 * TypeName
	 */
	private String typeName;

	private String localisedTypeName;
	/**
	 * TypeName
	 */
	public String getTypeName() {
		return this.typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}


	public VehiclePlateType()
	{
		
	}
	
	/**
	 * Leaves categoryID at 0, so a type built this way reports category 0 until setCategoryID is
	 * called.
	 */
	public VehiclePlateType( int id, String name )
	{
		this.typeID = id;
		this.typeName = name;
	}
	
	public VehiclePlateType( int id, String name, int categoryId)
	{
		this.typeID = id;
		this.typeName = name;
		this.categoryID = categoryId;
	}
	
	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}

	/**
	 * typeOrder is a plain int stored as given, and no sorting happens in this class.
	 */
	public int getTypeOrder() {
		return typeOrder;
	}

	public void setTypeOrder(int typeOrder) {
		this.typeOrder = typeOrder;
	}

	public String getlocalisedTypeName() {
		return localisedTypeName;
	}

	public void setlocalisedTypeName(String localisedTypeName) {
		this.localisedTypeName = localisedTypeName;
	}

	private int typeOrder;
	
	@Override
	public String toString()
	{
		// Null for an instance built by the no-arg constructor until setTypeName runs.
		return typeName;
	}
	
}
