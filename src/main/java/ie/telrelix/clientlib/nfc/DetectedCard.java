/*
 * Wraps an NFC tag found by Android and, on construction, records whether its tech list offers
 * Mifare Classic or Mifare Ultralight access. The payload, tag number, intent and triggering
 * action are filled in later through setters, and setAction turns the intent's action string into
 * the Action enum. isClassic, isUltralight and techNotSupported read only the handles the
 * constructor sets, so replacing the tag through setTag does not change them.
 */
package ie.telrelix.clientlib.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;

public class DetectedCard {
	public enum Action {
		NDEF_DISCOVERED, TECH_SUPPORTED, UNSUPPORTED
	}

	private byte[] payload;
	private String tagNumber;
	private Tag tag;
	private Action action;
	private Intent tagIntent;
	private String[] techList;

	private MifareClassic mifareClassic;
	private MifareUltralight mifareUltralight;

	public DetectedCard(Tag tag) {
		this.tag = tag;
		techList = tag.getTechList();

		// The loop breaks at the first Mifare entry it meets, so at most one of the two handles is
		// set even when both technologies are listed.
		for (int i = 0; i < techList.length; i++) {
			if (techList[i].equals(MifareClassic.class.getName())) {
				mifareClassic = MifareClassic.get(tag);
				break;
			}

			if (techList[i].equals(MifareUltralight.class.getName())) {
				mifareUltralight = MifareUltralight.get(tag);
				break;
			}
		}
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public String getTagNumber() {
		return tagNumber;
	}

	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public Action getAction() {
		return action;
	}

	public void setAction(String action) {
		// action must not be null; any other string, such as ACTION_TAG_DISCOVERED, maps to
		// UNSUPPORTED.
		if (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
			this.action = Action.NDEF_DISCOVERED;
		} else if (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
			this.action = Action.TECH_SUPPORTED;
		} else {
			this.action = Action.UNSUPPORTED;
		}
	}

	public Intent getIntent() {
		return tagIntent;
	}

	public void setIntent(Intent intent) {
		this.tagIntent = intent;
	}

	public boolean isClassic() {
		return mifareClassic != null;
	}

	public boolean isUltralight() {
		return mifareUltralight != null;
	}

	public boolean techNotSupported() {
		return !isClassic() && !isUltralight();
	}
}
