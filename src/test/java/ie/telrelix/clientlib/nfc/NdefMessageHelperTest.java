/*
 * Checks that a text message built by NdefMessageHelper, turned into tag bytes and parsed back
 * with ndeftools, keeps its text.
 */
package ie.telrelix.clientlib.nfc;

import static org.junit.Assert.assertEquals;

import android.nfc.NdefMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ndeftools.Message;
import org.ndeftools.wellknown.TextRecord;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NdefMessageHelperTest {

	@Test
	public void textMessageSurvivesTheTagFormat() throws Exception {
		NdefMessage onTag = NdefMessageHelper.createTextMessage("band 0042").getNdefMessage();

		Message read = Message.parseNdefMessage(onTag.toByteArray());

		// The cast expects the first record to be a text record.
		assertEquals("band 0042", ((TextRecord) read.get(0)).getText());
	}
}
