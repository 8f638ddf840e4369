/*
 * Dumps a Mifare Classic card sector by sector into a static list of MifareClassicSector entries,
 * and writes data to a tag as a text/plain NDEF message through NdefMessageHelper. The dump
 * connects once, tries three well-known Key A values per sector, reads every block of each sector
 * it can open, and closes the tag in finally. Results live in the shared static sectors list,
 * which each dump clears first, so callers read it after dumpUserMemory returns and before the
 * next dump.
 */
package ie.telrelix.clientlib.nfc;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import ie.telrelix.clientlib.enums.NfcOperationResult;
import ie.telrelix.common.HexHelper;

import java.io.IOException;
import java.util.ArrayList;

public class MifareClassicHelper extends MifareTechnology {
	private static final String TAG = MifareClassicHelper.class.getSimpleName();
	/**
	 * Shared by all callers; holds only the sectors that authenticated in the last dump.
	 */
	public static ArrayList<MifareClassicSector> sectors = new ArrayList<MifareClassicSector>();

	private MifareClassicHelper() {
		// private constructor to hide implicit public constructor
	}

	// Dumps the readable sectors of the tag, returns True if 16 sectors could be authenticated, else returns False.
	@Override
	public boolean dumpUserMemory(Tag tag) {
		MifareClassic mifare = MifareClassic.get(tag);
		sectors.clear();

		try {
			mifare.connect();
			Log.d(TAG, "Mifare Classic 1K info:");
			Log.d(TAG, "	Serial Number: " + HexHelper.toHex(mifare.getTag().getId()));
			Log.d(TAG, "	Size: " + mifare.getSize());
			Log.d(TAG, "	 Card Type: " + mifare.getType());
			Log.d(TAG, "	Block Count: " + mifare.getBlockCount());
			Log.d(TAG, "	MaxTransceiveLength: " + mifare.getMaxTransceiveLength());
			Log.d(TAG, "	SectorCount: " + mifare.getSectorCount());

			Log.d(TAG, "Reading sectors:");

			for (int i = 0; i < mifare.getSectorCount(); i++) {
				boolean auth = false;
				MifareClassicSector sector = new MifareClassicSector();
				// Keys are tried in the order MAD, default, NFC Forum; a sector that none of them
				// opens is skipped with continue and never added to sectors.
				auth = mifare.authenticateSectorWithKeyA(i, MifareClassic.KEY_MIFARE_APPLICATION_DIRECTORY);
				if (auth) {
					Log.d(TAG, "Authorized sector " + i + " with MAD key");
					sector.Header = i;
				} else {
					auth = mifare.authenticateSectorWithKeyA(i, MifareClassic.KEY_DEFAULT);
					if (auth) {
						sector.Header = i;
						Log.d(TAG, "Authorization granted to sector " + i + " with DEFAULT key");
					} else {
						auth = mifare.authenticateSectorWithKeyA(i, MifareClassic.KEY_NFC_FORUM);
						if (auth) {
							sector.Header = i;
							Log.d(TAG, "Authorization granted to sector " + i + " with NFC_FORUM key");
						} else {
							Log.d(TAG, "Authorization denied to sector " + i);
							continue;
						}
					}
				}

				for (int j = 0; j < mifare.getBlockCountInSector(i); j++) {
					int a = mifare.sectorToBlock(i);
					int b = a + j;
					byte[] data = null;
					try {
						data = mifare.readBlock(b);
					} catch (IOException e) {
						Log.d(TAG, "Block " + b + " data: " + e.getMessage());
						// A failed block read leaves that block's value null in the sector, and
						// the remaining blocks are still read.
						continue;
					}
					String hexdump = HexHelper.toHex(data);
					switch (j) {
					case 0:
						sector.Block1Value = hexdump;
						// Block numbers assume four blocks per sector, e.g. sector 2 with j = 1
						// gives block 9; blocks with j above 3 are read and logged but not stored.
						sector.block1 = ((i * 4) + j);
						break;
					case 1:
						sector.Block2Value = hexdump;
						sector.block2 = ((i * 4) + j);
						break;
					case 2:
						sector.Block3Value = hexdump;
						sector.block3 = ((i * 4) + j);
						break;
					case 3:
						sector.Block4Value = hexdump;
						sector.block4 = ((i * 4) + j);
						break;
					}
					Log.d(TAG, "Block " + b + " data: " + hexdump);
				}
				sectors.add(sector);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				mifare.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A 1K card has 16 sectors, so true means every sector opened; an IOException partway
		// through leaves fewer entries and gives false.
		return (sectors.size() == 16);
	}

	public static byte[] readTag(Tag tag) {
		return new byte[0];
	}

	// Writes the data to the tag as a text/plain MIME NDEF message, returns True on success, else returns False.
	public static boolean writeTag(Tag tag, byte[] data) {
		if (data == null) {
			return false;
		}
		// new String(data) decodes with the platform default charset, and createMimeMessage
		// encodes the text back with that same charset.
		return NfcOperationResult.SUCCESS == NdefMessageHelper.writeNdefMessage(
				NdefMessageHelper.createMimeMessage(new String(data)).getNdefMessage(), tag);
	}

}
