/*
 * Reads and writes the user pages of a Mifare Ultralight tag, and dumps pages 4 to 19 into a
 * static list of MifareUltraLightSector entries. Each method connects, works through the tag and
 * closes it in finally, and reports I/O failure as false or null instead of throwing.
 */
package ie.telrelix.clientlib.nfc;

import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.util.Log;

import ie.telrelix.common.HexHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class MifareUltralightHelper extends MifareTechnology {

	private static final String TAG = MifareUltralightHelper.class.getSimpleName();
	/**
	 * Number of bytes one readPages call returns, which covers four 4-byte pages.
	 */
	public static final int BLOCK_SIZE = 16;
	public static ArrayList<MifareUltraLightSector> sectors = new ArrayList<MifareUltraLightSector>();

	private MifareUltralightHelper() {
		// Unused constructor to avoid implicit public one being added
	}

	@Override
	public boolean dumpUserMemory(Tag tag) {
		MifareUltralight mifare = MifareUltralight.get(tag);

		sectors.clear();

		boolean success = false;
		try {
			mifare.connect();
			Log.d(TAG, "Mifare Ultralight info:");
			Log.d(TAG, "	Tag ID: " + HexHelper.toHex(mifare.getTag().getId()));
			Log.d(TAG, "	 Card Type: " + mifare.getType());
			Log.d(TAG, "	MaxTransceiveLength: " + mifare.getMaxTransceiveLength());
			success = true;

			Log.d(TAG, "Reading sectors:");
			// i runs from 1 to 4 and covers pages 4 to 19 in groups of four; for example, i = 2
			// gives pages 8, 9, 10 and 11.
			for (int i = 1; i < 5; i++) {
				MifareUltraLightSector sector = new MifareUltraLightSector();

				int block1 = (i * 4) + 0;
				int block2 = (i * 4) + 1;
				int block3 = (i * 4) + 2;
				int block4 = (i * 4) + 3;

				Log.d(TAG, "Page " + block1 + " to " + (i * 4 + 3));

				// readPages returns 16 bytes (32 hex characters), so keeping the first 8
				// characters leaves only the page that was asked for.
				sector.pagevalue1 = HexHelper.toHex(mifare.readPages(block1)).substring(0, 8);
				sector.pagevalue2 = HexHelper.toHex(mifare.readPages(block2)).substring(0, 8);
				sector.pagevalue3 = HexHelper.toHex(mifare.readPages(block3)).substring(0, 8);
				sector.pagevalue4 = HexHelper.toHex(mifare.readPages(block4)).substring(0, 8);

				sector.block1 = block1;
				sector.block2 = block2;
				sector.block3 = block3;
				sector.block4 = block4;

				sectors.add(sector);
			}
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		} finally {
			try {
				mifare.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A close failure overrides a successful read and returns false.
				return false;
			}
		}
		return success;
	}

	public static byte[] readTag(Tag tag) {
		if (tag == null) {
			return null;
		}
		MifareUltralight mifare = MifareUltralight.get(tag);
		byte[] data = new byte[48];
		try {
			mifare.connect();
			// Three reads at pages 4, 8 and 12 fill the 48-byte buffer with pages 4 to 15; for
			// example, i = 2 copies into bytes 32 to 47.
			for (int i = 0; i < 3; i++) {
				byte[] pageData = mifare.readPages((i + 1) * 4);
				System.arraycopy(pageData, 0, data, i * BLOCK_SIZE, BLOCK_SIZE);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "IOException while reading from Ultralight card...", e);
			// Any read failure returns null rather than a partly filled buffer.
			return null;
		} finally {
			if (mifare != null) {
				try {
					mifare.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "Error closing tag...", e);
				}
			}
		}
		return data;
	}

	public static boolean writeTag(Tag tag, byte[] data) {
		boolean success = true;
		if (data == null) {
			return false;
		}
		MifareUltralight mifare = MifareUltralight.get(tag);
		// Data is zero-padded or cut to exactly 48 bytes, the size of pages 4 to 15.
		data = Arrays.copyOf(data, 48);
		try {
			mifare.connect();
			for (int i = 4; i <= 0xf; i++) {
				// Page 7, for example, takes bytes 12 to 15.
				int offset = (i - 4) * 4;
				byte[] pageData = Arrays.copyOfRange(data, offset, offset + 4);
				mifare.writePage(i, pageData);
			}
		} catch (IOException e) {
			Log.e(TAG, "IOException while writing to Ultralight...", e);
			success = false;
		} finally {
			try {
				mifare.close();
			} catch (IOException e) {
				Log.e(TAG, "IOException while closing Ultralight...", e);
				return false;
			}
		}
		return success;
	}
}
