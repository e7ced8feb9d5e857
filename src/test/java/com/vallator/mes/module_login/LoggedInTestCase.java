package com.vallator.mes.module_login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallator.mes.AppTestCase;
import com.vallator.mes.module_login.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the main-screen tests: a real login through LoginActivity against the stand-in first. */
public abstract class LoggedInTestCase extends AppTestCase {

    /** Logs in and starts the screen the login opened, which must be of the given type. */
    protected <T extends Activity> T loginTo(Class<T> type, String name, String password, int userType) {
        Intent next = login(name, password, userType);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Logs in as the staff user 10001 and starts the main screen, once it showed the stand-in's newer build. */
    protected MainActivity loginToMain() {
        MainActivity main = loginTo(MainActivity.class, "10001", "Passw0rd1", 0);
        waitUntil("the update dialog", () -> dialogShown("Version 2.5.0 is available."));
        return main;
    }

    /** The activity's fragment of the given type. */
    protected Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view with this tag in the activity's fragment of the given type. */
    protected <V extends View> V view(FragmentActivity activity, Class<? extends Fragment> type, String tag) {
        return fragment(activity, type).requireView().findViewWithTag(tag);
    }

    /** Taps and gives the io threads time, also past the 200 ms tap throttle of the screens. */
    protected void tap(View view) {
        view.performClick();
        idleFor(250);
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The stand-in's address as the app's pages use it. */
    protected String host() {
        return "http://127.0.0.1:" + server.port();
    }

    /** Whether a dialog was shown whose message starts with the text. */
    protected boolean dialogShown(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.msgText) != null
                && ((TextView) d.findViewById(R.id.msgText)).getText().toString().startsWith(text));
    }

    /** Whether the action ends the process with System.exit(0); the exit is caught. */
    protected boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
