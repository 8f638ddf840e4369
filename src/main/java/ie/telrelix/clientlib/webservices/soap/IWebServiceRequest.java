package ie.telrelix.clientlib.webservices.soap;

/**
 * A SOAP request body that SoapClient wraps in the envelope.
 */
public interface IWebServiceRequest {

	/**
	 * The request element with its children, as XML text.
	 */
	String toXML() throws Exception;
}
