/*
 * Runs the password-change screen against the test server held in `server`, using the base class's
 * login, view and wait helpers. Two tests make a full change: the screen is reached through a
 * first login or opened after a facility login. A third test checks the empty and mismatch hints.
 * changePassword enters the new password twice and requests the SMS code. It reads that code back
 * from the server for the same user name, submits, waits for the success dialog and checks the
 * stored password. Its OK button must then lead to LoginActivity.
 */
package com.vallator.mes.module_login;

import android.app.Activity;
import android.view.View;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.PasswdSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Change the password after login, as a user (type 0) or a facility operator (type 1), and its checks. */
public class PasswordSettingTest extends LoginScreensTestCase {

    @Test
    public void userMustChangePasswordAfterFirstLogin() {
        // Account 10002 logs in and lands straight on the setting screen, which is the first-login
        // path.
        PasswdSettingActivity setting = loginTo(PasswdSettingActivity.class, "10002", "Passw0rd2", 0);
        // On this first-login screen the left button is invisible, so it offers no way back.
        assertEquals(View.INVISIBLE, view(setting, "leftBtn").getVisibility());
        changePassword(setting, "10002");
        // State 0 is checked in three places: the server, the in-memory account and the local DAO
        // row. The DAO is keyed by account id "1002", not user name "10002".
        assertEquals(0, server.account("10002").state);
        assertEquals(0, MyApplication.getAccountInfo().state);
        assertEquals(0, MyApplication.dao().getAccountInfoDao().load("1002").state);
    }

    @Test
    public void facilityOperatorChangesPassword() {
        // A facility operator (type 1) is not routed to the screen, so the test opens it directly
        // after login.
        login("20001", "Passw0rd3", 1);
        changePassword(start(PasswdSettingActivity.class), "20001");
    }

    @Test
    public void emptyOrDifferentPasswordsShowTheirHintsAndSendNothing() {
        // No login: the checks must reject the form without any request, which the last assertion
        // proves.
        PasswdSettingActivity setting = start(PasswdSettingActivity.class);
        // Confirming with all three fields empty puts a hint under each one.
        view(setting, "confirmBtn").performClick();
        assertEquals(setting.getString(R.string.login_new_pass_empty), text(setting, "tv_newPasswd"));
        assertEquals(setting.getString(R.string.login_again_new_pass_empty), text(setting, "tv_newPasswdRe"));
        assertEquals(setting.getString(R.string.login_code_empty), text(setting, "tv_code"));
        type(setting, "newPasswd", "N3w!pass");
        // The repeat differs only in the case of its last letter, so only a case-sensitive compare
        // catches it.
        type(setting, "newPasswdRe", "N3w!pasS");
        type(setting, "veriCode", "1234");
        view(setting, "confirmBtn").performClick();
        // With mismatched passwords, even the code button must send nothing.
        tap(view(setting, "veriCodeBtn"));
        assertEquals(setting.getString(R.string.two_passwords_differen), text(setting, "tv_newPasswdRe"));
        assertFalse(received("/healthcode/user/sendVerificationCodeAfterLogin") || received("/healthcode/user/modifyPassword"));
    }

    /** New password twice, the code sent after login, save; the success dialog's OK opens login. */
    private void changePassword(Activity setting, String name) {
        type(setting, "newPasswd", "N3w!pass");
        type(setting, "newPasswdRe", "N3w!pass");
        tap(view(setting, "veriCodeBtn"));
        // The code button turning disabled is the sign that the code request went out.
        waitUntil("the SMS code", () -> !view(setting, "veriCodeBtn").isEnabled());
        type(setting, "veriCode", server.lastCode(name));
        view(setting, "confirmBtn").performClick();
        waitUntil("the success dialog", () -> setting.getString(R.string.change_password_success).equals(dialogText(R.id.msgText)));
        assertEquals("N3w!pass", server.account(name).password);
        // The red button is the success dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.redBtn).performClick();
        follow(setting, LoginActivity.class);
    }
}
