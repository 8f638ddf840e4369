package ie.telrelix.gticket.models.offline;

import android.nfc.Tag;

import ie.telrelix.clientlib.enums.NfcCardType;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

/**
 * A person's status as kept on their NFC card, so a check can be done without the database. Each
 * card type stores it in its own form through serialise and deserialise.
 *
 * The card type, the tag and its number describe the card the record was read from or is written
 * to; they are transient, so the Classic record's JSON holds only the person, names, DRI and
 * status.
 */
public abstract class OfflineStatusRecord {

    protected transient NfcCardType cardType;
    private transient String tagNumber;
    private transient Tag tag;

    protected long personId;
    protected String firstName;
    protected String lastName;
    protected DutyRosterIndividual dri;
    protected PersonCurrentStatusInfo pcs;

    /**
     * Set by each subclass's constructor; callers switch on it to pick the read and write path.
     */
    public NfcCardType getCardType() {
        return cardType;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    /**
     * The tag the record is written back to.
     */
    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public abstract DutyRosterIndividual getDri();

    public abstract void setDri(DutyRosterIndividual dri);

    public abstract PersonCurrentStatusInfo getPcs();

    public abstract void setPcs(PersonCurrentStatusInfo pcs);

    public abstract String getFirstName();

    public abstract void setFirstName(String firstName);

    public abstract String getLastName();

    public abstract void setLastName(String lastName);

    /**
     * Fills this record in place from the bytes read off the card.
     */
    public abstract void deserialise(byte[] data);

    /**
     * The bytes to write to the card.
     */
    public abstract byte[] serialise();
}
