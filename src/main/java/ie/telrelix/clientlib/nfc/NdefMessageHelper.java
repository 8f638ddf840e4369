/*
 * Converts between Android NDEF objects, ndeftools messages and org.json structures, and writes
 * NDEF messages to tags. writeNdefMessage is the single write path: eraseTag, writeTag and
 * MifareClassicHelper.writeTag build a message and hand it over, and it maps each outcome to an
 * NfcOperationResult. On the JSON side, tags, Ndef handles, messages and records become objects
 * whose byte arrays are lists of signed ints, and jsonToNdefRecords reads the same record shape
 * back. All state is per call; the class holds only constants.
 */
package ie.telrelix.clientlib.nfc;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;
import android.util.Log;

import ie.telrelix.clientlib.enums.NfcOperationResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ndeftools.Message;
import org.ndeftools.MimeRecord;
import org.ndeftools.Record;
import org.ndeftools.externaltype.ExternalTypeRecord;
import org.ndeftools.wellknown.TextRecord;

public class NdefMessageHelper {

	private static final String TAG = NdefMessageHelper.class.getName();
	public static final String TAG_DEFAULT = "tag";
	public static final String NDEF = "ndef";
	public static final String NDEF_FORMATABLE = "ndef-formatable";
	public static final String NDEF_MIME = "ndef-mime";
	public static final String MIMETYPE_TEXT_PLAIN = "text/plain";

	private NdefMessageHelper() {
		// Default constructor made private to avoid implicit public one.
	}

	/**
	 * Builds a single UTF-8 English text record; unlike createTextMessage, its encoding does not
	 * depend on the platform default charset.
	 */
	protected NdefMessage createNdefMessage(String text) {
		Message message = new Message();
		TextRecord record = new TextRecord();
		record.setText(text);
		record.setEncoding(Charset.forName("UTF-8"));
		record.setLocale(Locale.ENGLISH);
		message.add(record);
		return message.getNdefMessage();
	}

	public static Message createTextMessage(String data) {
		TextRecord record = new TextRecord();
		record.setText(data);
		record.setEncoding(Charset.defaultCharset());
		record.setLocale(Locale.ENGLISH);
		Message message = new Message();
		message.add(record);
		return message;
	}

	public static Message createMimeMessage(String data) {
		MimeRecord record = new MimeRecord();
		record.setMimeType(MIMETYPE_TEXT_PLAIN);
		// Payload bytes use the platform default charset, which matches how
		// MifareClassicHelper.writeTag turns raw card data into a String.
		record.setData(data.getBytes(Charset.defaultCharset()));
		Message message = new Message();
		message.add(record);
		return message;
	}

	public static JSONObject createJSONObject(Ndef ndef, Parcelable[] messages) {
		// ndefToJSON returns an empty object for a null ndef, so the push branch below fills an
		// otherwise empty object.
		JSONObject json = ndefToJSON(ndef);

		if (ndef == null && messages != null) {

			try {

				// With no Ndef handle, the first message from the intent is reported as coming
				// over NDEF Push; any extra messages are only logged.
				if (messages.length > 0) {
					NdefMessage message = (NdefMessage) messages[0];
					json.put("ndefMessage", ndefMessageToJSON(message));
					json.put("type", "NDEF Push Protocol");
				}

				if (messages.length > 1) {
					Log.wtf(TAG, "Expected one ndefMessage but found " + messages.length);
				}

			} catch (JSONException e) {
				Log.e(TAG, "Failed to convert ndefMessage into json", e);
			}
		}
		return json;
	}

	public static void eraseTag(Intent intent) throws JSONException {
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		// empty ndef message
		NdefRecord[] records = new NdefRecord[] { new NdefRecord(NdefRecord.TNF_EMPTY, new byte[0], new byte[0],
				new byte[0]) };
		NdefMessage message = new NdefMessage(records);

		// Overwrites whatever message the tag held with the single empty record.
		writeNdefMessage(message, tag);
	}

	public static void parseMessage(Message message) {
		// Logs the record count and the class of each record.
		Log.d(TAG, "Found " + message.size() + " NDEF records in the message");
		for (int i = 0; i < message.size(); i++) {
			Record record = message.get(i);
			Log.d(TAG, "Record " + i + " type " + record.getClass().getSimpleName());
			if (record instanceof MimeRecord) {
				// no processing for this record type
			} else if (record instanceof ExternalTypeRecord) {
				// no processing for this record type
			} else if (record instanceof TextRecord) {
				// no processing for this record type
			} else {
				// no processing for this record type
			}
		}
	}

