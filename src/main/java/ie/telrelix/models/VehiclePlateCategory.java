/*
 * Holds a plate category: id, name, country id, a localised name, an organisation id, a sort order
 * and a mParkPlateCountry string. Three constructors set the id and name, and optionally the
 * country id, and toString returns categoryName.
 */
package ie.telrelix.models;

public class VehiclePlateCategory
{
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
	 * CountryID
	 */
	private int countryID; 
	public int getCountryID() {
		return this.countryID;
	}

	public void setCountryID(int countryID) {
		this.countryID= countryID;
	}

	/**
	 * PlateCategoryName
	 */
	private String categoryName;

	/**
	 * PlateCategoryName
	 */
	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName= categoryName;
	}

	
	private String localisedCategoryName;
	private int organisationID;

	
	/**
	 * Sets only the id, name and country, so organisationID, categoryOrder and the string fields
	 * stay at their defaults of 0 or null.
	 */
	public VehiclePlateCategory(int categoryId, String categoryName, int countryId)
	{
		this.categoryID = categoryId;
		this.countryID = countryId;
		this.categoryName= categoryName;
	}
	
	public VehiclePlateCategory(int id, String name)
	{
		this.categoryID = id;
		this.categoryName = name;
		// Country 0 is also the int default, so this gives the same result as leaving it unset.
		this.countryID = 0;
	}
	
	public VehiclePlateCategory()
	{
		
	}
	
	public int getOrganisationID() {
		return organisationID;
	}

	public String getLocalisedCategoryName() {
		return localisedCategoryName;
	}

	public void setLocalisedCategoryName(String localisedCategoryName) {
		this.localisedCategoryName = localisedCategoryName;
	}

	/**
	 * categoryOrder is declared below its accessors, which Java allows for fields.
	 */
	public int getCategoryOrder() {
		return categoryOrder;
	}

	public void setCategoryOrder(int categoryOrder) {
		this.categoryOrder = categoryOrder;
	}

	private int categoryOrder;
	

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}

	private String mParkPlateCountry;
	public String getmParkPlateCountry() {
		return mParkPlateCountry;
	}

	public void setmParkPlateCountry(String mParkPlateCountry) {
		this.mParkPlateCountry = mParkPlateCountry;
	}
	

	@Override
	public String toString()
	{
		// Null for an instance built by the no-arg constructor until setCategoryName runs.
		return categoryName;
	}
	
}
