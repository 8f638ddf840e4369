package ie.telrelix.replication.recordsetprocessor;

import ie.telrelix.clientlib.enums.SqlDataType;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * A recordset of column definitions and rows, serializable to and from XML.
 * 
 **/
public class gtRecordset {

	
	private ArrayList<gtRecordsetColumn> columnList;

	/**
	 * Returns the array of column definitions. 
	 **/
	public ArrayList<gtRecordsetColumn> getColumnList() {
		return columnList;
	}

	public void setColumnList(ArrayList<gtRecordsetColumn> columnList) {
		this.columnList = columnList;
	}
	
	
	private ArrayList<gtRecordsetRow> rowList;

	/**
	 * Returns the array of rows.
	 **/
	public ArrayList<gtRecordsetRow> getRowList() {
		return rowList;
	}

	public void setRowList(ArrayList<gtRecordsetRow> rowList) {
		this.rowList = rowList;
	}

	/**
	 * gtRecordset Constructor
	 * 
	 **/
	public gtRecordset() {
		super();
	}

	
	/**
	 * Maps a SQL data type to the field type name used in the recordset XML.
	 **/
	public static String dataTypeToString(SqlDataType type) throws Exception
	{
		String returnType = "";
		// Switching on a null type throws NullPointerException.
		switch ( type )
		{
			case BOOLEAN : 
				returnType = "boolean"; 
				break;
				
			case BYTEARRAY : 
				returnType = "bytearray"; 
				break;
				
			// "datetime" and "timestamp" are the strings that gtDateTimestamp.IsType and
			// gtVersionTimestamp.IsType accept.
			case DATETIME : 
				returnType = "datetime";
				break;
				
			case DECIMAL : 
				returnType = "decimal";
				break;
				
			case DOUBLE : 
				returnType = "double";
				break;
				
			case FLOAT : 
				returnType = "float";
				break;
				
			case INTEGER : 
				returnType = "integer";
				break;
				
			case LONG : 
				returnType = "long";
				break;
				
			case MONEY : 
				returnType = "money";
				break;
				
			case SHORT : 
				// SHORT is written as smallint, matching the field type list in gtRecordsetColumn.
				returnType = "smallint";
				break;
				
			case STRING : 
				returnType = "string";
				break;
				
			case TIMESTAMP : 
				returnType = "timestamp";
				break;
				
			// Reached by any enum constant not listed above.
			default : 
				throw new Exception("gtRecordset.TypeToString(): Type not mapped to string.");
		} 
		return returnType;
	}
	
	/**
	 * This method serializes the Recordset into XML.
	 * 
	 * @param	includeHeader boolean If the header should be added to the XML string.<br/>
	 * 			<ul>
	 * 			<li>true If the header (XML declaration) is to be added to the returned XML.</li>
	 * 			<li>false If the header (XML declaration) is not to be added to the returned XML.</li>
	 * 			</ul>
	 * 
	 * @return String The required XML with the Element tags.
	 **/
	public String ToXML(boolean includeHeader) throws Exception
	{
		StringBuilder returnString;
		if (includeHeader)
		{
			returnString = new StringBuilder("<?xml version=\"1.0\"?>" +
					"<recordset " +
					"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
					"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		}
		else
		{
			returnString = new StringBuilder("<recordset>");
		}
		
		returnString.append("<columns>");
		
		// columnList and rowList must be non-null here, or the loops throw NullPointerException.
		// Columns are always written before rows.
		for (gtRecordsetColumn rec : columnList)
		{
			returnString.append(rec.ToXml());
		}
		
		returnString.append("</columns><rows>");
		
		for (gtRecordsetRow rec : rowList)
		{
			returnString.append(rec.ToXml());
		}
		
		returnString.append("</rows></recordset>");
		
		return (returnString.toString());
	}
	
	/**
	 * This method de-serializes the Recordset XML.
	 * 
	 * @param 	xpp 	XmlPullParser The XML Pull Parser to use.
	 * 
	 * @return 	XmlPullParser The XML Pull Parser after parsing has been completed.
	 **/
	public XmlPullParser parseXML(XmlPullParser xpp) throws Exception	
	{
		xpp.require(XmlPullParser.START_TAG,null,"recordset");
			int eventType = xpp.next();
			// Child elements are handed to the column and row parsers. Those parsers return with
			// the parser on their own end tag, so the next() below moves past it.
			while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("recordset")))
			{				
				
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("columns"))
				{
					// Each columns element starts a fresh list and discards earlier columns.
					columnList = new ArrayList<gtRecordsetColumn>();
				}
				else if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("column"))
				{
					gtRecordsetColumn col = new gtRecordsetColumn();
					col.parseXML(xpp);
					columnList.add(col);
				}
				else if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("rows"))
				{
					rowList = new ArrayList<gtRecordsetRow>();
				}
				else if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("row"))
				{
					gtRecordsetRow rec = new gtRecordsetRow();
					rec.parseXML(xpp);
					rowList.add(rec);					
				}
				eventType = xpp.next();
			}
			// Only rowList gets an empty default; columnList stays null when the XML has no
			// columns element.
			if (rowList == null)
			{
				rowList = new ArrayList<gtRecordsetRow>();
			}
			// Returns with the parser on the recordset end tag.
			return (xpp);

	}
}
