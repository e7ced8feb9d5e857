/*
 * Sends the user to a full-screen privacy agreement web page on every resume while "AGREE_TAG" is
 * false. The web route receives the TITLE, WEB_URL, HAS_TITLE, FULL_SCREEN and QUIT_APP extras.
 */
package com.vallator.mes.module_login.controller;

import android.os.Bundle;
import android.view.View;

import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;

public class PrivacyPageController extends BaseViewController {


    private boolean isAgree;

    public PrivacyPageController(View rootView) {
        super(rootView);
    }


    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reread on every resume because this controller never writes it. Consent
        // saved anywhere else is picked up on the next resume.
        isAgree = SharedPreferencesUtils.getParam(context, "AGREE_TAG",false);
        if(!isAgree){
            goPrivacy(MyApplication.getHost()+"/#/PrivateAgree");
        }

    }

    private void goPrivacy(String url){
        Bundle bundle = new Bundle();
        bundle.putString("TITLE",context.getString(R.string.login_privacy_web_title));
        bundle.putString("WEB_URL",url);
        bundle.putBoolean("HAS_TITLE",true);
        bundle.putBoolean("FULL_SCREEN",true);
        bundle.putBoolean("QUIT_APP",true);
        IntentRouter.go(context,"web",bundle);
    }
}
