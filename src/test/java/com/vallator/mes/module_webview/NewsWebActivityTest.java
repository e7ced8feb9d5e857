/*
 * Drives NewsWebActivity with intents built by open and intent. WEB_URL is the host plus a hash
 * route, WEB_AUTHORIZATION is the current token, TITLE is "News", and HAS_TITLE and ZOOM are
 * flags. Tests check how these extras shape the screen and back handling. They also cover bridge
 * handlers reached through call, which sends a handler name and JSON data to the BridgeWebView.
 * Other tests cover the loginAgain logout, the facility visitor-code dialog and an app log record
 * that is queued locally and uploaded at the next start when the server enables it. Views are
 * found by tag under android.R.id.content.
 */
package com.vallator.mes.module_webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.view.js.BridgeWebView;
import com.vallator.mes.AppTestCase;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.dao.NetworkDataEntityDao;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.MainFacAct;
import com.vallator.mes.module_login.ui.WelcomeActivity;
import com.vallator.mes.module_webview.ui.NewsWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screen and its bridge, the visitor code check and the app log upload. */
public class NewsWebActivityTest extends AppTestCase {

    @Test
    public void loadsThePageWithTheTokenAndFollowsTheExtras() {
        login("10001", "Passw0rd1", 0);
        // With a title and zoom, the page loads with the token header and a visible title bar.
        NewsWebActivity web = open("/#/News", true, true);
        ShadowWebView page = shadowOf(webView(web));
        assertEquals(MyApplication.getHost() + "/#/News", page.getLastLoadedUrl());
        assertEquals(MyApplication.getToken(), page.getLastAdditionalHttpHeaders().get("Authorization"));
        assertFalse(MyApplication.getToken().isEmpty());
        assertEquals("News", ((TextView) view(web, "titleText")).getText().toString());
        assertEquals(View.VISIBLE, view(web, "titleBarLayout").getVisibility());
        // rightBtn reloads the page once.
        view(web, "rightBtn").performClick();
        assertEquals(1, page.getReloadInvocations());
        int[] zooms = new int[3];
        for (int i = 0; i < 3; i++) {
            view(web, "rightBtn2").performClick();
            zooms[i] = webView(web).getSettings().getTextZoom();
        }
        // Each rightBtn2 press moves the text zoom on: 150, then 75, then back to 100 after three
        // presses.
        assertArrayEquals(new int[]{150, 75, 100}, zooms);
        // A zoomed page closes on back even with history.
        page.setCanGoBack(true);
        view(web, "leftBtn").performClick();
        assertTrue(web.isFinishing());

        // Without a title or zoom, the title bar is gone, the zoom button is invisible and the
        // loading animation shows.
        NewsWebActivity plain = open("/#/Plain", false, false);
        page = shadowOf(webView(plain));
        assertEquals(View.GONE, view(plain, "titleBarLayout").getVisibility());
        assertEquals(View.INVISIBLE, view(plain, "rightBtn2").getVisibility());
        assertEquals(View.VISIBLE, view(plain, "llAnim").getVisibility());
        // Robolectric loads nothing, so the test calls the client's onPageFinished itself; that
        // hides llAnim.
        page.getWebViewClient().onPageFinished(webView(plain), page.getLastLoadedUrl());
        assertEquals(View.GONE, view(plain, "llAnim").getVisibility());
        // Back goes back in the page history first, then closes the screen.
        page.setCanGoBack(true);
        view(plain, "leftBtn").performClick();
        // One goBack was made and the screen stays open.
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(plain.isFinishing());
        page.setCanGoBack(false);
        view(plain, "leftBtn").performClick();
        assertTrue(plain.isFinishing());
        // The back key closes a page opened without a health code too.
        NewsWebActivity other = open("/#/Other", true, false);
        // A full down-then-up key pair is sent, since back handling reacts to the pair.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());

        // Full screen hides the title bar; the daily health page without a valid code has no back button.
        NewsWebActivity daily = start(NewsWebActivity.class, intent("/#/HealthEdit", true)
                .putExtra("FULL_SCREEN", true).putExtra("TITLE", "Daily Health"));
        assertEquals(View.GONE, view(daily, "titleBarLayout").getVisibility());
        // The HealthEdit page without a valid code hides the left button, so it cannot be left
        // that way.
        assertEquals(View.INVISIBLE, view(daily, "leftBtn").getVisibility());
    }

