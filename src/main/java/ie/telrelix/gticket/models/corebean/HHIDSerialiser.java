/*
 * Gson serializer that writes a GTHHID as a JSON object with an HHID property and a wifiSignals
 * value built by the serialization context.
 */
package ie.telrelix.gticket.models.corebean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class HHIDSerialiser implements JsonSerializer<GTHHID> {

	@Override
	public JsonElement serialize(GTHHID gthhid, Type type, JsonSerializationContext context) {
		JsonObject jobj = new JsonObject();
		jobj.addProperty("HHID", gthhid.getHHID());
		
		
		 // Delegating the array to the context lets a registered adapter such as WiFiSerialiser
		 // format each element. A null array comes back as JSON null.
		 JsonElement jsonWifiSignals = context.serialize(gthhid.getwifiSignals());
		 jobj.add("wifiSignals", jsonWifiSignals);

		return jobj;
	}

}
