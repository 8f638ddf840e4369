/*
 * Static helpers for XML held as strings and pull-parser streams. stringToXml wraps a string in a
 * namespace-aware pull parser, and addTag writes one element through a caller's serializer.
 * xmlEncodeTextString and replaceXmlEntities convert in opposite directions between raw characters
 * and the five predefined entities. The helpers share no fields, so they can be called in any
 * order.
 */
package ie.telrelix.clientlib.xml;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class supplies generic xml services such as string to xml object conversion,
 * xml entity replacement, etc.
 */
public class XmlHelper {


    /**
     * Returns a parser still at START_DOCUMENT; the caller advances it with next() and reads
     * events from the wrapped string.
     */
    public static XmlPullParser stringToXml(String xmlString) throws XmlPullParserException {
        XmlPullParserFactory xmlFactoryObject = null;
        xmlFactoryObject = XmlPullParserFactory.newInstance();
        xmlFactoryObject.setNamespaceAware(true);
        XmlPullParser myparser = xmlFactoryObject.newPullParser();
        StringReader stream = new StringReader(xmlString);
        myparser.setInput(stream);
        return myparser;
    }

    // Decodes the standard XML entities found in the string.
    public static synchronized String replaceXmlEntities(String xmlString) throws Exception {

        String pattern = "&";
        StringBuilder processedXmlString = new StringBuilder(xmlString);

        int idx = 0;
        int endIdx;
        String xmlEntity = "";

        do {

            idx = processedXmlString.indexOf(pattern, idx);

            // Test if no more entities found.
            if (idx < 0) break;

            endIdx = idx;

            // Looks for ';' at most six characters past '&'. "&quot;" has it at offset 5, the
            // longest entity accepted.
            do {
                endIdx += 1;
            } while (endIdx < processedXmlString.length() && processedXmlString.charAt(endIdx) != ';' && ((endIdx - idx) <= 6));

            // A bare '&' with no ';' within five characters fails here. For "a & b", idx is 2 and
            // endIdx runs to 5, the string's length, so the exception is thrown.
            if (endIdx >= processedXmlString.length() || ((endIdx - idx) > 5))
                throw new Exception("XML decoder Processor: Invalid XML Entity found: " + xmlEntity);

            xmlEntity = processedXmlString.substring(idx, endIdx + 1);

            // Only the five named entities are decoded. Others of acceptable length, such as
            // "&#39;", match no case and stay in the output unchanged.
            switch (xmlEntity) {
                case "&apos;":
                    processedXmlString.replace(idx, endIdx + 1, "'");
                    break;

                case "&gt;":
                    processedXmlString.replace(idx, endIdx + 1, ">");
                    break;

                case "&lt;":
                    processedXmlString.replace(idx, endIdx + 1, "<");
                    break;

                case "&amp;":
                    processedXmlString.replace(idx, endIdx + 1, "&");
                    break;

                case "&quot;":
                    processedXmlString.replace(idx, endIdx + 1, "\"");
                    break;

                case "":
                    processedXmlString.replace(idx, endIdx + 1, "\"");
                    break;

            }

            // Steps past the character just written at idx, so replaced text is never rescanned:
            // "&amp;lt;" becomes "&lt;", not "<".
            idx += 1;

        } while (true);

        return processedXmlString.toString();

    }

    /**
     * Writes xmlTag with no namespace. When the content is null or empty no text is written, so
     * the element comes out empty. Returns the same serializer so calls can be chained.
     */
    public static XmlSerializer addTag(String xmlTag, String xmlTagContent, XmlSerializer serializer) throws IOException {

        serializer.startTag("", xmlTag);

        if (!TextUtils.isEmpty(xmlTagContent))
            serializer.text(xmlTagContent);

        serializer.endTag("", xmlTag);

        return serializer;
    }

    /**
     * Escapes the five characters that replaceXmlEntities decodes, so "a<b & 'c'" becomes "a&lt;b
     * &amp; &apos;c&apos;" and decodes back to the original. A null string throws
     * NullPointerException.
     */
    public static synchronized String xmlEncodeTextString(String myString) {
        StringBuilder encodedString = new StringBuilder();

        for (int i = 0; i < myString.length(); i++) {
            switch (myString.charAt(i)) {
                case '&':
                    encodedString.append("&amp;");
                    break;
                case '<':
                    encodedString.append("&lt;");
                    break;
                case '>':
                    encodedString.append("&gt;");
                    break;
                case '"':
                    encodedString.append("&quot;");
                    break;
                case '\'':
                    encodedString.append("&apos;");
                    break;
                default:
                    encodedString.append(myString.charAt(i));
                    break;
            }
        }

        return encodedString.toString();
    }
}
