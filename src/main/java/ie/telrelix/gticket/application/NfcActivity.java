package ie.telrelix.gticket.application;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NdefFormatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;

import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.common.HexHelper;

/**
 * Base of the screens that read NFC cards. While the screen is in front every tag the reader finds
 * is delivered to it (foreground dispatch, set up as on the login screen) and handed to
 * onCardDetected as a DetectedCard: the tag, its id as hex (the tag number), the dispatch action
 * and intent, and the payload of the first NDEF record when the tag holds an NDEF message (the
 * offline status text that MifareClassicHelper.writeTag puts on Classic cards).
 */
public abstract class NfcActivity extends GActivity {

    private NfcAdapter nfcAdapter;
    private PendingIntent nfcPendingIntent;
    private IntentFilter[] nfcIntentFilters;
    private String[][] nfcTechLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupNFC();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Intents without a tag are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }

        DetectedCard card = new DetectedCard(tag);
        card.setTagNumber(HexHelper.toHex(tag.getId()));
        card.setAction(intent.getAction());
        card.setIntent(intent);

        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages != null && messages.length > 0) {
            NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
            if (records.length > 0) {
                card.setPayload(records[0].getPayload());
            }
        }

        onCardDetected(card);
    }

    /**
     * Called on the main thread for each card presented while the screen is in front.
     */
    protected abstract void onCardDetected(DetectedCard card);

    private void setupNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            // No NFC hardware: the screen works without cards.
            return;
        }

        if (!nfcAdapter.isEnabled()) {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("NFC is disabled").setMessage("Enable NFC in the Settings so that you can use our tag").setCancelable(false).setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                }
            }).create();
            dialog.show();
        }

        // The NFC stack fills this intent with the tag and delivers it to this screen through
        // onNewIntent; it must stay mutable for that.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        nfcPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);

        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        nfcIntentFilters = new IntentFilter[]{ndef, tech};

        // NfcA, Ndef, Mifare Ultralight and NdefFormatable tags
        nfcTechLists = new String[][]{new String[]{"android.nfc.tech.NfcA"}, new String[]{"android.nfc.tech.Ndef"},
                new String[]{MifareUltralight.class.getName()}, new String[]{NdefFormatable.class.getName()}};
    }
}
