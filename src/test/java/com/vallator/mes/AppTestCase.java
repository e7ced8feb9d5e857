package com.vallator.mes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.view.js.BridgeWebView;
import com.vallator.mes.mbap.view.CustomEditText;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app tests: the app as Robolectric starts it (MyApplication), a fresh backend stand-in
 * on 127.0.0.1 that the server-address setting points at, and helpers to let the main looper and
 * the io threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected MyApplication app;
    protected BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        MyApplication.setIp("127.0.0.1:" + server.port());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // answered at an earlier start
    }

    @After
    public void stopAll() throws Exception {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test
            }
        }
        unregisterAll(EventBus.getDefault());
        server.stop();
    }

    /** Starts an activity as the system would, up to resumed. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the activity that the given one asked for last, with the intent it used. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        return start(type, next);
    }

    /** Runs what is due on the main looper. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the io threads work until the condition holds (at most 10 s). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest dialog's view with the given id, or null. */
    protected String dialogText(int id) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog.findViewById(id) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page calls a handler as jsbridge.js does; returns the handler's answer, or null. */
    protected String call(BridgeWebView webView, String handler, String data) throws Exception {
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://call?handler=" + handler
                + "&callbackId=7" + (data == null ? "" : "&data=" + URLEncoder.encode(data, "UTF-8")));
        idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || js.equals(before)) {
            return null;
        }
        String prefix = "WebViewJavascriptBridge._callback(\"7\",";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(");"));
        return (String) new JSONTokener(js.substring(prefix.length(), js.length() - 2)).nextValue();
    }

    /** Logs in (user type 0, facility 1) with the SMS code the stand-in issued; returns the intent the login started. */
    protected Intent login(String name, String password, int userType) {
        SharedPreferencesUtils.setParam(app, "USER_TYPE", userType);
        SharedPreferencesUtils.setParam(app, "AGREE_TAG", true);
        LoginActivity login = start(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        ((CustomEditText) root.findViewWithTag("usernameInput")).setInput(name);
        ((CustomEditText) root.findViewWithTag("pwdInput")).setInput(password);
        View codeBtn = root.findViewWithTag("loginVeriCodeBtn");
        codeBtn.performClick();
        waitUntil("the SMS code", () -> !codeBtn.isEnabled());
        ((EditText) root.findViewWithTag("loginVeriCodeInput")).setText(server.lastCode(name));
        root.findViewWithTag("loginBtn").performClick();
        waitUntil("the token", () -> !MyApplication.getToken().isEmpty());
        idleFor(2000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("the login opened no screen", next);
        return next;
    }

    /**
     * EventBus's default instance outlives each test: drop every subscriber left behind, and the
     * instance too, since its main-thread poster stays stuck once Robolectric drops its queued delivery.
     */
    private static void unregisterAll(EventBus bus) throws Exception {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
