/*
 * Holds a bay type's id, organisation, name and localised name. The getters are named getBayTypeID
 * and getBayTypeName, while their setters are setTypeID and setTypeName.
 */
package ie.telrelix.gticket.models;

public class BayType {
    private int typeID;
    private int organisationID;

    private String typeName;
    private String localisedTypeName;

    /**
     * Leaves both ids 0 and both names null until the setters run.
     */
    public BayType() {
    }

    public BayType(int typeID, String typeName) {
        this.typeID = typeID;
        this.typeName = typeName;
    }

    public int getBayTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public String getBayTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getLocalisedTypeName() {
        return localisedTypeName;
    }

    public void setLocalisedTypeName(String localisedTypeName) {
        this.localisedTypeName = localisedTypeName;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    /**
     * Returns the plain typeName, not localisedTypeName, and null when no name was set.
     */
    @Override
    public String toString() {
        return typeName;
    }
}
