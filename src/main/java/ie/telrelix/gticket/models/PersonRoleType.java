/*
 * Describes a role type a person can have: an ID, a name, a prefix, a description, the owning
 * organisation's ID and a colour string. The three constructors fill none, two or three of these.
 */
package ie.telrelix.gticket.models;

public class PersonRoleType {
    private int typeId;
    private String typeName;
    private String typePrefix;
    private String description;
    private int organisationId;
    private String typeColour;

    public PersonRoleType() {

    }

    public PersonRoleType(int ntypeId, String ntypeName) {
        typeId = ntypeId;
        typeName = ntypeName;
    }

    public PersonRoleType(int ntypeId, String typeName, String ntypeColour) {
        typeId = ntypeId;
        this.typeName = typeName;
        typeColour = ntypeColour;
    }


    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        // Returns the name trimmed, while toString returns it as stored, so the two can differ by
        // surrounding spaces.
        return typeName.trim();
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Read and written as prefix, though the field is named typePrefix.
     */
    public String getPrefix() {
        return typePrefix;
    }

    public void setPrefix(String typePrefix) {
        this.typePrefix = typePrefix;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public String getTypeColour() {
        // Falls back to the string "#FFFFFF" when no colour was set. An empty string is returned
        // as it is.
        return (typeColour != null)? typeColour : "#FFFFFF";
    }

    public void setTypeColour(String typeColour) {
        this.typeColour = typeColour;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
