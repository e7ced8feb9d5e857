/*
 * Tests the about screen and the appeal screen. The about screen shows a version line, a clickable
 * span that starts a SENDTO mail intent, and a Privacy Policy text that opens the web page at the
 * host's private route. On the appeal screen, one remaining appeal today makes the confirm dialog
 * open the HealthAppeal page with its title and token. With no count given, the today option only
 * shows a notice, and cancelling the all option's agreement starts nothing. The view, text, tap,
 * next and dialogText helpers come from LoginScreensTestCase.
 */
package com.vallator.mes.module_login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.AboutActivity;
import com.vallator.mes.module_login.ui.AppealActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The about screen's version and links; the appeal screen's dialogs and its web page. */
public class AboutAppealTest extends LoginScreensTestCase {

    @Test
    public void aboutShowsVersionAndOpensFeedbackMailAndPrivacyPage() {
        AboutActivity about = start(AboutActivity.class);
        // The expected text includes the leading space.
        assertEquals(" V2.4.0", text(about, "buildVersion"));
        TextView suggestion = view(about, "aboutSuggestionDescription");
        ((Spanned) suggestion.getText()).getSpans(0, suggestion.length(), ClickableSpan.class)[0].onClick(suggestion);
        // The span's onClick starts the mail intent directly, and next returns it.
        Intent mail = next(about);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        ArrayList<View> privacy = new ArrayList<>();
        // The policy link is found by its visible text and the first match is clicked.
        about.getWindow().getDecorView().findViewsWithText(privacy, "Privacy Policy", View.FIND_VIEWS_WITH_TEXT);
        privacy.get(0).performClick();
        Intent web = next(about);
        assertEquals("com.vallator.mes.module_webview.ui.NewsWebActivity", web.getComponent().getClassName());
        assertEquals(MyApplication.getHost() + "/#/private", web.getStringExtra("WEB_URL"));
        // leftBtn closes the about screen.
        view(about, "leftBtn").performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void appealTodayConfirmedOpensTheAppealPageWithTheToken() {
        login("10001", "Passw0rd1", 0);
        // One remaining appeal makes the today option show the agreement rather than the
        // last-appeal notice.
        AppealActivity appeal = start(AppealActivity.class,
                new Intent(app, AppealActivity.class).putExtra("APPEAL_RESIDUAL_TIMES", 1));
        tap(view(appeal, "rl_appeal_today"));
        assertEquals(appeal.getString(R.string.appeal_today_agreement), dialogText(R.id.msgText));
        ShadowDialog.getLatestDialog().findViewById(R.id.redBtn).performClick();
        Intent web = next(appeal);
        assertEquals(MyApplication.getHost() + "/#/HealthAppeal", web.getStringExtra("WEB_URL"));
        assertEquals(appeal.getString(R.string.login_code_appeal), web.getStringExtra("TITLE"));
        assertEquals(MyApplication.getToken(), web.getStringExtra("WEB_AUTHORIZATION"));
    }

    @Test
    public void noAppealLeftTodayOnlyInformsAndCancelOpensNothing() {
        // No residual count is passed, which leads to the notice at the next step.
        AppealActivity appeal = start(AppealActivity.class);
        tap(view(appeal, "rl_appeal_today"));
        assertEquals(appeal.getString(R.string.appeal_today_last), dialogText(R.id.msgText));
        // Confirming the notice opens no page, as the final null check shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.redBtn).performClick();
        tap(view(appeal, "rl_appeal_all"));
        assertEquals(appeal.getString(R.string.appeal_all_agreement), dialogText(R.id.msgText));
        // The gray button cancels the agreement and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.grayBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(appeal));
    }
}
