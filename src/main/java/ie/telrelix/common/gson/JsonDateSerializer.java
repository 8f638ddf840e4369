package ie.telrelix.common.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Writes a Timestamp as local "yyyy-MM-dd'T'HH:mm:ss" text, the date form the Retrofit clients'
 * Gson uses; milliseconds are dropped. {@link JsonDateDeserializer} reads it back.
 */
public class JsonDateSerializer implements JsonSerializer<Timestamp> {

    static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    @Override
    public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(new SimpleDateFormat(PATTERN, Locale.US).format(src));
    }
}
