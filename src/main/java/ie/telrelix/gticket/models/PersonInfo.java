/*
 * Holds a person's details and moves them between the app's data source and its upload tables.
 * newInstance looks the person up in one of two stores and records whether a record was found.
 * savePerson then copies the names onto a stored or fresh record and updates or inserts the upload
 * row. A separate requestReplicationUpload call asks the replication manager to push those rows.
 */
package ie.telrelix.gticket.models;

import android.graphics.Color;
import android.text.TextUtils;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.sql.Timestamp;

public class PersonInfo {
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";

    private long personId;
    private int photoId;
    private byte[] photo;
    private String firstName;
    private String lastName;
    private String tagNumber;
    private int tagStatusId;
    private String tagStatus;
    private int personStatusId;
    private String roleTypePrefix;
    private int gender;
    private Timestamp dateModified;
    private int backgroundColour;
    private long version;
    /**
     * Set only by newInstance: true when a lookup returned a record, false for a freshly built
     * person. savePerson reads it to decide whether to reload the stored record.
     */
    private boolean isFromDatabase;

    public PersonInfo() {

    }

    public PersonInfo(long npersonId, String nfirstName, String nlastName) {
        personId = npersonId;
        firstName = nfirstName;
        lastName= nlastName;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public int getTagStatusId() {
        return tagStatusId;
    }

    public void setTagStatusId(int tagStatusId) {
        this.tagStatusId = tagStatusId;
    }

    public String getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(String tagStatus) {
        this.tagStatus = tagStatus;
    }

    public int getPersonStatusId() {
        return personStatusId;
    }

    public void setPersonStatusId(int personStatusId) {
        this.personStatusId = personStatusId;
    }

    public String getRoleTypePrefix() {
        return roleTypePrefix;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRoleTypePrefix(String roleTypePrefix) {
        this.roleTypePrefix = roleTypePrefix;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public int getBackgroundColour() {
        // Zero, which is the unset default, and -1 both fall back to a dark red,
        // Color.rgb(139,0,0). That colour is written back to the field, so later calls return it
        // directly. Because -1 is also the ARGB value of opaque white, a stored white is replaced
        // too.
        if (backgroundColour == 0 || backgroundColour == -1) {
            backgroundColour = Color.rgb(139,0,0);
        }
        return backgroundColour;
    }

    public void setBackgroundColour(int backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public String getFullName() {
        // Adding a char to a String concatenates, so "Ann" and "Lee" give "Ann Lee". A null name
        // comes out as the text null.
        return firstName + ' ' + lastName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Searches the main store when fromDatabase is true, otherwise the upload-and-local store.
     * Whichever store is searched, a found record is marked as from the database. When nothing is
     * found, a new person is built with the requested ID and gender 3.
     */
    public static PersonInfo newInstance(long personId, boolean fromDatabase) {
        PersonInfo person;
        if (fromDatabase) {
            person = GApplication.getDataSource().getPersonInfo(personId);
        } else {
            person = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(personId);
        }
        if (person != null) {
            person.isFromDatabase = true;
        } else {
            person = new PersonInfo();
            person.isFromDatabase = false;
            person.personId = personId;
            person.gender = 3;
        }
        return person;
    }

    /**
     * Copies the current ID and names onto either the reloaded stored record or a new one at
     * version 0, and always sets gender 3. The stored record's other fields are kept. The result
     * is then handed to savePerson(PersonInfo).
     */
    public boolean savePerson() {
        PersonInfo person;
        if (isFromDatabase) {
            person = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(personId);
        } else {
            person = new PersonInfo();
            person.setVersion(0);
        }
        person.setPersonId(personId);
        person.setFirstName(firstName);
        person.setLastName(lastName);
        person.setGender(3);
        return savePerson(person);
    }

    /**
     * Works only on the argument, not on this instance. If a person with its ID exists, the upload
     * row is updated; otherwise it is inserted. The data service's result is returned.
     */
    public boolean savePerson(PersonInfo persontoSave) {

        DataService ds = GApplication.getDataSource();
        boolean personExists = ds.checkPersonExists(persontoSave.getPersonId());

        if (personExists) {
            return ds.updatePersonUpload(persontoSave);
        } else {
            return ds.insertPersonUpload(persontoSave);
        }
    }

    public boolean addPerson(PersonInfo person) {

        DataService ds = GApplication.getDataSource();
        // The result is true only when both inserts report success.
        boolean result = ds.insertPerson(person);
        // Both inserts always run, even if the first one fails
        result = ds.insertPersonUpload(person) && result;

        return result;
    }

    /**
     * Saving does not start an upload by itself. This call asks the replication manager singleton
     * for an upload under the PersonForUpload key.
     */
    public void requestReplicationUpload() {
        ReplicationManager.getInstance().requestUpload("PersonForUpload");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The prefix is trimmed first, and an empty or null prefix or first name is skipped along
        // with its space. For example, prefix " Dr ", first name "Ann" and last name "Lee" give
        // "Dr Ann Lee"; with no first name the result is "Dr Lee".
        if (!TextUtils.isEmpty(roleTypePrefix)) {
            sb.append(roleTypePrefix.trim());
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(firstName)) {
            sb.append(firstName);
            sb.append(" ");
        }
        // The last name is always appended, so a null one shows as the text null.
        sb.append(lastName);
        return sb.toString();
    }
}
