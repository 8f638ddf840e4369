package ie.telrelix.replication.recordsetprocessor;

import org.xmlpull.v1.XmlPullParser;

/**
 * Column definition of a recordset.
 **/
public class gtRecordsetColumn {

	
	private	String  _FieldName;
	
	/**
	 * Gets/sets the field name 
	 **/
	public String get_FieldName() {
		return _FieldName;
	}
	public void set_FieldName(String fieldName) {
		this._FieldName = fieldName;
	}
	
	private String  _FieldType;
	
	/**
	 * Gets/sets the field type<br/>
	 * <ul>
	 * <li>long</li> 
	 * <li>integer</li>
	 * <li>smallint</li>
	 * <li>datetime</li>
	 * <li>decimal</li>
	 * <li>double</li>
	 * <li>float</li>
	 * <li>money</li>
	 * <li>boolean</li>
	 * <li>string</li>
	 * <li>bytearray</li>
	 * <li>timestamp</li>
	 * </ul>
	 **/
	public String get_FieldType()
	{
		return _FieldType;
	}
	public void set_FieldType(String fieldType) {
		this._FieldType = fieldType;
	}
	
		
	private int _FieldLength;
	
	/**
	 * Gets/sets the field length
	 **/
	public int get_FieldLength() {
		return _FieldLength;
	}
	public void set_FieldLength(int fieldLength) {
		this._FieldLength = fieldLength;
	}
	
	private	Boolean	 _IsKey;
	
	/**
	 * Gets/sets a boolean indicating a key column
	 **/
	public Boolean get_IsKey() {
		return _IsKey;
	}
	public void set_IsKey(Boolean isKey) {
		this._IsKey = isKey;
	}	
	
	/**
	 * gtRecordsetColumn Constructor 
	 **/
	public gtRecordsetColumn()
	{
		super();
	}
		
	
	/**
	 * This method serializes the column into XML.
	 * 
	 * @return String The required XML with the element tags.
	 **/
	public String ToXml() throws Exception
	{
		// Null name, type or IsKey values are written as the text null, and an unset length is
		// written as 0.
		String fieldName = "fieldname=\"" + _FieldName + "\" ";
		String fieldType = "fieldtype=\"" + _FieldType + "\" ";
		String fieldLength = "fieldlength=\"" + String.valueOf(_FieldLength) + "\" ";
		String isKey = "IsKey=\"" + _IsKey + "\" ";

		return("<column " + fieldName + fieldType + fieldLength + isKey + "/>");
	}
	
	/**
	 * This method de-serializes the column XML.
	 * 
	 * @param 	xpp 	XmlPullParser The XML Pull Parser to use.
	 * 
	 * @return 	XmlPullParser The XML Pull Parser after parsing is completed.
	 **/
	public XmlPullParser parseXML(XmlPullParser xpp) throws Exception	
	{
		 
		xpp.require(XmlPullParser.START_TAG,null,"column");
		_FieldName = xpp.getAttributeValue(null, "fieldname");
		_FieldType = xpp.getAttributeValue(null, "fieldtype");
		// Integer.parseInt throws NumberFormatException when fieldlength is missing or is not a
		// whole number.
		_FieldLength = Integer.parseInt(xpp.getAttributeValue(null, "fieldlength"));
		// A missing IsKey, or any text other than "true" ignoring case, gives false. So a written
		// null reads back as false.
		_IsKey = Boolean.valueOf(xpp.getAttributeValue(null, "IsKey"));
		// Moves one step past the start tag. For the self-closing element that ToXml writes, this
		// lands on the column end tag.
		xpp.next();
		return (xpp);
	}	
}
