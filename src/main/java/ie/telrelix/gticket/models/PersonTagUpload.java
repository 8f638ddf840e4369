/*
 * Carries one person tag as it is queued for upload: the five values PersonTag copies in, plus a
 * change state and a timestamp. It has only plain getters and setters, so nothing is checked or
 * derived here.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class PersonTagUpload
{
    private long personId;
    private String tagNumber;
    private int tagTypeId;
    private int tagStatusId;
    private boolean isPrimary;
    /**
     * changeState starts as the char value zero and timestamp as null; both keep those values
     * until a caller sets them.
     */
    private char changeState;
    private Timestamp timestamp;

    public PersonTagUpload()
    {
    }

    public long getPersonId()
    {
        return personId;
    }

    public void setPersonId(long id)
    {
        this.personId = id;
    }

    public String getTagNumber()
    {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber)
    {
        this.tagNumber = tagNumber;
    }

    public int getTagType()
    {
        return tagTypeId;
    }

    public void setTagType(int type)
    {
        this.tagTypeId = type;
    }

    public int getTagStatus()
    {
        return tagStatusId;
    }

    public void setTagStatus(int status)
    {
        this.tagStatusId = status;
    }

    public boolean getIsPrimary()
    {
        return isPrimary;
    }

    public void setIsPrimary(boolean primary)
    {
        this.isPrimary = primary;
    }

    public char getChangeState()
    {
        return changeState;
    }

    public void setChangeState(char state)
    {
        this.changeState = state;
    }

    public Timestamp getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp)
    {
        this.timestamp = timestamp;
    }
}
