/*
 * Gson serializer that writes a GTWiFiSignalUpdate as a JSON object with just SSID, MacID and
 * SignalStrength, leaving out HHID and HHDateTime.
 */
package ie.telrelix.gticket.models.corebean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class WiFiSerialiser implements JsonSerializer<GTWiFiSignalUpdate> {

	@Override
	public JsonElement serialize(GTWiFiSignalUpdate wifiSignal, Type type, JsonSerializationContext context) {
		JsonObject jobj = new JsonObject();
		// With HHID omitted, HHIDSerialiser output carries the HHID once at the top level rather
		// than repeating it inside each signal.
		jobj.addProperty("SSID", wifiSignal.getSSID());
		jobj.addProperty("MacID", wifiSignal.getMacID());
		jobj.addProperty("SignalStrength", wifiSignal.getSignalStrength());

		return jobj;
	}

}
