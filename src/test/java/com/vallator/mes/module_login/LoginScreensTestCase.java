package com.vallator.mes.module_login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.view.CustomEditText;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Base of the start, login and account screen tests: views by tag, typing, the loader's message. */
public abstract class LoginScreensTestCase extends LoggedInTestCase {

    /** The privacy page opens on the login screen until agreed; only its own test leaves it unagreed. */
    @Before
    public void agreeToPrivacy() {
        SharedPreferencesUtils.setParam(app, "AGREE_TAG", true);
    }

    protected <V extends View> V view(Activity activity, String tag) {
        V view = activity.getWindow().getDecorView().findViewWithTag(tag);
        assertNotNull("no view " + tag, view);
        return view;
    }

    protected void type(Activity activity, String tag, String text) {
        View view = view(activity, tag);
        if (view instanceof CustomEditText) {
            ((CustomEditText) view).setInput(text);
        } else {
            ((TextView) view).setText(text);
        }
    }

    protected String text(Activity activity, String tag) {
        return ((TextView) view(activity, tag)).getText().toString();
    }

    /** The message of the loader (OKDialogLoader) when it is the dialog shown last, else null. */
    protected String loaderText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.msgText) != null) {
            return null;
        }
        View layout = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) ((ViewGroup) layout).getChildAt(0)).getText().toString();
    }

    /** Whether the stand-in received a request on this path. */
    protected boolean received(String path) {
        return server.calls().stream().anyMatch(call -> call.endsWith(" " + path));
    }

    protected Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
