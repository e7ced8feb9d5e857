/*
 * Blocks the host screen with a privacy-agreement dialog until the user accepts. The consent flag
 * is read once from SharedPreferences under "AGREE_TAG" when the controller is built. initView
 * creates the dialog, and it must run before initListener and onResume, because both use the
 * dialog and its buttons. The text span opens the privacy web page. Disagree finishes the host
 * activity. Agree saves the flag, so onResume, which shows the dialog whenever the flag is false,
 * stops showing it.
 */
package com.vallator.mes.module_login.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.util.TextViewUtil;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PrivacyController extends BaseViewController {

    private CustomDialog mAgreeDialog;
    private TextView content;
    private Button privacyAgree;
    private Button privacyDisagree;
    /**
     * Cached copy of the stored flag. Only the agree button changes it, so onResume checks memory
     * rather than preferences.
     */
    private boolean isAgree;

    public PrivacyController(View rootView) {
        super(rootView);
        // Defaults to false when the key was never saved, so a first launch shows the dialog.
        this.isAgree = SharedPreferencesUtils.getParam(context, "AGREE_TAG",false);
    }


    @Override
    public void initView() {
        super.initView();
        mAgreeDialog = new CustomDialog(context)
                .layout(R.layout.v_agree_dialog2);
        // Outside touches and the back key cannot close the dialog, so only the two buttons can
        // close it.
        mAgreeDialog.getDialog()
                .setCanceledOnTouchOutside(false);
        mAgreeDialog.getDialog().setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        mAgreeDialog
                .getDialog()
                .getWindow()
                .setBackgroundDrawableResource(R.color.transparent);
        content = mAgreeDialog.getDialog().findViewById(R.id.content);

        privacyAgree = mAgreeDialog.getDialog().findViewById(R.id.privacyAgree);
        privacyDisagree = mAgreeDialog.getDialog().findViewById(R.id.privacyDisagree);

    }

    @Override
    public void initListener() {
        super.initListener();

        // Part of the resource text becomes a clickable span in the privacy colour. The numeric
        // arguments are passed to setSpan as given.
        TextViewUtil.setSpan(content,R.string.login_privacy_click_text,
                true,
                R.color.login_privacy_color,
                17,
                31,
                18,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d("content onClick");
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE",context.getString(R.string.login_privacy_web_title));
                        // The page address is the app host followed by "#/Private/".
                        bundle.putString("WEB_URL",MyApplication.getHost()+"#/Private/");
                        bundle.putBoolean("HAS_TITLE",true);
                        // "web" is not in IntentRouter's switch, so the page opens only if some
                        // module registered that key with RouterManager.
                        IntentRouter.go(context,"web",bundle);
                    }
                });

        RxView.clicks(privacyDisagree)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The context must be an Activity here; any other context makes the cast
                        // throw ClassCastException.
                        mAgreeDialog.dismiss();
                        ((Activity)context).finish();
                    }
                });

        RxView.clicks(privacyAgree)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The field and the stored preference are both updated, so later resumes
                        // and later launches skip the dialog.
                        isAgree = true;
                        SharedPreferencesUtils.setParam(context, "AGREE_TAG",isAgree);
                        // The dialog is dismissed only if it is showing, because two clicks more
                        // than 200 ms apart can both get here.
                        if(mAgreeDialog.getDialog().isShowing()){
                            mAgreeDialog.dismiss();
                        }

                    }
                });
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog comes back each time the screen returns while
        // consent is missing.
        if(!isAgree){
            mAgreeDialog.show();
        }
    }
}
