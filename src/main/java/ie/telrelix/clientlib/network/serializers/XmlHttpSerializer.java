/*
 * Supplies the "application/xml" content type to HTTP code that works through the HttpSerializer
 * interface.
 */
package ie.telrelix.clientlib.network.serializers;

public class XmlHttpSerializer implements HttpSerializer {

	@Override
	public Object deserialize(String data, Class type) {
		return null;
	}

	@Override
	public String getContentType() {
		return "application/xml";
	}

	@Override
	public String serialize(Object object) {
		return null;
	}

}
