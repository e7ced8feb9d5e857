/*
 * Covers two ways a session ends: the Mine tab's logout button and a web page's loginAgain bridge
 * call. The first test makes one logout fail by swapping the stored access token, restores it, and
 * then checks what the successful logout clears and that the login screen opens. The second feeds
 * a loginAgain jsbridge URL to the news tab's web view client and checks the forced logout and the
 * message the login screen shows. logout() presses the button and confirms the warning dialog.
 */
package com.vallator.mes.module_login;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.view.js.BridgeWebView;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.fragment.MineFragment;
import com.vallator.mes.module_login.ui.fragment.NewsWebFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from Mine, and the forced logout a web page asks for with loginAgain. */
public class LogoutTest extends LoggedInTestCase {

    @Test
    public void logoutFromMineClearsTheLoginAndOpensLogin() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.tabRadioMine).performClick();
        idle();
        // The working token is kept so it can be put back after the failed attempt.
        String token = SharedPreferencesUtils.getParam(app, "ACCESS_TOKEN", "");
        // A token the server does not accept makes it refuse the logout, so the app stays logged
        // in.
        SharedPreferencesUtils.setParam(app, "ACCESS_TOKEN", "{\"accessToken\":\"ended\"}");
        logout(main);
        waitUntil("the refusal", () -> "Login expired, please log in again".equals(latestToast()));
        assertTrue(MBapApp.isIsLogin());
        SharedPreferencesUtils.setParam(app, "ACCESS_TOKEN", token);
        logout(main);
        waitUntil("the logout", () -> MyApplication.getAccountInfo() == null);
        assertFalse(MBapApp.isIsLogin());
        // Both values must be stored as empty: the default x would come back if the account id key
        // were missing rather than emptied.
        assertEquals("", MBapApp.getPassword());
        assertEquals("", SharedPreferencesUtils.getParam(app, "ACCOUNT_ID", "x"));
        assertEquals(main.getString(R.string.login_out_succeed), latestToast());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FIRST_LOGIN defaults to true here, so false must have been put explicitly.
        assertFalse(next.getBooleanExtra("FIRST_LOGIN", true));
        assertTrue(main.isFinishing());
    }

    private void logout(MainActivity main) {
        view(main, MineFragment.class, "logout").performClick();
        assertEquals(main.getString(R.string.login_out_warning), dialogText(R.id.msgText));
        // The warning must be confirmed with the red button for the logout to go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.redBtn).performClick();
    }

    @Test
    public void loginAgainFromAWebTabForcesLogout() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.tabRadioTrend).performClick();
        idle();
        BridgeWebView webView = view(main, NewsWebFragment.class, "webview");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The bridge data carries the reason text, which is stored as ERROR_MSG and later shown on
        // the login screen.
        client.shouldOverrideUrlLoading(webView, "jsbridge://call?handler=loginAgain&callbackId=1&data="
                + Uri.encode("{\"msg\":\"Logged in on another phone\"}"));
        idle();
        assertEquals("Logged in on another phone", SharedPreferencesUtils.getParam(app, "ERROR_MSG", ""));
        assertNull(MyApplication.getAccountInfo());
        assertFalse(MBapApp.isIsLogin());
        assertTrue(main.isFinishing());
        LoginActivity login = follow(main, LoginActivity.class);
        // The login screen is started with loginInvalid, shows the reason in a dialog and shows
        // its own toast as well.
        assertTrue(login.getIntent().getBooleanExtra("loginInvalid", false));
        assertEquals("Logged in on another phone", dialogText(R.id.msgText));
        assertEquals(login.getString(R.string.login_logging_invaild), latestToast());
    }
}