    @Test
    public void bridgeHandlersDoTheirWork() throws Exception {
        login("10001", "Passw0rd1", 0);
        NewsWebActivity web = open("/#/Mine", true, false);
        // getUserInfo returns JSON with the token and staff name but no password field.
        JsonObject user = JsonParser.parseString(call(web, "getUserInfo", null)).getAsJsonObject();
        assertEquals(MyApplication.getToken(), user.get("token").getAsString());
        assertEquals("Adam Smith", user.get("staffName").getAsString());
        assertFalse(user.has("password"));

        // The email handler sends "param" as a mailto: SENDTO intent.
        call(web, "email", "{\"param\":\"help@example.com\"}");
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        // openInBrowser opens the param URL with ACTION_VIEW.
        call(web, "openInBrowser", "{\"param\":\"https://example.com/a\"}");
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a", browser.getDataString());

        // openNewWeb takes an object param. needZoom true sets ZOOM; when needAppBar is absent,
        // HAS_TITLE is true. The current token travels along.
        call(web, "openNewWeb", "{\"param\":{\"url\":\"http://x/z\",\"title\":\"Zoomed\",\"needZoom\":true}}");
        Intent zoomed = shadowOf(web).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), zoomed.getComponent().getClassName());
        assertEquals("http://x/z", zoomed.getStringExtra("WEB_URL"));
        assertEquals(MyApplication.getToken(), zoomed.getStringExtra("WEB_AUTHORIZATION"));
        assertTrue(zoomed.getBooleanExtra("ZOOM", false) && zoomed.getBooleanExtra("HAS_TITLE", false));
        call(web, "openNewWeb", "{\"param\":{\"url\":\"http://x/p\",\"title\":\"Plain\",\"needAppBar\":false}}");
        Intent plain = shadowOf(web).getNextStartedActivity();
        assertEquals("Plain", plain.getStringExtra("TITLE"));
        // The defaults passed are true, so these reads pass only if both extras were set to false:
        // needAppBar false clears HAS_TITLE, and the missing needZoom gives no ZOOM.
        assertFalse(plain.getBooleanExtra("ZOOM", true) || plain.getBooleanExtra("HAS_TITLE", true));

        // A one-element array lets the JsResult listener record the answer.
        boolean[] confirmed = {false};
        shadowOf(webView(web)).getWebChromeClient().onJsConfirm(webView(web), "http://x", "Leave this page?",
                new JsResult(result -> confirmed[0] = result.getResult()));
        assertEquals("Leave this page?", dialogText(R.id.msgText));
        // The red button confirms, so the page gets true.
        ShadowDialog.getLatestDialog().findViewById(R.id.redBtn).performClick();
        assertTrue(confirmed[0]);

        call(web, "mapUrl", "{\"param\":\"geo:0,0?q=Library\"}");
        Intent map = shadowOf(web).getNextStartedActivity();
        // The map intent's data is the param URI itself.
        assertEquals("geo:0,0?q=Library", map.getDataString());
        assertTrue(map.hasCategory(Intent.CATEGORY_BROWSABLE));
        call(web, "mapUrl", "{}");
        assertNull(shadowOf(web).getNextStartedActivity());
        // Strict resolution turns the next call into the "No app can open this." toast.
        shadowOf(app).checkActivities(true); // no app on this device opens it
        call(web, "mapUrl", "{\"param\":\"geo:0,0?q=Library\"}");
        assertEquals("No app can open this.", latestToast());
        shadowOf(app).checkActivities(false);
        // agree stores AGREE_TAG true and closes the screen.
        call(web, "agree", null);
        assertTrue(SharedPreferencesUtils.getParam(app, "AGREE_TAG", false));
        assertTrue(web.isFinishing());
        NewsWebActivity other = open("/#/Other", true, false);
        call(other, "exitApp", null);
        assertTrue(other.isFinishing());
    }

    @Test
    public void loginAgainForcesLogout() throws Exception {
        login("10001", "Passw0rd1", 0);
        // MainActivity runs under the web screen so the test can see loginAgain close it too.
        MainActivity main = start(MainActivity.class);
        NewsWebActivity web = open("/#/Permit", true, false);
        // loginAgain closes both screens and clears the login and the account. The login screen
        // opened from main shows the msg text in a dialog.
        call(web, "loginAgain", "{\"msg\":\"Session ended\"}");
        assertTrue(web.isFinishing() && main.isFinishing());
        assertFalse(MyApplication.isIsLogin());
        assertNull(MyApplication.getAccountInfo());
        follow(main, LoginActivity.class);
        assertEquals("Session ended", dialogText(R.id.msgText));
    }

    @Test
    public void facilityVerifiesAVisitorCode() throws Exception {
        login("20001", "Passw0rd3", 1);
        MainFacAct fac = start(MainFacAct.class);
        // The verify page is opened through the facility home's web view, as its page would open
        // it.
        call((BridgeWebView) view(fac, "webview"), "openNewWeb", "{\"param\":{\"url\":\"" + MyApplication.getHost() + "/#/Verify\",\"title\":\"Verify\"}}");
        NewsWebActivity web = follow(fac, NewsWebActivity.class);
        call(web, "openAppVerifyCode", null);
        // openAppVerifyCode shows a code-entry dialog; the same dialog object is shown again by
        // the second call.
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue(codeDialog.isShowing());
        // An unknown code brings the server's error dialog; its btn_sure closes it and the code
        // dialog is hidden.
        confirmCode(codeDialog, "000000");
        waitUntil("the error dialog", () -> "No booking with this code at City Library".equals(dialogText(R.id.tv_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(codeDialog.isShowing());

        call(web, "openAppVerifyCode", null);
        assertTrue(codeDialog.isShowing());
        // A known code starts the Passport page for booking 3001 with fromCode=true.
        confirmCode(codeDialog, "483920");
        waitUntil("the passport page", () -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(MyApplication.getHost() + "/#/Passport?fromCode=true&id=3001",
                shadowOf(web).getNextStartedActivity().getStringExtra("WEB_URL"));
        assertFalse(codeDialog.isShowing());
    }

    @Test
    public void appLogRecordIsUploadedAtTheNextStartWhenEnabled() throws Exception {
        NewsWebActivity web = open("/#/News", true, false);
        // The record travels as a JSON string inside "param" and is stored as one row in
        // NetworkDataEntityDao.
        String record = "{\"uuid\":\"u-1\",\"url\":\"/api/news\",\"status\":\"500\",\"content\":\"timeout\",\"time\":\"10:00\"}";
        call(web, "appLog", new JSONObject().put("param", record).toString());
        NetworkDataEntityDao dao = MyApplication.dao().getNetworkDataEntityDao();
        assertEquals(1, dao.count());

        // With upload disabled there is nothing to wait for, so the loop idles for a fixed 700 ms
        // before checking that nothing was sent.
        server.setAppLogEnable(false);
        start(WelcomeActivity.class);
        for (long end = System.currentTimeMillis() + 700; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
        }
        assertTrue(server.appLogs().isEmpty());
        server.setAppLogEnable(true);
        start(WelcomeActivity.class);
        // Once enabled, the next start uploads the row and deletes it locally; exactly one record
        // arrives.
        waitUntil("the upload", () -> dao.count() == 0);
        JsonObject sent = server.appLogs().get(0);
        assertEquals("u-1", sent.get("uuid").getAsString());
        assertEquals("timeout", sent.get("content").getAsString());
        assertEquals(1, server.appLogs().size());
    }

    private NewsWebActivity open(String path, boolean title, boolean zoom) {
        // Adds the ZOOM flag to the base intent.
        return start(NewsWebActivity.class, intent(path, title).putExtra("ZOOM", zoom));
    }

    private Intent intent(String path, boolean title) {
        return new Intent(app, NewsWebActivity.class).putExtra("WEB_URL", MyApplication.getHost() + path)
                .putExtra("WEB_AUTHORIZATION", MyApplication.getToken()).putExtra("TITLE", "News").putExtra("HAS_TITLE", title);
    }

    private void confirmCode(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    private static View view(Activity activity, String tag) {
        // Searches by tag under the content view, so window decor is excluded.
        return activity.findViewById(android.R.id.content).findViewWithTag(tag);
    }

    private static BridgeWebView webView(Activity activity) {
        return (BridgeWebView) view(activity, "webView");
    }

    private String call(Activity activity, String handler, String data) throws Exception {
        // Hands the handler name and data to the base class's call on this screen's web view.
        return call(webView(activity), handler, data);
    }

}
