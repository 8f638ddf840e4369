package ie.telrelix.replication.recordsetprocessor;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class gtRecordsetRow {

    /**
     * Initialized here so a new row can serialize and parse without a prior setFieldList.
     */
    private ArrayList<gtField> fieldList = new ArrayList<gtField>();

    /**
     * Gets the fields.
     **/
    public ArrayList<gtField> getFieldList() {
        return fieldList;
    }

    public void setFieldList(ArrayList<gtField> _fieldList) {
        this.fieldList = _fieldList;
    }

    /**
     * gtRecordsetRow Constructor
     **/
    public gtRecordsetRow() {

    }

    /**
     * This method serializes the row into XML.
     *
     * @return String The required XML with the Element tags.
     **/
    public String ToXml() {

        StringBuilder returnString = new StringBuilder(
                "<row>"
                        + "<fields>");

        for (gtField field : fieldList) {
            returnString.append(field.ToXml());
        }

        returnString.append("</fields></row>");

        return (returnString.toString());
    }


    /**
     * This method de-serializes the row XML.
     *
     * @param xpp XmlPullParser The XML Pull Parser before parsing has been done.
     * @return XmlPullParser The XML Pull Parser after parsing has been completed.
     * @throws Exception if the parser fails or the current element is not a row
     */

    public XmlPullParser parseXML(XmlPullParser xpp) throws Exception {

        xpp.require(XmlPullParser.START_TAG, null, "row");
        int eventType = xpp.next();
        while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("row"))) {

            if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("fields")) {
                // A fields element empties the list, so parsing into a reused row replaces its
                // fields rather than appending to them.
                fieldList.clear();
            }
            if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("field")) {
                gtField field = new gtField();
                field.parseXML(xpp);
                // Fields keep document order; gtField.parseXML returns on the field end tag.
                fieldList.add(field);
            }
            eventType = xpp.next();
        }
        // Returns with the parser on the row end tag.
        return (xpp);
    }
}
