/*
 * Checks four Utils helpers: app-version XML, Wi-Fi frequency to channel, date text and gzip
 * decompression. The XML and gzip results are read back with JDK tools (a DOM parser,
 * GZIPOutputStream) rather than compared as fixed text, so escaping and character encoding are
 * tested too.
 */
package ie.telrelix.gticket.utility;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Utils rules the handheld update jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void appVersionsBecomeXmlTheServerCanRead() throws Exception {
        Map<String, String> apps = new LinkedHashMap<>();
        // The ampersand has to come out escaped or the parse below fails. LinkedHashMap keeps
        // insertion order, so item(0) is this app.
        apps.put("Maps & Co", "10.2");
        // A version of "0" still has to appear as its own app element.
        apps.put("Mail", "0");

        String xml = Utils.buildShortXML(apps);

        NodeList read = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagName("app");
        assertEquals(2, read.getLength());
        assertEquals("Maps & Co", ((Element) read.item(0)).getAttribute("name"));
        assertEquals("10.2", ((Element) read.item(0)).getAttribute("version"));
        assertEquals("0", ((Element) read.item(1)).getAttribute("version"));
    }

    @Test
    public void channelsOfTheThreeWifiBands() {
        // 2.4 GHz follows (MHz - 2407) / 5, so 2412 gives 1 and 2472 gives 13; 2484 is the band's
        // separate channel 14.
        assertEquals("1", Utils.getChannelFromFrequency(2412));
        assertEquals("13", Utils.getChannelFromFrequency(2472));
        assertEquals("14", Utils.getChannelFromFrequency(2484));
        // 5 GHz follows (MHz - 5000) / 5, so 5180 gives 36 and 5825 gives 165.
        assertEquals("36", Utils.getChannelFromFrequency(5180));
        assertEquals("165", Utils.getChannelFromFrequency(5825));
        // 6 GHz follows (MHz - 5950) / 5, so 5955 gives 1, the same text as 2412.
        assertEquals("1", Utils.getChannelFromFrequency(5955));
    }

    @Test
    public void aFrequencyOutsideTheBandsHasNoChannel() {
        // A frequency below every band gives the text N/A, not an exception.
        assertEquals("N/A", Utils.getChannelFromFrequency(900));
    }

    @Test
    public void datesAreWrittenAsTheMonitorApiReadsThem() throws Exception {
        // Parsing uses the JVM default time zone, so the round trip expects getDateFormatted to
        // use that zone and this pattern.
        SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = apiFormat.parse("2024-03-01T17:05:09");

        assertEquals("2024-03-01T17:05:09", Utils.getDateFormatted(date.getTime()));
    }

    @Test
    public void gzippedRouteTextIsRestored() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            // The é is written as UTF-8, so decompress has to decode UTF-8 to give it back.
            gzip.write("{\"points\":\"é\"}".getBytes(StandardCharsets.UTF_8));
        }

        assertEquals("{\"points\":\"é\"}", Utils.decompress(bytes.toByteArray()));
    }
}
