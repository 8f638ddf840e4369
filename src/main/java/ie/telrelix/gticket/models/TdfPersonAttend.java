/*
 * Pairs an int person id with an int value, set through the two-argument constructor or the
 * setters; the no-argument constructor leaves both at 0.
 */
package ie.telrelix.gticket.models;

public class TdfPersonAttend {
    private int PersonID;
    private int PersonValue;

    public TdfPersonAttend()
    {

    }

    public TdfPersonAttend(int PersonID, int PersonValue)
    {
        this.PersonID = PersonID;
        this.PersonValue = PersonValue;
    }

    public int getPersonId() {
        return PersonID;
    }

    public void setPersonId(int personID) {
        this.PersonID = personID;
    }

    public void setPersonValue(int value) {
        this.PersonValue = value;
    }

    public int getPersonValue() {
        return PersonValue;
    }
}
