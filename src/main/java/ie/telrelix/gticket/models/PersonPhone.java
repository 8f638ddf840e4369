/*
 * Holds one phone number of a person, keyed by a long person id. The number is text, so leading
 * zeros and a plus sign are kept.
 */
package ie.telrelix.gticket.models;

/**
 * A phone number of a person (a PhoneNumber row).
 */
public class PersonPhone {
    private long personId;
    private String phoneNumber;
    private int phoneType;

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }
}
