package com.vallator.mes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vallator.common.view.view.js.BridgeWebView;
import com.vallator.mes.mbap.view.CustomEditText;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.WelcomeActivity;
import com.vallator.mes.module_webview.ui.NewsWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command, not a test: runs the app in its host (Robolectric) against the
 * backend stand-in on 127.0.0.1, goes through the screens as a new user would (welcome, privacy
 * page, login with the seeded user "10001" and the SMS code the stand-in issued, main screen) and
 * prints what each screen shows. Run it with: mvn -B -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() {
        System.out.println("Backend stand-in on 127.0.0.1:" + server.port());
        WelcomeActivity welcome = start(WelcomeActivity.class);
        idleFor(200);
        LoginActivity login = follow(welcome, LoginActivity.class);
        NewsWebActivity privacy = follow(login, NewsWebActivity.class);
        print("Privacy page " + shadowOf((WebView) privacy.findViewById(android.R.id.content).findViewWithTag("webView")).getLastLoadedUrl(), privacy);
        callPage(privacy, "agree");
        print("Login", login);

        ((CustomEditText) login.findViewById(android.R.id.content).findViewWithTag("usernameInput")).setInput("10001");
        ((CustomEditText) login.findViewById(android.R.id.content).findViewWithTag("pwdInput")).setInput("Passw0rd1");
        login.findViewById(android.R.id.content).findViewWithTag("loginVeriCodeBtn").performClick();
        waitUntil("the SMS code", () -> !login.findViewById(android.R.id.content).findViewWithTag("loginVeriCodeBtn").isEnabled());
        System.out.println("SMS code sent by the stand-in: " + server.lastCode("10001"));
        ((EditText) login.findViewById(android.R.id.content).findViewWithTag("loginVeriCodeInput")).setText(server.lastCode("10001"));
        login.findViewById(android.R.id.content).findViewWithTag("loginBtn").performClick();
        waitUntil("the login", () -> shadowOf(login).peekNextStartedActivity() != null || idleStep());
        MainActivity main = follow(login, MainActivity.class);
        waitUntil("the health code", () -> !((TextView) main.findViewById(android.R.id.content)
                .findViewWithTag("homeHealthQrCodeInfo")).getText().toString().isEmpty());
        print("Main", main);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            print("Dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    /** Lets the loader's success message close itself (it runs the next step when it does). */
    private boolean idleStep() {
        idleFor(500);
        return false;
    }

    /** The page calls an app handler through the JS bridge, as the web page's script does. */
    private void callPage(Activity activity, String handler) {
        BridgeWebView webView = (BridgeWebView) activity.findViewById(android.R.id.content).findViewWithTag("webView");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://call?handler=" + handler);
        idle();
    }

    private void print(String screen, Activity activity) {
        print(screen + " (" + activity.getClass().getSimpleName() + ")", activity.getWindow().getDecorView());
    }

    private void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    /** The texts of the visible views, in layout order. */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!value.trim().isEmpty()) {
                System.out.println("  " + value.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
