/*
 * Checks the Base64 encoder and decoder with round trips, the standard alphabet and its padding,
 * single-line output, and decoding of text broken across lines.
 */
package ie.telrelix.clientlib.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Base64Test {

	@Test
	public void everyByteValueRoundTrips() {
		// Lengths 256 to 260 cover every byte value and each remainder of length mod 3 (1, 2, 0,
		// 1, 2), so every padding case is exercised.
		for (int length = 0; length < 5; length++) {
			byte[] data = new byte[256 + length];
			for (int i = 0; i < data.length; i++) {
				// The cast wraps, so index 256 stores 0 again.
				data[i] = (byte) i;
			}

			String text = Base64.encode(data);

			assertArrayEquals(data, Base64.decode(text.getBytes(StandardCharsets.US_ASCII)));
		}
	}

	@Test
	public void standardAlphabetWithPaddingOnOneLine() {
		assertEquals("Zm9vYmFy", Base64.encode("foobar".getBytes(StandardCharsets.US_ASCII)));
		// Four bytes make one full group plus one byte, hence two '=' signs.
		assertEquals("Zm9vYg==", Base64.encode("foob".getBytes(StandardCharsets.US_ASCII)));
		// 0xFB 0xFF encodes to '+' and '/', the standard alphabet's characters rather than
		// URL-safe ones.
		assertEquals("+/8=", Base64.encode(new byte[] {(byte) 0xFB, (byte) 0xFF}));
		// 300 bytes encode to 400 characters, all on one line.
		assertFalse(Base64.encode(new byte[300]).contains("\n"));
	}

	@Test
	public void wrappedTextIsDecoded() {
		// The decoder skips the newlines in its input.
		assertArrayEquals("foobar".getBytes(StandardCharsets.US_ASCII),
				Base64.decode("Zm9v\nYmFy\n".getBytes(StandardCharsets.US_ASCII)));
	}
}
