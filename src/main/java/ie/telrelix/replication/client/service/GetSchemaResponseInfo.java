/*
 * Reads a GetSchemaResponse element from a pull parser into a status string, a numeric database id
 * and a list of schema strings. parseXML walks events from the opening tag to its matching end
 * tag, filling the fields as it meets the child elements, and the getters then expose the result.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetSchemaResponseInfo implements IWebServiceResponse {

	private String _status;
	private int _DeviceDatabaseID;
	private List<String> _schema;
	
	public String get_status() {
		return _status;
	}

	public void set_status(String status) {
		this._status = status;
	}

	public GetSchemaResponseInfo() {
		
	}

	public int get_DeviceDatabaseID() {
		return _DeviceDatabaseID;
	}

	public void set_DeviceDatabaseID(int deviceDatabaseID) {
		this._DeviceDatabaseID = deviceDatabaseID;
	}

	public List<String> get_schema() {
		return _schema;
	}

	public void set_schema(List<String> schema) {
		this._schema = schema;
	}

	@Override
	public XmlPullParser parseXML(XmlPullParser parser) throws Exception {
		  // The root must be in the service namespace and named GetSchemaResponse, or require
		  // throws. Child names are matched ignoring case and without any namespace check.
		  parser.require(XmlPullParser.START_TAG, "http://gticket.telrelix.ie/", "GetSchemaResponse");
		  int event = parser.next();
		  
		  while (!((event == XmlPullParser.END_TAG) && parser.getName().equalsIgnoreCase("GetSchemaResponse")))
		  {

			  if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("status"))
			  {
				  _status = parser.nextText();
			  }
			  else if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("deviceDatabaseID"))
			  {
				  // A non-numeric value makes parseInt throw NumberFormatException, which ends the
				  // parse.
				  _DeviceDatabaseID = Integer.parseInt(parser.nextText());
			  }
			  else if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("schema"))
			  {
				  // Each schema tag starts a new list, so String elements must come after a schema
				  // tag. The parser is returned sitting on the closing GetSchemaResponse tag.
				  _schema = new ArrayList<String>();
			  }
			  else if ((event == XmlPullParser.START_TAG) && parser.getName().equalsIgnoreCase("String"))
			  {
				  _schema.add(parser.nextText());
			  }			  
			  event = parser.next();
		  }
		  
		  return parser;
	}

}
