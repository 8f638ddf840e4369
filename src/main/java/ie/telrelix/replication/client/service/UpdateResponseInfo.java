/*
 * Parses either a GetUpdateResponse or a GetFilteredUpdateResponse element into a status and an
 * optional gtRecordset, so one class serves both update request types.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;
import ie.telrelix.replication.recordsetprocessor.gtRecordset;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateResponseInfo implements IWebServiceResponse {

	private String _status;
	
	private gtRecordset _recordset;
	
	public String get_status() {
		return _status;
	}

	public void set_status(String status) {
		this._status = status;
	}

	public UpdateResponseInfo() {
		
	}
	
	public gtRecordset getRecordset() {
		return _recordset;
	}

	public void set_recordset(gtRecordset recordset) {
		this._recordset = recordset;
	}

	@Override
	public XmlPullParser parseXML(XmlPullParser parser) throws Exception {
		// A null name lets require accept any element in the service namespace. The name check
		// below then narrows this to the two accepted responses and throws XmlPullParserException
		// for anything else.
		parser.require(XmlPullParser.START_TAG, "http://gticket.telrelix.ie/", null);
		
		String startTag = parser.getName();
				  
		if (startTag.equalsIgnoreCase("GetUpdateResponse") ||
				startTag.equalsIgnoreCase("GetFilteredUpdateResponse")) {
			 
			int event = parser.next();

			// The loop ends on the end tag matching whichever root name was seen, compared
			// ignoring case.
			while (!((event == XmlPullParser.END_TAG) && parser.getName().equalsIgnoreCase(startTag)))
			{

				if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("status"))
				{
					_status = parser.nextText();
				}
				else if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("recordset"))
				{
					_recordset = new gtRecordset();
					
					// The nested parser consumes the recordset's content, and the outer loop then
					// carries on from wherever it leaves the parser.
					_recordset.parseXML(parser);
				}
				
				event = parser.next();
			}
		}
		else {
			throw new XmlPullParserException("UpdateResponseInfo: XML Parser Exception invalid response method name.");
		}
		
		return parser;
	}

}
