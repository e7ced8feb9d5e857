/*
 * Lets a logged-in user set a new password, confirmed by an SMS verification code. The user types
 * the new password twice and the code. Focus listeners give inline feedback through the tv_
 * labels, and the confirm button repeats every check before calling PasswordAPI.saveNewPwd. The
 * code button asks for two matching passwords, then requests a code through VeriCodeAfterLoginAPI
 * and stays disabled during a 60-second countdown. Results come back through the two contract View
 * callbacks, and the user type read in onInit is sent with both requests.
 */
package com.vallator.mes.module_login.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BasePresenterActivity;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.utils.StatusBarUtils;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.mbap.view.CustomEditText;
import com.vallator.mes.mbap.view.CustomImageButton;
import com.vallator.mes.mbap.view.CustomVerticalEditText;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.listener.OnSuccessListener;
import com.vallator.mes.middleware.ui.view.OKDialogLoader;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.controller.VeriCodeCounterController;
import com.vallator.mes.module_login.model.api.PasswordAPI;
import com.vallator.mes.module_login.model.api.VeriCodeAfterLoginAPI;
import com.vallator.mes.module_login.model.contract.PasswordContract;
import com.vallator.mes.module_login.model.contract.VeriCodeAfterLoginContract;
import com.vallator.mes.module_login.presenter.PasswordPresenter;
import com.vallator.mes.module_login.presenter.VeriCodeAfterLoginPersenter;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Presenter({PasswordPresenter.class, VeriCodeAfterLoginPersenter.class})
public class PasswdSettingActivity extends BasePresenterActivity implements PasswordContract.View, VeriCodeAfterLoginContract.View {

