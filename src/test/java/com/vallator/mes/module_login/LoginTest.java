/*
 * Exercises LoginActivity end to end against the test backend: a full user login, the
 * facility-operator toggle, local input checks, a refusal from the server, and the text links with
 * back navigation. Each test starts its own LoginActivity, and the inherited @Before presets the
 * privacy agreement so the normal form shows. Results are read from the app's static state in
 * MBapApp and MyApplication, from shared preferences and from the server's record of received
 * calls.
 */
package com.vallator.mes.module_login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.AboutActivity;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.MainFacAct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in with an SMS code as user or facility operator; input checks, the server's refusal, links, back. */
public class LoginTest extends LoginScreensTestCase {

    @Test
    public void userLogsInWithTheSmsCodeAndReachesMain() {
        // userType 0 is the staff user; the returned intent is the screen the login started.
        Intent next = login("10001", "Passw0rd1", 0);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MBapApp.isIsLogin());
        assertEquals("10001", MBapApp.getUserName());
        assertEquals("Adam Smith", MyApplication.getAccountInfo().staffName);
        // The account is also stored in the local database under its id 1001, not under the login
        // name 10001.
        assertEquals("Adam Smith", MyApplication.dao().getAccountInfoDao().load("1001").staffName);
        assertFalse(MyApplication.getToken().isEmpty());
        // the one-time download report and the daily open report
        assertEquals(1, server.downloads().size());
        assertEquals("yes", SharedPreferencesUtils.getParam(app, "FRIST_DOWN", ""));
        assertEquals(1, server.opens());
    }

    @Test
    public void facilityToggleSendsTheNationalIdToTheFacilityEndpoints() {
        LoginActivity login = start(LoginActivity.class);
        // Toggling switches to facility mode: the button then offers a switch back, and USER_TYPE
        // becomes 1.
        view(login, "changeUsertype").performClick();
        assertEquals("User Login", text(login, "changeUsertype"));
        assertEquals(1, (int) SharedPreferencesUtils.getParam(app, "USER_TYPE", 0));
        type(login, "usernameInput", "20001");
        type(login, "pwdInput", "Passw0rd3");
        view(login, "loginVeriCodeBtn").performClick();
        // The code button is disabled while its countdown runs, which marks that the code request
        // succeeded.
        waitUntil("the SMS code", () -> !view(login, "loginVeriCodeBtn").isEnabled());
        // Uses the code the backend generated for 20001, so the login carries a real code.
        type(login, "loginVeriCodeInput", server.lastCode("20001"));
        view(login, "loginBtn").performClick();
        waitUntil("the token", () -> !MyApplication.getToken().isEmpty());
        // The screen change is only followed after 2 s of looper time.
        idleFor(2000);
        follow(login, MainFacAct.class);
        assertTrue(received("/healthcode/facility/login"));
        // In facility mode neither the user code request nor the user login endpoint is hit.
        assertFalse(received("/healthcode/user/sendVerificationCode") || received("/healthcode/user/login"));
    }

    @Test
    public void eachInputCheckShowsItsDialogAndSendsNothing() {
        // Cases pair by index with dialogs: empty name, non-digit name, empty password, empty
        // code, and an 11-digit name.
        String[][] cases = {{"", "Passw0rd1", "1234"}, {"10a01", "Passw0rd1", "1234"}, {"10001", "", "1234"},
                {"10001", "Passw0rd1", ""}, {"12345678901", "Passw0rd1", "1234"}};
        int[] dialogs = {R.string.login_name_empty, R.string.login_name_pass_wrong, R.string.login_pass_empty,
                R.string.login_code_empty, R.string.login_pass_more_10};
        for (int i = 0; i < cases.length; i++) {
            LoginActivity login = start(LoginActivity.class);
            type(login, "usernameInput", cases[i][0]);
            type(login, "pwdInput", cases[i][1]);
            type(login, "loginVeriCodeInput", cases[i][2]);
            tap(view(login, "loginBtn"));
            assertEquals(login.getString(dialogs[i]), dialogText(R.id.msgText));
            if (i < 3) { // the code request checks name and password alike
                tap(view(login, "loginVeriCodeBtn"));
                assertEquals(login.getString(dialogs[i]), dialogText(R.id.msgText));
            }
        }
        // The local checks stop every case before a request, so the server saw none of the user
        // endpoints.
        assertFalse(received("/healthcode/user/login") || received("/healthcode/user/sendVerificationCode"));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, "usernameInput", "10001");
        type(login, "pwdInput", "wrong");
        type(login, "loginVeriCodeInput", "1234");
        view(login, "loginBtn").performClick();
        // The server's message shows in the loader dialog, and nothing of the login is kept.
        waitUntil("the refusal", () -> "Wrong account or password".equals(loaderText()));
        assertFalse(MBapApp.isIsLogin());
        assertTrue(MyApplication.getToken().isEmpty());
        assertEquals(null, next(login));
    }

    @Test
    public void linksOpenTheirPagesAndBackLeavesTheApp() {
        // An AboutActivity is started first so the test can see that back on the login screen
        // finishes the other open screen too.
        AboutActivity other = start(AboutActivity.class);
        LoginActivity login = start(LoginActivity.class);
        String[] opened = {"https://www.clinic.example/en/new-coronavirus", "https://www.who.int/publications/i/item/"
                + "considerations-for-public-health-and-social-measures-in-the-workplace-in-the-context-of-covid-19",
                MyApplication.getHost() + "/#/FAQ"};
        int i = 0;
        // The spans of both text views are walked in order, and the final count of 3 shows no span
        // was missed or added.
        for (String tag : new String[]{"loginCodeInfoWeb", "loginCodeInfoFAQ"}) {
            TextView links = view(login, tag);
            for (ClickableSpan link : ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)) {
                link.onClick(links);
                Intent page = next(login); // the two web links open the browser, FAQ the app's web screen
                // Arguments run left to right, so opened[i] is read before i++; i is 0 and 1 for
                // the two browser links, checked by data URI, and 2 for FAQ, checked by the
                // WEB_URL extra.
                assertEquals(opened[i], i++ < 2 ? page.getDataString() : page.getStringExtra("WEB_URL"));
            }
        }
        assertEquals(3, i);
        login.onBackPressed();
        assertTrue(login.isFinishing() && other.isFinishing());
    }
}
