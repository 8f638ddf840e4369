/*
 * Stores an offline status record for Mifare Classic 1K cards as JSON text. serialise copies the
 * person id, names, roster entry and status info into a fresh record and converts it with a shared
 * Gson. deserialise parses bytes back and copies those same five values into this instance. Both
 * directions go through getGson, which builds one Gson on first use with Timestamp converters
 * registered.
 */
package ie.telrelix.gticket.models.offline;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import ie.telrelix.clientlib.enums.NfcCardType;
import ie.telrelix.common.gson.JsonDateDeserializer;
import ie.telrelix.common.gson.JsonDateSerializer;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import java.sql.Timestamp;

/**
 * Offline status records for Mifare Classic cards.
 */
public class OfflineStatusRecordClassic extends OfflineStatusRecord {
    /**
     * Built once by getGson and then shared by every instance of this class.
     */
    private static Gson gson = null;

    public OfflineStatusRecordClassic () {
        this.cardType = NfcCardType.CLASSIC_1K;
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; later calls return the
     * cached one. Any Timestamp field reached while converting goes through the JsonDateSerializer
     * and JsonDateDeserializer helpers.
     */
    public static synchronized Gson getGson() {
        // See if we already have a gson instance
        if (null == gson) {
            // Ok, create one
            GsonBuilder gsonBuilder = new GsonBuilder();

            // Add Timestamp Handlers
            gsonBuilder.registerTypeAdapter(Timestamp.class, new JsonDateSerializer());
            gsonBuilder.registerTypeAdapter(Timestamp.class, new JsonDateDeserializer());

            gson = gsonBuilder.create();
        }

        return gson;
    }

    @Override
    public DutyRosterIndividual getDri() {
        return this.dri;
    }
    @Override
    public void setDri(DutyRosterIndividual dri) {
        this.dri = dri;
    }

    @Override
    public PersonCurrentStatusInfo getPcs() {
        return pcs;
    }
    @Override
    public void setPcs(PersonCurrentStatusInfo pcs) {
        this.pcs = pcs;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }
    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }
    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void deserialise(byte[] data) {
        if (null == data) {
            throw new IllegalArgumentException("data is NULL");
        }

        // Both new String here and getBytes in serialise use the platform default charset, so
        // bytes read back as they were written on the same platform.
        String json = new String(data);
        try {
            // On a JsonSyntaxException the stack trace is printed and this record keeps its
            // previous values. The parsed record's card type is not copied across.
            OfflineStatusRecordClassic record = getGson().fromJson(json, OfflineStatusRecordClassic.class);
            if (null == record) {
                // Empty data: this record keeps its previous values, as for malformed JSON.
                return;
            }

            this.personId = record.getPersonId();
            this.firstName = record.getFirstName();
            this.lastName = record.getLastName();
            this.dri = record.getDri();
            this.pcs = record.getPcs();
        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] serialise() {
        // A fresh record limits the JSON to the copied fields plus constructor defaults. By
        // default Gson leaves out fields that are null, such as a missing dri or pcs.
        OfflineStatusRecordClassic record = new OfflineStatusRecordClassic();

        record.personId = this.personId;
        record.firstName = this.firstName;
        record.lastName = this.lastName;

        if (null != this.dri) {
            record.dri = this.dri;
        }

        if (null != this.pcs) {
            record.pcs = this.pcs;
        }

        String json = getGson().toJson(record, OfflineStatusRecordClassic.class);
        return json.getBytes();
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("\n");

        if (null != this.dri) {
            strBuilder.append("DRI is present.\n");
        }
        if (null != this.pcs) {
            strBuilder.append("PCS is present.\n");
        }

        // The JSON part is the same text serialise produces.
        strBuilder.append(new String(this.serialise()));
        return strBuilder.toString();
    }
}
