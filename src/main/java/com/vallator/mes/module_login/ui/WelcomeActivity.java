/*
 * Shows a branded splash background and white status bar, starts the app log controller, then
 * after a 100 ms delay routes by session state. A logged-in account with state 1 goes to password
 * setting, and other logged-in users go to "main" or "facility" by the stored USER_TYPE. Anyone
 * not logged in goes to "login".
 */
package com.vallator.mes.module_login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.StatusBarUtils;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.controller.AppLogController;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundResource(R.drawable.layer_welcome);
        StatusBarUtils.setWindowStatusBarColor(WelcomeActivity.this, R.color.white);
        new AppLogController(WelcomeActivity.this).initData();//Log
        // The Handler is created on the main thread, so the routing lambda runs on the UI thread
        // 100 ms after onCreate.
        new Handler().postDelayed(() -> {
            if (MBapApp.isIsLogin()) {
                if (MyApplication.getAccountInfo().state == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("FIRST_LOGIN", true);
                    IntentRouter.go(WelcomeActivity.this, "PASSWORD_SETTING", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // USER_TYPE falls back to 0 when never stored, so a missing value routes to
                    // "main".
                    if (SharedPreferencesUtils.getParam(this, "USER_TYPE", 0) == 0) {
                        IntentRouter.go(WelcomeActivity.this, "main", bundle);
                    } else {
                        IntentRouter.go(WelcomeActivity.this, "facility", bundle);
                    }
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("FIRST_LOGIN", true);
                IntentRouter.go(WelcomeActivity.this, "login", bundle);
            }
            // Runs after every branch so the splash screen is removed from the back stack
            // whichever screen was opened.
            finish();
        }, 100);
    }
}
