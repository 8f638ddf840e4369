/*
 * Reads the ack value from an UploadDataResponse element and, once ack is found, leaves the parser
 * on that element's closing tag.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;

import org.xmlpull.v1.XmlPullParser;

public class UploadTicketResponseInfo implements IWebServiceResponse {

	private String _ack;
	
	public String get_ack() {
		return _ack;
	}

	@Override
	public XmlPullParser parseXML(XmlPullParser parser) throws Exception {
		parser.require(XmlPullParser.START_TAG, "http://gticket.telrelix.ie/", "UploadDataResponse");
		int event = parser.next();

		// The outer loop stops at the first end tag it meets, so ack must arrive before any other
		// child element closes; once ack is read, the inner loop skips ahead to the root's end
		// tag.
		while (event != XmlPullParser.END_TAG)
		{
			if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("ack"))
			{
				_ack = parser.nextText();
				
				// step past the closing ack tag
				event = parser.next();
				while (!((event == XmlPullParser.END_TAG) && "UploadDataResponse".equalsIgnoreCase(parser.getName())))
				{
					event = parser.next();
				}
				break;
			}
			
			event = parser.next();
		}
		
		return parser;
	}

}
