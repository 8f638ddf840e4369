package ie.telrelix.replication.recordsetprocessor;

import org.xmlpull.v1.XmlPullParser;

/**
 * A single field value of a recordset row.
 * 
 **/
public class gtField {

	private String _value;
	
	public String get_value() {
		return _value;
	}

	public void set_value(String _value) {
		this._value = _value;
	}

	private Boolean _IsNull;
	
	public Boolean get_IsNull() {
		return _IsNull;
	}

	public void set_IsNull(Boolean _IsNull) {
		this._IsNull = _IsNull;
	}

	/**
	 * gtField Constructor
	 **/
	public gtField() {
		super();
	}

	
	/**
	 * This method serializes the field into XML.
	 * An unset IsNull flag is set to false.
	 * 
	 * @return 	String The required XML with the Element tags. 
	 **/
	public String ToXml() {
		
		// Writing the XML also stores false in the field, so a later get_IsNull returns false
		// instead of null.
		if (_IsNull == null)
		{
			_IsNull = false;
		}
		// A null _value is written as the text null.
		return "<field " + "IsNull=\"" + _IsNull + "\" " + ">" +
				"<Value>" + _value + "</Value>" +
				"</field>";		
	}
	
	/**
	 * This method de-serializes the field XML.
	 * 
	 * @param 	xpp 	XmlPullParser The XML Pull Parser to use.
	 * 
	 * @return 	XmlPullParser The XML Pull Parser after parsing has been completed.
	 **/
	public XmlPullParser parseXML(XmlPullParser xpp) throws Exception	
	{
		xpp.require(XmlPullParser.START_TAG,null,"field");
		// A missing attribute, or any text other than "true" ignoring case, gives false.
		_IsNull = Boolean.valueOf( xpp.getAttributeValue(null, "IsNull"));
		int eventType = xpp.next();
		// Stops on the field end tag and leaves the parser there for the caller's next call.
		while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("field")))
		{
			if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("value"))
			{
				_value = xpp.nextText();
			}
			eventType = xpp.next();
		} 
		return (xpp);
	}
	
}
