/*
 * Holds one tag record for a person and saves it to the upload records through the application's
 * data source. The constructor that takes values asks the data source how many tags the person
 * already has. saveTagUpdates copies the fields into a PersonTagUpload and then updates or inserts
 * it. Both therefore need GApplication's data source ready before they run.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.application.GApplication;

public class PersonTag
{
    /**
     * databaseId and tagId are kept for callers only; neither is read by the constructors or by
     * saveTagUpdates.
     */
    private int databaseId;
    private int tagId;

    private long personId;
    private String tagNumber;
    private int tagTypeId;
    private int tagStatusId;
    private boolean isPrimary;

    public PersonTag()
    {
    }

    public PersonTag(long person, String tagNumber, int type, int status)
    {
        this.personId = person;
        this.tagNumber = tagNumber;
        this.tagTypeId = type;
        this.tagStatusId = status;

        // The tag is primary only when the data source counts no tags for the person yet: a count
        // of 0 gives true, a count of 2 gives false. The no-argument constructor skips this lookup
        // and leaves isPrimary false.
        this.isPrimary = GApplication.getDataSource().countPersonTags(person) == 0;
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

    @Override
    public String toString()
    {
        // Returns the tag number alone, which is null for an object made with the no-argument
        // constructor until setTagNumber is called.
        return tagNumber;
    }

    /**
     * Updates the upload record if a matching one exists, otherwise inserts it, and returns the
     * data source's result. Only person, number, type, status and the primary flag are copied, so
     * changeState and timestamp stay unset.
     */
    public boolean saveTagUpdates()
    {
        PersonTagUpload tag = new PersonTagUpload();
        tag.setPersonId(personId);
        tag.setTagNumber(tagNumber);
        tag.setTagType(tagTypeId);
        tag.setTagStatus(tagStatusId);
        tag.setIsPrimary(isPrimary);

        boolean result = false;

        if(GApplication.getDataSource().checkPersonTagUploadExists(tag))
            result = GApplication.getDataSource().updatePersonTagUpload(tag);
        else
            result = GApplication.getDataSource().insertPersonTagUpload(tag);

        return result;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }
}
