/*
 * Covers the forgot-password flow and its checks. On a fresh install, the user enters a name,
 * requests a code, types the code the server last issued and moves to the new-password screen. Two
 * matching passwords bring the success dialog and change the server's stored password. Its red
 * button returns to login with the name filled in, and the new password then reaches MainActivity.
 * An empty name shows a hint and sends no code, a wrong code shows the server's message, and empty
 * or differing passwords show hints without calling the server.
 */
package com.vallator.mes.module_login;

import android.content.Intent;
import android.view.View;

import com.vallator.mes.mbap.view.CustomEditText;
import com.vallator.mes.module_login.ui.ForgetPassWordActivity;
import com.vallator.mes.module_login.ui.ForgetPassWordNewActivity;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password (code for a name, its check, the new password) and its checks and errors. */
public class ForgotPasswordTest extends LoginScreensTestCase {

    @Test
    public void newPasswordIsSetWithTheCheckedCodeOnAFreshInstall() {
        LoginActivity login = start(LoginActivity.class); // no account stored, no name remembered
        view(login, "forgetPassWord").performClick();
        ForgetPassWordActivity forgot = follow(login, ForgetPassWordActivity.class);
        type(forgot, "usernameInput", "10001");
        tap(view(forgot, "loginVeriCodeBtn")); // sent without a password: the stand-in refuses an empty one
        waitUntil("the SMS code", () -> !view(forgot, "loginVeriCodeBtn").isEnabled());
        // Types the code the server generated for this name.
        type(forgot, "loginVeriCodeInput", server.lastCode("10001"));
        tap(view(forgot, "nextBtn"));
        // The next screen starts only after the server accepts the code, so the test waits for it.
        waitUntil("the code check", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        ForgetPassWordNewActivity fresh = follow(forgot, ForgetPassWordNewActivity.class);

        type(fresh, "newPassword", "N3w!pass");
        type(fresh, "newPasswdAgain", "N3w!pass");
        tap(view(fresh, "nextBtn"));
        waitUntil("the success dialog", () -> fresh.getString(R.string.change_password_success).equals(dialogText(R.id.msgText)));
        assertEquals("N3w!pass", server.account("10001").password);
        ShadowDialog.getLatestDialog().findViewById(R.id.redBtn).performClick();
        LoginActivity again = follow(fresh, LoginActivity.class);
        // The name comes back already filled in on the login screen.
        assertEquals("10001", this.<CustomEditText>view(again, "usernameInput").getInput());
        assertEquals(MainActivity.class.getName(), login("10001", "N3w!pass", 0).getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndEmptyNameSendsNothing() {
        ForgetPassWordActivity forgot = start(ForgetPassWordActivity.class);
        tap(view(forgot, "loginVeriCodeBtn"));
        // The hint appears under tv_national, and the server log shows no send request.
        assertEquals(forgot.getString(R.string.National_id_isempty), text(forgot, "tv_national"));
        assertFalse(received("/healthcode/user/sendVerificationCode"));

        type(forgot, "usernameInput", "10001");
        type(forgot, "loginVeriCodeInput", "12345");
        tap(view(forgot, "nextBtn"));
        // The server's refusal text appears in the loading view, and no next screen starts.
        waitUntil("the refusal", () -> "Wrong verification code".equals(loaderText()));
        assertNull(next(forgot));
    }

    @Test
    public void emptyOrDifferentPasswordsShowTheirHintsAndSendNothing() {
        // Started directly with FORGET_PASSWORD_NEW set, so the code steps are skipped.
        ForgetPassWordNewActivity fresh = start(ForgetPassWordNewActivity.class,
                new Intent(app, ForgetPassWordNewActivity.class).putExtra("FORGET_PASSWORD_NEW", "1234"));
        tap(view(fresh, "nextBtn"));
        assertEquals(fresh.getString(R.string.new_password_isempty), text(fresh, "tv_newPasswd"));
        assertEquals(fresh.getString(R.string.new_confirm_isempty), text(fresh, "tv_newPasswdRe"));
        type(fresh, "newPassword", "N3w!pass");
        // The two passwords differ only in the case of the last letter, so the comparison is
        // case-sensitive.
        type(fresh, "newPasswdAgain", "N3w!pasS");
        tap(view(fresh, "nextBtn"));
        assertEquals(View.VISIBLE, view(fresh, "tv_newPasswdRe").getVisibility());
        assertEquals(fresh.getString(R.string.two_passwords_differen), text(fresh, "tv_newPasswdRe"));
        // Neither attempt reached the server.
        assertFalse(received("/healthcode/user/forgotPassword"));
    }
}
