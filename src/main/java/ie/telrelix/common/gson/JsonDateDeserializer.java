/*
 * Reads the "yyyy-MM-dd'T'HH:mm:ss" text that JsonDateSerializer writes back into a Timestamp in
 * the device's time zone, and reports text that does not parse as Gson's JsonParseException.
 */
package ie.telrelix.common.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the local "yyyy-MM-dd'T'HH:mm:ss" text that {@link JsonDateSerializer} writes into a
 * Timestamp.
 */
public class JsonDateDeserializer implements JsonDeserializer<Timestamp> {

    @Override
    public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String text = json.getAsString();
        try {
            // A new format is built on each call because SimpleDateFormat is not thread-safe;
            // parse(String) stops after the seconds, so any fractional seconds that follow are
            // ignored.
            return new Timestamp(new SimpleDateFormat(JsonDateSerializer.PATTERN, Locale.US).parse(text).getTime());
        } catch (ParseException e) {
            throw new JsonParseException("Unparseable date: " + text, e);
        }
    }
}
