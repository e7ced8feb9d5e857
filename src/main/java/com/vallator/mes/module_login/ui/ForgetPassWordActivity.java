/*
 * First step of a password reset. The user enters an identifier of at most 10 characters, asks for
 * an SMS code, then submits that code for checking. The two presenters in @Presenter are reached
 * through presenterRouter.create with an API interface. Both callbacks come back through the
 * VeriCodeContract and CheckVerificationCodeContract view methods here. A sent code disables the
 * send button for a 60-second countdown. A passed check stores the user name in MyApplication and
 * routes to "FORGET_PASSWORD_NEW", carrying the entered code. The inline labels tv_national and
 * tv_code show validation errors and hide again on a focus change once their field has text.
 */
package com.vallator.mes.module_login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.utils.StatusBarUtils;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.mbap.view.CustomImageButton;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.listener.OnSuccessListener;
import com.vallator.mes.middleware.ui.view.OKDialogLoader;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.controller.VeriCodeCounterController;
import com.vallator.mes.module_login.model.api.CheckVerificationCodeAPI;
import com.vallator.mes.module_login.model.api.VeriCodeAPI;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeBean;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeEntity;
import com.vallator.mes.module_login.model.contract.CheckVerificationCodeContract;
import com.vallator.mes.module_login.model.contract.VeriCodeContract;
import com.vallator.mes.module_login.presenter.CheckVerificationCodePersenter;
import com.vallator.mes.module_login.presenter.VeriCodePresenter;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * The annotation lists the presenter classes behind the VeriCodeAPI and CheckVerificationCodeAPI
 * calls made below.
 */
@Presenter({VeriCodePresenter.class, CheckVerificationCodePersenter.class})
public class ForgetPassWordActivity extends BaseControllerActivity implements VeriCodeContract.View, CheckVerificationCodeContract.View {
    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("titleLayout")
    RelativeLayout titleLayout;
    @BindByTag("rightBtn")
    CustomImageButton rightBtn;
    @BindByTag("leftBtn")
    CustomImageButton leftBtn;
    @BindByTag("usernameInput")
    EditText usernameInput;
    @BindByTag("loginVeriCodeInput")
    EditText loginVeriCodeInput;
    @BindByTag("loginVeriCodeBtn")
    TextView loginVeriCodeBtn;
    @BindByTag("nextBtn")
    TextView nextBtn;
    @BindByTag("tv_code")
    TextView tv_code;
    @BindByTag("tv_national")
    TextView tv_national;


    // A new bean is built on each valid Next tap; it holds the user name and the code to be
    // checked.
    CheckVerificationCodeBean checkVerificationCodeBean;

    @Override
    protected int getLayoutID() {
        return R.layout.forget_password;
    }

