package ie.telrelix.clientlib.webservices.soap;

import org.xmlpull.v1.XmlPullParser;

/**
 * A SOAP response body that fills itself from the XML.
 */
public interface IWebServiceResponse {

	/**
	 * Reads the response element the parser stands on, up to its end tag, and returns the parser.
	 */
	XmlPullParser parseXML(XmlPullParser parser) throws Exception;
}
