/*
 * Base type for the Mifare helpers: subclasses implement dumpUserMemory, while these static
 * readTag and writeTag throw IllegalStateException, so callers use each subclass's own static
 * versions.
 */
package ie.telrelix.clientlib.nfc;

import android.nfc.Tag;

public abstract class MifareTechnology {
	protected static final String TAG = MifareTechnology.class.getSimpleName();

	public abstract boolean dumpUserMemory(Tag tag);

	protected static byte[] readTag(Tag tag) {
		throw new IllegalStateException("readTag needs to be implemented in descendants");
	}

	protected static boolean writeTag(Tag tag, byte[] value) {
		throw new IllegalStateException("writeTag needs to be implemented in descendants");
	}
}
