/*
 * Reads an UploadFileResponse element into an ack string and an int offset. It scans child events
 * until the matching end tag and returns the parser positioned on it.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;

import org.xmlpull.v1.XmlPullParser;

public class UploadFileResponseInfo implements IWebServiceResponse {

	private String _ack;
	private int _offset;
	
	public String get_ack() {
		return _ack;
	}

	public void set_ack(String ack) {
		this._ack = ack;
	}

	public int get_offset() {
		return _offset;
	}

	public void set_offset(int offset) {
		this._offset = offset;
	}

	@Override
	public XmlPullParser parseXML(XmlPullParser parser) throws Exception {
		parser.require(XmlPullParser.START_TAG, "http://gticket.telrelix.ie/", "UploadFileResponse");
		int event = parser.next();
		  
		while (!((event == XmlPullParser.END_TAG) && parser.getName().equalsIgnoreCase("UploadFileResponse")))
		{

			if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("ack"))
			{
				_ack = parser.nextText();
			}
			else if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("offset"))
			{
				// parseInt throws NumberFormatException on a non-numeric offset. If either child
				// is absent, its field keeps its previous value.
				_offset = Integer.parseInt(parser.nextText());
			}
			
			event = parser.next();
		}
		
		  return parser;
	}

}
