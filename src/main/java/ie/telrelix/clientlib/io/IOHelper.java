package ie.telrelix.clientlib.io;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class IOHelper {

	private IOHelper() {
	}

	/**
	 * Reads exactly size bytes from the stream.
	 *
	 * @throws IOException when the stream ends early or cannot be read
	 * @throws IllegalArgumentException for a size that is negative or too large for an array
	 */
	public static byte[] toByteArray(InputStream input, long size) throws IOException {
		if (size < 0 || size > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("Size must be between 0 and Integer.MAX_VALUE: " + size);
		}
		byte[] data = new byte[(int) size];
		int offset = 0;
		while (offset < data.length) {
			int read = input.read(data, offset, data.length - offset);
			if (read < 0) {
				throw new EOFException("Expected " + size + " bytes, read " + offset);
			}
			offset += read;
		}
		return data;
	}

	/**
	 * Closes the stream, ignoring null and any IOException.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// ignored
		}
	}
}
