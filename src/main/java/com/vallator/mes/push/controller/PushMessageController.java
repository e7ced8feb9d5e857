package com.vallator.mes.push.controller;

import android.text.TextUtils;
import android.view.View;

import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.listener.OnAPIResultListener;

/**
 * Stand-in for the push service: hands the stored push token to the login screen. No push
 * service runs in this build, so the token is whatever MyApplication holds.
 */
public class PushMessageController extends BaseViewController {

    public PushMessageController(View rootView) {
        super(rootView);
    }

    /**
     * Reports the stored token at once: onSuccess with it, or onFail when none is stored.
     */
    public void setResultListener(OnAPIResultListener<String> resultListener) {
        String token = MyApplication.getPushToken();
        if (TextUtils.isEmpty(token)) {
            resultListener.onFail("No push token");
        } else {
            resultListener.onSuccess(token);
        }
    }
}
