package ie.telrelix.gticket.models;

/**
 * A person found by wristband search. The band ID is held in Person.LastName.
 */
public class WristBandFound {
    private long personId;
    private String lastName;

    public WristBandFound(long personId, String lastName) {
        this.personId = personId;
        this.lastName = lastName;
    }

    public long getPersonId() {
        return personId;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * The search result list shows the band ID.
     */
    @Override
    public String toString() {
        return lastName;
    }
}