    @Override
    protected void onInit() {
        super.onInit();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.forgetPassWord);
        // The OKDialogLoader attached to rootView becomes the loader that shows the onLoading and
        // onLoadFailed messages.
        loaderController.setCustomLoader(new OKDialogLoader(context, rootView));
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText(getString(R.string.forgot_pass_word));
    }

    @Override
    protected void initListener() {
        super.initListener();

        leftBtn.setOnClickListener(v -> {
           back();
        });


        RxView.clicks(loginVeriCodeBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // These checks are separate ifs on the same label. Empty input fails only
                        // the first; an 11-character input fails only the second.
                        if (TextUtils.isEmpty(usernameInput.getText().toString())){
                            tv_national.setVisibility(View.VISIBLE);
                            tv_national.setText(R.string.National_id_isempty);
                        }
                        if (usernameInput.getText().length()>10){
                            tv_national.setVisibility(View.VISIBLE);
                            tv_national.setText(R.string.login_pass_more_10);
                        }
                        // A request goes out only for 1 to 10 characters: 10 passes and 11 is
                        // refused.
                        if (!TextUtils.isEmpty(usernameInput.getText().toString()) && usernameInput.getText().length()<=10){
                            onLoading(getString(R.string.loading) + "...");
                            // With no stored USER_TYPE this is 0, so the presenter sends the text
                            // as "userName". The empty password means no password key is sent.
                            int type = SharedPreferencesUtils.getParam(context, "USER_TYPE", 0);
                            presenterRouter.create(VeriCodeAPI.class).getCode(type,usernameInput.getText().toString(),"");
                        }
                    }
                });

        RxView.clicks(nextBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // else-if: empty input only sets the label. Input over 10 characters also
                        // opens a dialog built from the dia_send_code_error layout.
                        if (TextUtils.isEmpty(usernameInput.getText().toString())){
                            tv_national.setVisibility(View.VISIBLE);
                            tv_national.setText(R.string.National_id_isempty);
                        }else if (usernameInput.getText().length()>10){
                            showDialog(getString(R.string.login_pass_more_10),R.layout.dia_send_code_error);
                            tv_national.setVisibility(View.VISIBLE);
                            tv_national.setText(R.string.login_pass_more_10);
                        }
                        // The code is checked on its own, so both error labels can show after one
                        // tap.
                        if (TextUtils.isEmpty(loginVeriCodeInput.getText().toString())){
                            tv_code.setVisibility(View.VISIBLE);
                            tv_code.setText(R.string.sms_code_isempty);
                        }
                        // Same 1–10 character rule as the send button, plus a non-empty code; the
                        // loader starts only when all three hold.
                        if (!TextUtils.isEmpty(usernameInput.getText().toString()) && usernameInput.getText().length()<=10  &&
                                !TextUtils.isEmpty(loginVeriCodeInput.getText().toString()) ){

                            onLoading(getString(R.string.loading) + "...");
                            checkVerificationCodeBean = new CheckVerificationCodeBean();
                            checkVerificationCodeBean.setUserName(usernameInput.getText().toString());
                            checkVerificationCodeBean.setVerificationCode(loginVeriCodeInput.getText().toString());
                            presenterRouter.create(CheckVerificationCodeAPI.class).CheckVerificationCodeAPI(checkVerificationCodeBean);
                        }

                    }
                });

        // Runs on both gaining and losing focus. The label hides only when the field has text, so
        // an empty field keeps its error showing.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!TextUtils.isEmpty(usernameInput.getText())){
                    tv_national.setVisibility(View.GONE);
                }
            }
        });

        loginVeriCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!TextUtils.isEmpty(loginVeriCodeInput.getText())){
                    tv_code.setVisibility(View.GONE);
                }
            }
        });
    }



    @Override
    protected void initData() {
        super.initData();
    }
    @Override
    public void getCodeSuccess(CommonBAPEntity commonBAPEntity) {
        // The loader shows the server's msg as its success text.
        onLoadSuccess(commonBAPEntity.msg);

        // The button stays disabled for the 60 × 1000 = 60000 ms count. The finish listener
        // re-enables it and resets its text.
        loginVeriCodeBtn.setEnabled(false);
        new VeriCodeCounterController(loginVeriCodeBtn)
                .setCountTotal(60 * 1000L)
                .setOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean res) {
                        loginVeriCodeBtn.setText("Send SMS Code");
                        loginVeriCodeBtn.setEnabled(true);
                    }
                })
                .startCount();
    }

    @Override
    public void getCodeFailed(String errorMsg) {
        // Unlike the check failure below, this message is first passed through
        // ErrorMsgHelper.msgParse.
        onLoadFailed(ErrorMsgHelper.msgParse(errorMsg)+"");

    }

    @Override
    public void CheckVerificationCodeAPISuccess(CheckVerificationCodeEntity checkVerificationCodeEntity) {
        // The loader is closed before leaving, because the next screen is reached by route and not
        // by a loader callback.
        closeLoader();
        // The reset goes to the name checked here, which the login screen then shows.
        MyApplication.setUserName(usernameInput.getText().toString());
        Bundle bundle = new Bundle();
        // The entered SMS code travels under a key with the same string as the route name.
        bundle.putString("FORGET_PASSWORD_NEW",loginVeriCodeInput.getText().toString());
        IntentRouter.go(context,"FORGET_PASSWORD_NEW",bundle);
    }

    @Override
    public void CheckVerificationCodeAPIFailed(String errorMsg) {
        // The check's error text is shown as received, without ErrorMsgHelper parsing.
        onLoadFailed(errorMsg);
    }


    // The given layout must contain msgText and redBtn. The dialog is 250 dp wide, and its confirm
    // button has no listener of its own.
    private void showDialog(String msg,int id) {

        new CustomDialog(context)
             .layout(id, DisplayUtil.dip2px(250, context), ViewGroup.LayoutParams.WRAP_CONTENT)
             .optimizeCorners()
             .bindView(R.id.msgText, msg)
             .bindView(R.id.redBtn, getString(R.string.sure))
             .bindClickListener(R.id.redBtn, null, true)
             .show();

    }

}
