/*
 * Registers the serializer and deserializer for Timestamp on one Gson and checks that a value
 * survives a write and a read unchanged.
 */
package ie.telrelix.common.gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.sql.Timestamp;

public class JsonDateSerializerTest {

    private static class Holder {
        Timestamp mod;
    }

    @Test
    public void timestampTravelsInTheRetrofitDateForm() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Timestamp.class, new JsonDateSerializer())
                .registerTypeAdapter(Timestamp.class, new JsonDateDeserializer())
                .create();
        Holder holder = new Holder();
        holder.mod = Timestamp.valueOf("2024-01-31 14:05:09.0");

        String json = gson.toJson(holder);
        Holder read = gson.fromJson(json, Holder.class);

        // The timestamp is written as local date and time with a T and no fraction or zone, and
        // the reader must turn that back into an equal Timestamp.
        assertEquals("{\"mod\":\"2024-01-31T14:05:09\"}", json);
        assertEquals(holder.mod, read.mod);
    }
}
