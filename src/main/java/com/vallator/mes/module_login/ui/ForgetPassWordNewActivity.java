/*
 * Runs the second step of a password reset: it collects a new password twice, checks it, and
 * submits it with the verification code passed in through the launching intent. initData stores
 * that code, and initListener wires the checks that run when a field changes focus, plus a
 * throttled submit that repeats them. Submitting shows a loader and asks the presenter from
 * presenterRouter to send the request, and the presenter answers through ForgotPwdSuccess or
 * ForgotPwdFailed, both of which close that loader. On success a dialog resets the saved account
 * state and then routes to login.
 */
package com.vallator.mes.module_login.ui;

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
import com.vallator.mes.mbap.utils.StatusBarUtils;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.mbap.view.CustomImageButton;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.ui.view.OKDialogLoader;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.model.api.ForgotPwdAPI;
import com.vallator.mes.module_login.model.contract.ForgotPwdContract;
import com.vallator.mes.module_login.presenter.ForgotPwdPresenter;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Presenter(value = {ForgotPwdPresenter.class})
public class ForgetPassWordNewActivity extends BaseControllerActivity implements ForgotPwdContract.View {

    // Each negative lookahead rejects the string if it lacks one class: a non-word symbol, an
    // uppercase letter, a digit or a lowercase letter. An underscore satisfies any of the four.
    // The final class then demands at least four characters, so "Ab1!" passes while "Ab12" fails
    // for having no symbol.
    private static final String PASSWORD_REGEX = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)" +
            "(?![A-Z0-9\\W]+$)[a-zA-Z0-9_\\W]{4,}$";

    @BindByTag("titleLayout")
    RelativeLayout titleLayout;
    @BindByTag("rightBtn")
    CustomImageButton rightBtn;
    @BindByTag("leftBtn")
    CustomImageButton leftBtn;

    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("newPassword")
    EditText newPassword;
    @BindByTag("newPasswdAgain")
    EditText newPasswdAgain;
    @BindByTag("nextBtn")
    TextView nextBtn;
    @BindByTag("tv_newPasswd")
    TextView tv_newPasswd;
    @BindByTag("tv_newPasswdRe")
    TextView tv_newPasswdRe;

    private String veriCode;//验证码

    @Override
    protected int getLayoutID() {
        return R.layout.forget_password_new;
    }

    @Override
    protected void onInit() {
        super.onInit();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.forgetPassWord);
        // Swapping in this loader makes onLoading, closeLoader and onLoadFailed show their dialog
        // over rootView.
        loaderController.setCustomLoader(new OKDialogLoader(context,rootView));
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText(getString(R.string.forgot_pass_word));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The back arrow only leaves the screen and sends nothing.
        leftBtn.setOnClickListener(v -> back());

        // throttleFirst passes only the first click in each 200 ms window, so a double tap cannot
        // send the reset request twice.
        RxView.clicks(nextBtn).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The two fields are checked on their own, so both error labels can appear
                        // together. Nothing in this handler hides a label; only the focus
                        // listeners below do.
                        if (TextUtils.isEmpty(newPassword.getText().toString())) {
                            tv_newPasswd.setVisibility(View.VISIBLE);
                            tv_newPasswd.setText(R.string.new_password_isempty);
                        }
                        if (TextUtils.isEmpty(newPasswdAgain.getText().toString())) {
                            tv_newPasswdRe.setVisibility(View.VISIBLE);
                            tv_newPasswdRe.setText(R.string.new_confirm_isempty);
                        } else if (!newPassword.getText().toString().equals(newPasswdAgain.getText().toString())) {
                            tv_newPasswdRe.setVisibility(View.VISIBLE);
                            tv_newPasswdRe.setText(R.string.two_passwords_differen);
                        }

                        // The pattern message is shown only for a non-empty value, so it never
                        // overwrites the empty-field message set above.
                        if (!TextUtils.isEmpty(newPassword.getText().toString())
                                && !newPassword.getText().toString().matches(PASSWORD_REGEX)) {
                            tv_newPasswd.setVisibility(View.VISIBLE);
                            tv_newPasswd.setText(R.string.pass_word_isright);
                        }

                        // Emptiness, the strength pattern and equality gate the request.
                        if (!TextUtils.isEmpty(newPassword.getText().toString()) &&
                                newPassword.getText().toString().matches(PASSWORD_REGEX) &&
                                !TextUtils.isEmpty(newPasswdAgain.getText().toString()) &&
                                newPassword.getText().toString()
                                        .equals(newPasswdAgain.getText().toString())) {
                            // The loader stays open until the presenter calls ForgotPwdSuccess or
                            // ForgotPwdFailed.
                            onLoading(ForgetPassWordNewActivity.this.getString(R.string.modifying_password) + "...");
                            // The confirm field is sent, which equals the first field once the
                            // check above passes, with the SMS code checked on the screen before.
                            presenterRouter.create(ForgotPwdAPI.class).ForgotPwd(newPasswdAgain.getText().toString(), veriCode);
                        }
                    }
                });

        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is never read, so this check runs both when the field gains focus and
                // when it loses it.
                Pattern pattern = Pattern.compile(PASSWORD_REGEX);
                Matcher matcher = pattern.matcher(newPassword.getText());
                if (TextUtils.isEmpty(newPassword.getText().toString())) {
                    tv_newPasswd.setVisibility(View.VISIBLE);
                    tv_newPasswd.setText(R.string.new_password_isempty);
                    // Returning here leaves the confirm field's label exactly as it was.
                    return;
                } else if (!matcher.matches()) {
                    tv_newPasswd.setVisibility(View.VISIBLE);
                    tv_newPasswd.setText(R.string.pass_word_isright);
                } else {
                    tv_newPasswd.setVisibility(View.GONE);
                }

                // A match only hides the confirm error, even when the password fails the pattern.
                // Showing a mismatch is left to the confirm field's own listener and to the submit
                // handler.
                if (newPassword.getText().toString().equals(newPasswdAgain.getText().toString())) {
                    tv_newPasswdRe.setVisibility(View.GONE);
                }
            }
        });
        newPasswdAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same three outcomes as the submit check, but a matching confirm value also
                // hides its label here.
                if (TextUtils.isEmpty(newPasswdAgain.getText().toString())) {
                    tv_newPasswdRe.setVisibility(View.VISIBLE);
                    tv_newPasswdRe.setText(R.string.new_confirm_isempty);
                } else if (!newPassword.getText().toString().equals(newPasswdAgain.getText().toString())) {
                    tv_newPasswdRe.setVisibility(View.VISIBLE);
                    tv_newPasswdRe.setText(R.string.two_passwords_differen);
                } else {
                    tv_newPasswdRe.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // getStringExtra gives null when the launching intent lacks this extra, and that null is
        // then sent as the code.
        veriCode = getIntent().getStringExtra("FORGET_PASSWORD_NEW");
    }

    private void showDialog(String msg, int layoutRsId) {
        new CustomDialog(context).layout(layoutRsId, DisplayUtil.dip2px(250, context), ViewGroup.LayoutParams.WRAP_CONTENT)
                .optimizeCorners()
                .bindView(R.id.msgText, msg)
                .bindView(R.id.redBtn, getString(R.string.sure))
                .bindClickListener(R.id.redBtn, null, true)
                .show();

    }

    @Override
    public void ForgotPwdSuccess(CommonBAPEntity commonBAPEntity) {
        // This closes the loader opened on submit before the success dialog appears.
        closeLoader();
        new CustomDialog(context).layout(R.layout.dia_send_code_right, DisplayUtil.dip2px(250, context),
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .optimizeCorners()
                .bindView(R.id.msgText, getString(R.string.change_password_success))
                .bindView(R.id.redBtn, getString(R.string.sure))
                .bindClickListener(R.id.redBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountInfo accountInfo = MyApplication.getAccountInfo();
                        // An account saved with state 1 is switched to 0 both in memory and in the
                        // database through insertOrReplace, so later reads from either place
                        // agree. When there is no account, or its state is anything else, it is
                        // left untouched.
                        if (accountInfo != null && accountInfo.state == 1) {
                            accountInfo.state = 0;
                            MyApplication.setAccountInfo(accountInfo);
                            MyApplication.dao().getAccountInfoDao().insertOrReplace(accountInfo);
                        }
                        // Navigation happens only when the dialog's button is tapped, not as soon
                        // as the request succeeds.
                        IntentRouter.go(context, "login");
                    }
                    }, true)
                .show();
    }

    @Override
    public void ForgotPwdFailed(String err) {
        // The server's error text reaches the user through the loader's failure display, which
        // also ends the loading state.
        onLoadFailed(err);
    }
}
