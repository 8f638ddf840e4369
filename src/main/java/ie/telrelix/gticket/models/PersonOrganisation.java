/*
 * Links a person to an organisation by ID. It also holds the organisation's name, a group ID, and
 * a flag for whether this is the person's primary organisation.
 */
package ie.telrelix.gticket.models;

public class PersonOrganisation {
    private long personId;
    private int organisationId;
    private String organisationName;
    private int groupId;
    private boolean isPrimary;

    public PersonOrganisation() {

    }

    /**
     * Sets only the two IDs and sets isPrimary to false explicitly, which matches its default. The
     * name stays null and groupId stays zero.
     */
    public PersonOrganisation(long npersonId, int norganisationId) {
        personId = npersonId;
        organisationId = norganisationId;
        isPrimary = false;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * The flag is read through isPrimary and written through setPrimary.
     */
    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }
}
