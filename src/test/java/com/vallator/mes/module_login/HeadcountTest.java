/*
 * Drives the permit tab's web bridge handler openAppEditPersonDia through a simulated jsbridge URL
 * and checks the headcount dialog it opens. The test first sends a non-numeric count to see the
 * parameter error, then opens dialogs with open(), steps the count with press() and saves it.
 * After saving, it checks the backend booking, the closed dialog and the page refresh call. The
 * webView field is set in the test before call() or open() run, and both helpers depend on that
 * order.
 */
package com.vallator.mes.module_login;

import android.app.Dialog;
import android.net.Uri;

import com.google.gson.Gson;
import com.vallator.common.view.view.js.BridgeWebView;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.fragment.PermitWebFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A permit page's openAppEditPersonDia edits the headcount within the dependents and the free slots. */
public class HeadcountTest extends LoggedInTestCase {

    /**
     * Assigned after switching to the permit tab; call() hands the bridge URL to this view's
     * client, so it must be set before any call.
     */
    private BridgeWebView webView;

    @Test
    public void headcountDialogKeepsItsLimitsAndSavesTheCount() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.tabRadioPermit).performClick();
        idle();
        webView = view(main, PermitWebFragment.class, "webview");

        // A non-numeric appointmentNum is rejected before any dialog opens, so the count view is
        // not found and reads null.
        call("{\"id\":\"3001\",\"appointmentNum\":\"one\",\"remainNum\":\"4\"}");
        assertEquals("Param Error", latestToast());
        assertNull(dialogText(R.id.tvPerpleNum));

        // Booking 3001 starts at 1 person with 4 free slots; the steps below top out at 3 people
        // with the dependents toast, so here the dependents cap, not the 4 slots, is the bound.
        Dialog dialog = open("3001", 1, 4);
        assertEquals("4 slot(s) left for your permit time. Please confirm the total headcount for this permit:",
                dialogText(R.id.tvContent));
        press(dialog, R.id.tvReduce, "1");
        assertEquals("The headcount has reached\r\nthe minimum limit.", latestToast());
        press(dialog, R.id.tvAdd, "2");
        press(dialog, R.id.tvAdd, "3");
        press(dialog, R.id.tvAdd, "3");
        assertEquals("The maximum allowed number of visitors is the total number of your dependents including you.", latestToast());
        press(dialog, R.id.tvReduce, "2");
        // Saving 2 after starting at 1 takes one more slot, so the backend's remainNum drops from
        // 4 to 3.
        dialog.findViewById(R.id.redBtn).performClick();
        waitUntil("the new headcount", () -> server.booking("3001").appointmentNum == 2);
        assertEquals(3, server.booking("3001").remainNum);
        assertFalse(dialog.isShowing());
        waitUntil("the toast", () -> latestToast().startsWith("Please wait for confirmation"));
        // The page refresh call is only checked after 2 s of looper time have passed.
        idleFor(2000);
        assertEquals("javascript:updateEditPerson()", shadowOf(webView).getLastLoadedUrl());

        // With 0 free slots the count cannot rise above its starting 2, so the slot limit's toast
        // shows instead of the dependents one.
        dialog = open("3002", 2, 0);
        press(dialog, R.id.tvAdd, "2");
        assertEquals("The headcount has reached\r\nthe maximum limit.", latestToast());
    }

    /**
     * Keeps the latest dialog so that waiting for a different one tells the new dialog apart from
     * one an earlier open() left behind.
     */
    private Dialog open(String id, int appointmentNum, int remainNum) {
        Dialog before = ShadowDialog.getLatestDialog();
        call("{\"id\":\"" + id + "\",\"appointmentNum\":\"" + appointmentNum + "\",\"remainNum\":\"" + remainNum + "\"}");
        waitUntil("the headcount dialog", () -> ShadowDialog.getLatestDialog() != before);
        assertEquals(String.valueOf(appointmentNum), dialogText(R.id.tvPerpleNum));
        return ShadowDialog.getLatestDialog();
    }

    /** The page calls openAppEditPersonDia with the permit as its param text. */
    private void call(String param) {
        // The param is itself a JSON string, so Gson quotes and escapes it before it is wrapped in
        // the bridge data object and URL-encoded.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://call?handler=openAppEditPersonDia"
                + "&callbackId=1&data=" + Uri.encode("{\"param\":" + new Gson().toJson(param) + "}"));
        idle();
    }

    private void press(Dialog dialog, int button, String expected) {
        dialog.findViewById(button).performClick();
        assertEquals(expected, dialogText(R.id.tvPerpleNum));
    }
}
