/*
 * Clears the server address and checks that login refuses with a toast and starts no request. It
 * then sets the address through NetworkSettingActivity and checks the stored host and that a code
 * request now reaches the test backend.
 */
package com.vallator.mes.module_login;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.NetworkSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Without a server address login refuses; the address set on its screen is the one requests use. */
public class NetworkSettingTest extends LoginScreensTestCase {

    @Test
    public void loginRefusesWithoutAddressAndRequestsGoToTheAddressSet() {
        MyApplication.setIp("");
        LoginActivity login = start(LoginActivity.class);
        type(login, "usernameInput", "10001");
        type(login, "pwdInput", "Passw0rd1");
        type(login, "loginVeriCodeInput", "1234");
        tap(view(login, "loginBtn"));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_must_setting_location)));
        assertEquals(null, loaderText()); // no login was started

        view(login, "loginSetting").performClick();
        NetworkSettingActivity setting = follow(login, NetworkSettingActivity.class);
        type(setting, "ipInput", " 127.0.0.1:" + server.port() + " ");
        view(setting, "saveBtn").performClick();
        assertTrue(setting.isFinishing());
        assertEquals("http://127.0.0.1:" + server.port(), MyApplication.getHost());
        assertEquals("127.0.0.1:" + server.port(), SharedPreferencesUtils.getParam(app, "SERVER_IP", ""));

        view(login, "loginVeriCodeBtn").performClick();
        // A code recorded for 10001 shows the request went to the newly set address.
        waitUntil("the SMS code", () -> server.lastCode("10001") != null);
    }
}