	/**
	 * Will write the message and close the tag.
	 */
	public static NfcOperationResult writeNdefMessage(NdefMessage message, Tag tag) {

		// Ndef.get returns null when the tag has no Ndef tech, so the message is written by
		// formatting the tag instead, without the writable and size checks below.
		Ndef ndef = Ndef.get(tag);
		if (ndef == null) {
			// not NDEF yet, try to format the tag with the message
			NdefFormatable formatable = NdefFormatable.get(tag);
			if (formatable == null) {
				return NfcOperationResult.NOT_NDEF_FORMATTABLE;
			}
			// TagLostException extends IOException, so it must be caught before IOException to map
			// to TAG_LOST rather than IO_EXCEPTION; the Ndef path below keeps the same order.
			try {
				formatable.connect();
				formatable.format(message);
			} catch (TagLostException e) {
				e.printStackTrace();
				return NfcOperationResult.TAG_LOST;
			} catch (IOException e) {
				e.printStackTrace();
				return NfcOperationResult.IO_EXCEPTION;
			} catch (FormatException e) {
				e.printStackTrace();
				return NfcOperationResult.MALFORMED_MESSAGE;
			} finally {
				try {
					formatable.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached only when format did not throw; the finally block has already closed the
			// tag.
			return NfcOperationResult.SUCCESS;
		}

		try {
			ndef.connect();

			// Returning here still closes the tag through the finally block.
			if (!ndef.isWritable()) {
				return NfcOperationResult.TAG_NOT_WRITABLE;
			}

			// Compares the serialized size, record headers included, with the tag's capacity; for
			// example, a 50-byte message on a 46-byte tag gives TAG_SIZE_TOO_SMALL.
			int messageSize = message.toByteArray().length;
			if (ndef.getMaxSize() < messageSize) {
				Log.e(TAG, "Tag capacity is " + ndef.getMaxSize() + " bytes, message is " + messageSize + " bytes.");
				return NfcOperationResult.TAG_SIZE_TOO_SMALL;
			}

			ndef.writeNdefMessage(message);
			return NfcOperationResult.SUCCESS; // hooray everything is ok
		} catch (TagLostException e) {
			e.printStackTrace();
			return NfcOperationResult.TAG_LOST;
		} catch (FormatException e) {
			e.printStackTrace();
			return NfcOperationResult.MALFORMED_MESSAGE;
		} catch (IOException e) {
			e.printStackTrace();
			return NfcOperationResult.IO_EXCEPTION;
		} finally {
			try {
				ndef.close();
			} catch (IOException e) {}
		}
	}

	public static void writeTag(Intent intent, JSONArray args) throws JSONException {
		if (intent == null) {
			Log.e(TAG, "Failed to write tag, received null intent");
			return;
		}
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// args[0] must be a JSON string that holds an array of record objects in the shape
		// ndefRecordToJSON produces.
		NdefRecord[] records = jsonToNdefRecords(args.getString(0));
		NdefMessage message = new NdefMessage(records);
		writeNdefMessage(message, tag);
	}

	// returns the text of an NDEF text record, skipping the status byte and language code
	public static String parseNdefRecord(NdefRecord record) throws UnsupportedEncodingException {
		byte[] payload = record.getPayload();
		// Bit 7 of the status byte selects UTF-16 over UTF-8, and the low six bits give the
		// language code length; payload 0x02 'e' 'n' 'H' 'i' yields "Hi" read from offset 3 with
		// length 2. An empty payload throws ArrayIndexOutOfBoundsException.
		String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
		int languageCodeLength = payload[0] & 0x3F;
		return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
	}

	public static NdefRecord[] jsonToNdefRecords(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		NdefRecord[] records = new NdefRecord[array.length()];
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonRecord = array.getJSONObject(i);

			// Each object needs tnf, type, id and payload keys, or getInt and getJSONArray throw
			// JSONException; tnf keeps only its low 8 bits.
			byte tnf = (byte) jsonRecord.getInt("tnf");
			byte[] type = jsonToByteArray(jsonRecord.getJSONArray("type"));
			byte[] id = jsonToByteArray(jsonRecord.getJSONArray("id"));
			byte[] payload = jsonToByteArray(jsonRecord.getJSONArray("payload"));

			records[i] = new NdefRecord((short) tnf, type, id, payload);
		}

		return records;
	}

	public static JSONArray byteArrayToJSON(byte[] bytes) {
		JSONArray json = new JSONArray();
		for (byte b : bytes) {
			// Bytes are signed, so 0xFF is stored as -1.
			json.put((int) b);
		}
		return json;
	}

	public static byte[] jsonToByteArray(JSONArray json) throws JSONException {
		byte[] bytes = new byte[json.length()];
		for (int i = 0; i < json.length(); i++) {
			// The cast keeps the low 8 bits, so both 255 and -1 become 0xFF, and arrays from
			// byteArrayToJSON round-trip.
			bytes[i] = (byte) json.getInt(i);
		}
		return bytes;
	}

	public static JSONObject ndefToJSON(Ndef ndef) {

		JSONObject json = new JSONObject();

		// A null ndef gives an empty object; a JSON failure partway through keeps the keys added
		// up to that point.
		if (ndef != null) {
			try {

				Tag tag = ndef.getTag();

				if (tag != null) {
					json.put("id", byteArrayToJSON(tag.getId()));
					json.put("techTypes", new JSONArray(Arrays.asList(tag.getTechList())));
				}

				json.put("type", translateNfcForumType(ndef.getType()));
				json.put("maxSize", ndef.getMaxSize());
				json.put("isWritable", ndef.isWritable());
				// A null cached message makes ndefMessageToJSON return null, and org.json's put
				// removes the key rather than storing null; the same holds for canMakeReadOnly
				// below.
				json.put("ndefMessage", ndefMessageToJSON(ndef.getCachedNdefMessage()));
				try {
					json.put("canMakeReadOnly", ndef.canMakeReadOnly());
				} catch (NullPointerException ex) {
					json.put("canMakeReadOnly", null);
				}

			} catch (JSONException e) {
				Log.e(TAG, "Failed to convert ndef into json: " + ndef.toString(), e);
			}
		}

		return json;
	}

	public static JSONObject tagToJSON(Tag tag) {

		JSONObject json = new JSONObject();

		// Only the id and tech list are reported; a null tag gives an empty object.
		if (tag != null) {
			try {
				json.put("id", byteArrayToJSON(tag.getId()));
				json.put("techTypes", new JSONArray(Arrays.asList(tag.getTechList())));
			} catch (JSONException e) {
				Log.e(TAG, "Failed to convert tag into json: " + tag.toString(), e);
			}
		}

		return json;
	}

	public static JSONArray ndefMessageToJSON(NdefMessage message) {

		// Null in gives null out; otherwise there is one JSON object per record, in message order.
		if (message == null) {
			return null;
		}

		List<JSONObject> jsonRecords = new ArrayList<JSONObject>();
		for (NdefRecord record : message.getRecords()) {
			jsonRecords.add(ndefRecordToJSON(record));
		}

		return new JSONArray(jsonRecords);
	}

	public static JSONObject ndefRecordToJSON(NdefRecord record) {

		JSONObject json = new JSONObject();

		try {
			// tnf is the short from getTnf, stored as a number, and the byte arrays go through
			// byteArrayToJSON so that jsonToNdefRecords can read them back.
			json.put("tnf", record.getTnf());
			json.put("type", byteArrayToJSON(record.getType()));
			json.put("id", byteArrayToJSON(record.getId()));
			json.put("payload", byteArrayToJSON(record.getPayload()));
		} catch (JSONException e) {
			Log.e(TAG, "Failed to convert ndef record into json: " + record.toString(), e);
		}
		return json;
	}

	static String translateNfcForumType(String type) {
		// Maps Android's four NFC Forum type strings to readable names and returns any other value
		// unchanged; a null type throws NullPointerException.
		if (type.equals("org.nfcforum.ndef.type1")) {
			type = "NFC Forum Type 1";
		} else if (type.equals("org.nfcforum.ndef.type2")) {
			type = "NFC Forum Type 2";
		} else if (type.equals("org.nfcforum.ndef.type3")) {
			type = "NFC Forum Type 3";
		} else if (type.equals("org.nfcforum.ndef.type4")) {
			type = "NFC Forum Type 4";
		}
		return type;
	}

	private static boolean isMifareClassic(Tag tag) {
		String[] techs = tag.getTechList();
		boolean isMifareClassic = false;
		// The loop breaks at the first entry equal to the literal, so the result is true exactly
		// when the tech list contains that string.
		for (String tech : techs) {
			if ("com.android.nfc.tech.MifareClassic".equals(tech)) {
				isMifareClassic = true;
			}
			if (isMifareClassic) {
				break;
			}
		}
		return isMifareClassic;
	}

	private static boolean isMifareDesfire(Tag tag) {
		String[] techs = tag.getTechList();
		boolean isMifareDesfire = false;
		for (String tech : techs) {
			// Tests for the MifareUltralight class name in the tech list.
			if (MifareUltralight.class.getName().equals(tech)) {
				isMifareDesfire = true;
			}
			if (isMifareDesfire) {
				break;
			}
		}
		return isMifareDesfire;
	}

	private static boolean isMifareUltralight(Tag tag) {
		String[] techs = tag.getTechList();
		boolean isMifareUltralight = false;
		for (String tech : techs) {
			// Tests for the IsoDep class name in the tech list.
			if (IsoDep.class.getName().equals(tech)) {
				isMifareUltralight = true;
			}
			if (isMifareUltralight) {
				break;
			}
		}
		return isMifareUltralight;
	}

}
