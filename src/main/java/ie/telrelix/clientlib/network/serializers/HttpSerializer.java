package ie.telrelix.clientlib.network.serializers;

/**
 * Turns request and response bodies into objects and back, for one content type.
 */
public interface HttpSerializer {

	/**
	 * The object that the body text describes, of the given type.
	 */
	Object deserialize(String data, Class type);

	/**
	 * The MIME type of the bodies this serializer reads and writes.
	 */
	String getContentType();

	/**
	 * The body text for the object.
	 */
	String serialize(Object object);
}
