package com.vallator.mes.module_login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_webview.ui.NewsWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A passport NFC tag checks in or out at its merchant and opens the passport page. */
public class NfcTest extends LoggedInTestCase {

    private MainActivity main;

    @Test
    public void tagsCheckInAndOut() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        main = loginToMain();

        tag("x-PassportNFC://m1/0");
        waitUntil("the check-in", () -> server.booking("3001").status == 1);
        assertPassport("/#/Passport?fromNfc='checkin'&id=3001");
        // Check-out also works from a URI record, whose first byte 0 is the NFC URI prefix code
        // for no prefix.
        tag(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, null, "\0x-PassportNFC://m1/1".getBytes()));
        waitUntil("the check-out", () -> server.booking("3001").status == 2);
        assertPassport("/#/Passport?fromNfc='checkout'&id=3001");

        // Checking in after check-out is refused by the backend, and its message shows as a toast.
        tag("x-PassportNFC://m1/0");
        waitUntil("the refusal", () -> "Already checked out".equals(latestToast()));
        // An empty text gives a local toast at once, with no wait.
        tag("");
        assertEquals(main.getString(R.string.nfc_get_data_empty), latestToast());
        int toasts = ShadowToast.shownToastCount();
        // A different scheme and a path with no action segment are both ignored: no toast, no
        // change to booking 3002 and no screen started.
        tag("https://example.com/m2/0");
        tag("x-PassportNFC://m2");
        idleFor(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0, server.booking("3002").status);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void tag(String text) {
        tag(NdefRecord.createTextRecord("en", text));
    }

    private void tag(NdefRecord record) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{
                        new NdefMessage(record)}));
        idle();
    }

    private void assertPassport(String route) {
        // peek leaves the intent in place so the next line can take it.
        waitUntil("the passport page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(host() + route, next.getStringExtra("WEB_URL"));
    }
}