    // Each negative lookahead rejects a password built from too few character kinds: no symbol, no
    // uppercase, no digit, or no lowercase. A match therefore needs all four kinds and at least 4
    // characters, with underscore counting as the symbol. For example "Abc1!" matches, while
    // "Abc12" fails the first lookahead.
    private static final String PASSWORD_REGEX = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9_\\W]{4,}$";

    @BindByTag("leftBtn")
    CustomImageButton leftBtn;
    @BindByTag("rightBtn")
    CustomImageButton rightBtn;
    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("titleLayout")
    RelativeLayout titleLayout;
    @BindByTag("newPasswd")
    CustomVerticalEditText newPasswd;
    @BindByTag("tv_newPasswd")
    TextView tv_newPasswd;
    @BindByTag("newPasswdRe")
    CustomVerticalEditText newPasswdRe;
    @BindByTag("tv_newPasswdRe")
    TextView tv_newPasswdRe;
    @BindByTag("veriCode")
    CustomVerticalEditText veriCode;
    @BindByTag("veriCodeBtn")
    TextView veriCodeBtn;
    @BindByTag("tv_code")
    TextView tv_code;
    @BindByTag("confirmBtn")
    TextView confirmBtn;
    @BindByTag("passwordEditLayout")
    LinearLayout passwordEditLayout;
    @BindByTag("submit")
    Button submit;
    @BindByTag("passwordInfoLayout")
    LinearLayout passwordInfoLayout;
    @BindByTag("oldPasswd")
    CustomEditText oldPasswd;

    // Set from the FIRST_LOGIN intent extra in onInit; initView reads it, so onInit must run
    // first.
    private boolean isFirstLogin = false;
    // User type read from shared preferences, default 0, and passed to both the code request and
    // the password save.
    private int mUserType = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.ac_passwd_setting;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // A missing extra counts as not a first login, so the back button stays visible.
        isFirstLogin = getIntent().getBooleanExtra("FIRST_LOGIN", false);
        // Replaces the default loader so showLoader, onLoading and the result callbacks use an
        // OKDialogLoader over this screen's root view.
        loaderController.setCustomLoader(new OKDialogLoader(context, rootView));
        mUserType = SharedPreferencesUtils.getParam(context,
                "USER_TYPE", 0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        leftBtn.setOnClickListener(view -> {
            back();
        });

        // Runs on every focus change, gaining or losing, since hasFocus is not read, so the label
        // refreshes both when the user enters and when they leave the field.
        newPasswd.editText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Pattern pattern = Pattern.compile(PASSWORD_REGEX);
                Matcher matcher = pattern.matcher(newPasswd.getContent());

                // An empty field shows the empty message and returns before the format message, so
                // only one text ever appears in tv_newPasswd.
                if (TextUtils.isEmpty(newPasswd.getContent())) {
                    tv_newPasswd.setVisibility(View.VISIBLE);
                    tv_newPasswd.setText(context.getString(R.string.login_new_pass_empty));
                    return;
                }
                if (!matcher.matches()) {
                    tv_newPasswd.setVisibility(View.VISIBLE);
                    tv_newPasswd.setText(R.string.pass_word_isright);
                } else {
                    tv_newPasswd.setVisibility(View.GONE);
                }

                // This only clears a stale mismatch message once the passwords agree again;
                // showing the mismatch is left to the confirm-field listener and the buttons.
                if (newPasswd.getContent().equals(newPasswdRe.getContent())) {
                    tv_newPasswdRe.setVisibility(View.GONE);
                }
            }
        });
        newPasswdRe.editText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The empty message takes priority over the mismatch check, so a blank confirm
                // field never reports "different".
                if (TextUtils.isEmpty(newPasswdRe.getContent())) {
                    tv_newPasswdRe.setVisibility(View.VISIBLE);
                    tv_newPasswdRe.setText(context.getString(R.string.login_again_new_pass_empty));
                } else {
                    if (!newPasswd.getContent().equals(newPasswdRe.getContent())) {
                        tv_newPasswdRe.setVisibility(View.VISIBLE);
                        tv_newPasswdRe.setText(context.getString(R.string.two_passwords_differen));
                    } else {
                        tv_newPasswdRe.setVisibility(View.GONE);
                    }
                }

            }
        });
        veriCode.editText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only emptiness is checked here; the numeric input type and 4-character limit set
                // in initView cover the rest.
                if (TextUtils.isEmpty(veriCode.getContent())) {
                    tv_code.setVisibility(View.VISIBLE);
                    tv_code.setText(context.getString(R.string.login_code_empty));
                } else {
                    tv_code.setVisibility(View.GONE);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // None of these checks returns early, so one click can show every applicable
                // message at once. The gate below decides on its own whether to submit.
                if (TextUtils.isEmpty(newPasswd.getContent())){
                    tv_newPasswd.setVisibility(View.VISIBLE);
                    tv_newPasswd.setText(context.getString(R.string.login_new_pass_empty));
                }
                if (TextUtils.isEmpty(newPasswdRe.getContent())) {
                    tv_newPasswdRe.setVisibility(View.VISIBLE);
                    tv_newPasswdRe.setText(context.getString(R.string.login_again_new_pass_empty));
                }
                if (TextUtils.isEmpty(veriCode.getContent())) {
                    tv_code.setVisibility(View.VISIBLE);
                    tv_code.setText(context.getString(R.string.login_code_empty));
                }
                // Two empty fields compare equal, so this adds no mismatch message then. The empty
                // messages above already cover that case.
                if (!newPasswd.getContent().equals(newPasswdRe.getContent())) {
                    tv_newPasswdRe.setVisibility(View.VISIBLE);
                    tv_newPasswdRe.setText(context.getString(R.string.two_passwords_differen));
                }
                // The format message is skipped for an empty field so it does not replace the
                // empty message set above.
                if (!TextUtils.isEmpty(newPasswd.getContent()) && !newPasswd.getContent().matches(PASSWORD_REGEX)) {
                    tv_newPasswd.setVisibility(View.VISIBLE);
                    tv_newPasswd.setText(R.string.pass_word_isright);
                }
                // Submission is gated on the three fields being non-empty, on the new password's
                // format and on the two passwords being equal.
                if (!TextUtils.isEmpty(newPasswd.getContent())
                && newPasswd.getContent().matches(PASSWORD_REGEX)
                && !TextUtils.isEmpty(newPasswdRe.getContent())
                && !TextUtils.isEmpty(veriCode.getContent())
                && newPasswd.getContent().equals(newPasswdRe.getContent())) {
                    // The loader stays up until saveNewPwdSuccess or saveNewPwdFailed closes it.
                    loaderController.showLoader(getString(R.string.login_replacing_pass) + "...");
                    presenterRouter.create(PasswordAPI.class).saveNewPwd(mUserType, newPasswd.getContent(), veriCode.getContent());
                }

            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.themeColor);
        titleText.setText(getString(R.string.login_replace_pass));
        // Both password fields get a masking transformation as well as the password input type, so
        // typed characters are hidden.
        newPasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswd.editText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPasswdRe.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswdRe.editText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        veriCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code field takes digits only, at most 4 of them.
        veriCode.setMaxLength(4);
        // On a first login the back button is hidden, leaving confirm as the only way forward.
        // INVISIBLE keeps its space, so the title layout does not shift.
        if (isFirstLogin) {
            leftBtn.setVisibility(View.INVISIBLE);
        }

        // throttleFirst passes the first click and drops any further clicks in the next 200 ms, so
        // a double tap sends one request.
        RxView.clicks(veriCodeBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (TextUtils.isEmpty(newPasswd.getContent())){
                            tv_newPasswd.setVisibility(View.VISIBLE);
                            tv_newPasswd.setText(context.getString(R.string.login_new_pass_empty));
                        }
                        if (TextUtils.isEmpty(newPasswdRe.getContent())) {
                            tv_newPasswdRe.setVisibility(View.VISIBLE);
                            tv_newPasswdRe.setText(context.getString(R.string.login_again_new_pass_empty));
                        } else {
                            if (!newPasswd.getContent().equals(newPasswdRe.getContent())) {
                                tv_newPasswdRe.setVisibility(View.VISIBLE);
                                tv_newPasswdRe.setText(context.getString(R.string.two_passwords_differen));
                            }
                        }
                        // A code request needs two equal, non-empty passwords but does not check
                        // the password format. For example, "abc" typed twice is enough to request
                        // a code.
                        if (!TextUtils.isEmpty(newPasswd.getContent())
                                && !TextUtils.isEmpty(newPasswdRe.getContent())
                                && newPasswd.getContent().equals(newPasswdRe.getContent())) {
                            onLoading("Send SMS code");
                            // The code is sent to the logged-in user name, with an empty string as
                            // the last argument.
                            presenterRouter.create(VeriCodeAfterLoginAPI.class).sendVerificationCodeAfterLogin(mUserType, MyApplication.getUserName(), "");
                        }

                    }
                });
    }


    // Closes the save loader and shows a 250 dp wide success dialog. Its button ends the session.
    @Override
    public void saveNewPwdSuccess(CommonBAPEntity commonBAPEntity) {
        closeLoader();
        //弹出对话框
        new CustomDialog(context)
                .layout(R.layout.dia_send_code_right, DisplayUtil.dip2px(250, context), ViewGroup.LayoutParams.WRAP_CONTENT)
                .optimizeCorners()
                .bindView(R.id.msgText, getString(R.string.change_password_success))
                .bindView(R.id.redBtn, getString(R.string.sure))
                .bindClickListener(R.id.redBtn, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AccountInfo accountInfo = MyApplication.getAccountInfo();
                        // State 1 is cleared to 0 both in memory and in the database through
                        // insertOrReplace, so the change outlasts the app exit below.
                        if (accountInfo.state == 1) {
                            accountInfo.state = 0;
                            MyApplication.setAccountInfo(accountInfo);
                            MyApplication.dao().getAccountInfoDao().insertOrReplace(accountInfo);
                        }
                        // Routing to login starts before the app exits and this screen finishes,
                        // so the user lands on the login screen.
                        IntentRouter.go(context, "login");
                        MyApplication.exitApp();
                        finish();
                    }
                }, true)
                .show();
    }

    @Override
    public void saveNewPwdFailed(String errorMsg) {
        // The raw server error passes through ErrorMsgHelper.msgParse before the loader shows it
        // as a failure.
        onLoadFailed(ErrorMsgHelper.msgParse(errorMsg));
    }

    // Shows the server message, then disables the button so no second code can be requested during
    // the countdown.
    @Override
    public void sendVerificationCodeAfterLoginSuccess(CommonBAPEntity commonBAPEntity) {

        onLoadSuccess(commonBAPEntity.msg);

        veriCodeBtn.setEnabled(false);

        // The total is 60 * 1000 = 60000 ms. When the counter reports back, the button text is
        // reset and the button is enabled again.
        new VeriCodeCounterController(veriCodeBtn).setCountTotal(60 * 1000)
                .setOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        veriCodeBtn.setText("Send Code");
                        veriCodeBtn.setEnabled(true);
                    }
                })
                .startCount();
    }

    @Override
    public void sendVerificationCodeAfterLoginFailed(String errorMsg) {
        // Concatenating with an empty string turns the parsed message into a String before the
        // loader shows it.
        onLoadFailed(""+ErrorMsgHelper.msgParse(errorMsg));
    }

    // Shows the given text in a 250 dp wide dialog built from the error layout. Its confirm button
    // has no click listener of its own.
    private void showDialog(String str) {
        new CustomDialog(context)
                .layout(R.layout.dia_send_code_error, DisplayUtil.dip2px(250, context), ViewGroup.LayoutParams.WRAP_CONTENT)
                .optimizeCorners()
                .bindView(R.id.msgText, str)
                .bindView(R.id.redBtn, getString(R.string.sure))
                .bindClickListener(R.id.redBtn, null, true)
                .show();
    }
}
