/*
 * Checks where the launcher sends the app after restoring a stored login. startApp opens
 * WelcomeActivity, idles 200 ms, asserts it finished itself and returns the intent it started.
 * storeLogin must run before each startApp. It writes an account row to the local DAO and the
 * login preferences, then reruns app.onCreate so the application reloads them. With nothing stored
 * the route is LoginActivity. State 1 goes to PasswdSettingActivity with FIRST_LOGIN, and state 0
 * goes to MainActivity for user type 0 or MainFacAct for type 1.
 */
package com.vallator.mes.module_login;

import android.content.Intent;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.module_login.alone.LoginAloneActivity;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.MainFacAct;
import com.vallator.mes.module_login.ui.PasswdSettingActivity;
import com.vallator.mes.module_login.ui.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts, restores the stored login and routes by it. */
public class StartTest extends LoginScreensTestCase {

    @Test
    public void startRoutesByTheRestoredLogin() {
        // Nothing stored yet, so the launcher chooses login.
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());

        storeLogin(1, 0);
        Intent next = startApp();
        assertEquals(PasswdSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FIRST_LOGIN", false));
        // The restored account comes from the DAO row written by storeLogin, as its staff name
        // shows.
        assertEquals("Beth Jones", MyApplication.getAccountInfo().staffName);

        storeLogin(0, 0);
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
        storeLogin(0, 1);
        assertEquals(MainFacAct.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void loginAloneOpensLogin() {
        // LoginAloneActivity moves on after a delay; 500 ms of idling covers it before its next
        // screen is read.
        LoginAloneActivity alone = start(LoginAloneActivity.class);
        idleFor(500);
        follow(alone, LoginActivity.class);
        assertTrue(alone.isFinishing());
    }

    /** What an earlier run left stored (login flag, user name, account row and id, user type); then the app starts again. */
    private void storeLogin(int state, int userType) {
        AccountInfo account = new AccountInfo();
        account.id = "1002";
        account.userName = "10002";
        account.staffName = "Beth Jones";
        account.state = state;
        // insertOrReplace lets repeated calls overwrite the same id-"1002" row rather than add
        // rows.
        MyApplication.dao().getAccountInfoDao().insertOrReplace(account);
        SharedPreferencesUtils.setParam(app, "ACCOUNT_ID", "1002");
        SharedPreferencesUtils.setParam(app, "IS_LOGIN", true);
        SharedPreferencesUtils.setParam(app, "USER_NAME", "10002");
        SharedPreferencesUtils.setParam(app, "USER_TYPE", userType);
        // onCreate runs again so the application reads the values just written, as at a fresh
        // start.
        app.onCreate();
    }

    /** Starts the launcher screen; returns the screen it opened, after it closed itself. */
    private Intent startApp() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // 200 ms covers the welcome screen's delay before it routes and finishes.
        idleFor(200);
        assertTrue(welcome.isFinishing());
        return next(welcome);
    }
}
