/*
 * Tests the code button's count-down, the privacy dialog and the login screen's agreement page.
 * After a code is sent, the button stays disabled and shows the seconds left: 30 s into the wait
 * it reads "30s", and 31 s later it is back to "Send Code". PrivacyController, built by hand on
 * the login screen's view, shows its dialog on onResume while AGREE_TAG is false. The dialog's
 * span opens the policy page, and agreeing closes it and stores true. The login screen itself
 * opens the PrivateAgree page with QUIT_APP on each resume until the flag is true.
 */
package com.vallator.mes.module_login;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.controller.PrivacyController;
import com.vallator.mes.module_login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The code button's count-down and the privacy dialog; and the login screen's privacy page until agreed. */
public class CountDownAndPrivacyTest extends LoginScreensTestCase {

    @Test
    public void countDownReenablesTheCodeButton() {
        LoginActivity login = start(LoginActivity.class);
        type(login, "usernameInput", "10001");
        type(login, "pwdInput", "Passw0rd1");
        TextView codeBtn = view(login, "loginVeriCodeBtn");
        codeBtn.performClick();
        // The button disables only once the code has been sent, which may come later, so the test
        // polls.
        waitUntil("the SMS code", () -> !codeBtn.isEnabled());
        // Advances the main looper clock by 30 s, running the count-down's ticks on the way.
        idleFor(30000);
        assertEquals("30s", codeBtn.getText().toString());
        assertFalse(codeBtn.isEnabled());
        idleFor(31000);
        assertEquals("Send Code", codeBtn.getText().toString());
        assertTrue(codeBtn.isEnabled());
    }

    @Test
    public void privacyDialogShowsUntilAgreedAndLinksThePolicy() {
        LoginActivity login = start(LoginActivity.class);
        SharedPreferencesUtils.setParam(app, "AGREE_TAG", false);
        // Run in the same order the screen would: initView, then initListener, then onResume,
        // which is where AGREE_TAG is read.
        PrivacyController privacy = new PrivacyController(login.findViewById(android.R.id.content));
        privacy.initView();
        privacy.initListener();
        privacy.onResume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(MyApplication.getHost() + "#/Private/", next(login).getStringExtra("WEB_URL"));

        // Agreeing both hides the dialog and stores AGREE_TAG as true.
        tap(dialog.findViewById(R.id.privacyAgree));
        assertFalse(dialog.isShowing());
        assertTrue(SharedPreferencesUtils.getParam(app, "AGREE_TAG", false));
        // With the flag now true, another resume shows nothing.
        privacy.onResume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginOpensTheAgreementPageOnResumeUntilAgreed() {
        SharedPreferencesUtils.setParam(app, "AGREE_TAG", false);
        // setup runs the activity through create, start and resume, so the agreement page is
        // already started.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent page = next(login.get());
        assertEquals(MyApplication.getHost() + "/#/PrivateAgree", page.getStringExtra("WEB_URL"));
        assertTrue(page.getBooleanExtra("QUIT_APP", false));
        // Each pause and resume while the flag is false starts the same page again.
        login.pause().resume();
        assertEquals(page.getStringExtra("WEB_URL"), next(login.get()).getStringExtra("WEB_URL"));
        SharedPreferencesUtils.setParam(app, "AGREE_TAG", true); // as the page's agree handler does
        login.pause().resume();
        assertNull(next(login.get()));
        // Takes the activity down so it does not outlive the test.
        login.pause().stop().destroy();
    }
}
