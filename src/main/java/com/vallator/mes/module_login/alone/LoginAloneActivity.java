package com.vallator.mes.module_login.alone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.vallator.mes.module_login.IntentRouter;

public class LoginAloneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login screen opens after a 500 ms delay, with FIRST_LOGIN set, unless this activity
        // was closed meanwhile. It then finishes so it does not stay in the back stack.
        new Handler().postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("FIRST_LOGIN",true);
            IntentRouter.go(this,"login",bundle);
            finish();
        }, 500);

    }
}
