/*
 * Checks NfcActivity's path from an NFC intent to onCardDetected, using a subclass that records
 * each card it is given. The first test builds a Mifare Classic tag with Tag.createMockTag and
 * delivers it through newIntent to a set-up activity. The second fakes NFC hardware so the default
 * adapter exists, and reads from its shadow which activity was enabled for dispatch and which was
 * disabled.
 */
package ie.telrelix.gticket.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.common.HexHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcActivityTest {

    /**
     * Public and static so Robolectric can instantiate it. The cards are kept in arrival order.
     */
    public static class CardScreen extends NfcActivity {
        final List<DetectedCard> cards = new ArrayList<>();

        @Override
        protected void onCardDetected(DetectedCard card) {
            cards.add(card);
        }
    }

    /**
     * The expected tag number is this id in hex, through HexHelper.
     */
    private static final byte[] TAG_ID = {0x04, (byte) 0xA1, (byte) 0xB2, 0x3C};

    /** A Mifare Classic 1K tag as the NFC stack reports it: NfcA (SAK 0x08) plus MifareClassic. */
    private static Tag classicTag() {
        Bundle nfcA = new Bundle();
        // The tech list and extras array are parallel: NFC_A takes this bundle and MIFARE_CLASSIC
        // takes the empty one.
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x08);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x04, 0x00});
        return Tag.createMockTag(TAG_ID, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC},
                new Bundle[]{nfcA, new Bundle()}, 0L);
    }

    @Test
    public void aTagIntentReachesTheScreenAsADetectedCard() {
        // The card's payload must come back byte for byte as the record's payload.
        byte[] onCard = "encrypted status".getBytes();
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, classicTag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                        new NdefMessage[]{new NdefMessage(NdefRecord.createMime("text/plain", onCard))});
        // setup runs create, start and resume, so the intent arrives as a new intent to a resumed
        // activity.
        ActivityController<CardScreen> controller = Robolectric.buildActivity(CardScreen.class).setup();

        controller.newIntent(intent);

        DetectedCard card = controller.get().cards.get(0);
        assertEquals(HexHelper.toHex(TAG_ID), card.getTagNumber());
        assertEquals(DetectedCard.Action.TECH_SUPPORTED, card.getAction());
        assertTrue(card.isClassic());
        assertArrayEquals(onCard, card.getPayload());
        // The card keeps the exact intent it was made from.
        assertSame(intent, card.getIntent());
    }

    @Test
    public void cardsAreDispatchedToTheScreenOnlyWhileItIsInFront() {
        // Both the hardware flag and the system feature are set before the activity is built, so
        // its resume finds NFC.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<CardScreen> controller = Robolectric.buildActivity(CardScreen.class).setup();
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(controller.get()));

        // Once resumed, this activity is the one enabled for foreground dispatch. After pause, it
        // is recorded as disabled.
        assertSame(controller.get(), nfc.getEnabledActivity());
        controller.pause();
        assertSame(controller.get(), nfc.getDisabledActivity());
    }
}
