/*
 * Drives the login screen: it reads launch flags and stored preferences, reports a first install
 * and the first open of each day through presenters, checks username, password and SMS code before
 * asking presenters to send a code or log in, and picks the next screen from the login result.
 * Presenter requests are asynchronous, and their outcomes come back through the contract View
 * callbacks here, which close the loader dialog, store markers in shared preferences or navigate.
 * The user type, 0 or 1, is shared state: the switch link toggles it, it is saved under USER_TYPE,
 * sent with every code and login request, and chooses the main or facility destination.
 */
package com.vallator.mes.module_login.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.app.annotation.Presenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.mbap.utils.KeyboardUtil;
import com.vallator.mes.mbap.utils.PatternUtil;
import com.vallator.mes.mbap.utils.StatusBarUtils;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.mbap.view.CustomEditText;
import com.vallator.mes.mbap.view.CustomTextView;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.listener.OnAPIResultListener;
import com.vallator.mes.middleware.model.listener.OnSuccessListener;
import com.vallator.mes.middleware.ui.view.OKDialogLoader;
import com.vallator.mes.middleware.util.ChannelUtil;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.middleware.util.MyToast;
import com.vallator.mes.middleware.util.SystemUtil;
import com.vallator.mes.middleware.util.TextViewUtil;
import com.vallator.mes.module_login.BuildConfig;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.controller.PrivacyPageController;
import com.vallator.mes.module_login.controller.VeriCodeCounterController;
import com.vallator.mes.module_login.model.api.FristDownAPI;
import com.vallator.mes.module_login.model.api.FristOpenAPI;
import com.vallator.mes.module_login.model.api.LoginAPI;
import com.vallator.mes.module_login.model.api.MineAPI;
import com.vallator.mes.module_login.model.api.VeriCodeAPI;
import com.vallator.mes.module_login.model.bean.AppDownloadDTO;
import com.vallator.mes.module_login.model.bean.FristDownEntity;
import com.vallator.mes.module_login.model.contract.FristDownContract;
import com.vallator.mes.module_login.model.contract.FristOpenContract;
import com.vallator.mes.module_login.model.contract.LoginContract;
import com.vallator.mes.module_login.model.contract.MineContract;
import com.vallator.mes.module_login.model.contract.VeriCodeContract;
import com.vallator.mes.module_login.presenter.FristDownPresenter;
import com.vallator.mes.module_login.presenter.FristOpenPresenter;
import com.vallator.mes.module_login.presenter.LoginPresenter;
import com.vallator.mes.module_login.presenter.LogoutPresenter;
import com.vallator.mes.module_login.presenter.VeriCodePresenter;
import com.vallator.mes.push.controller.PushMessageController;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Controller({PushMessageController.class, PrivacyPageController.class})
@Presenter({LoginPresenter.class, LogoutPresenter.class, VeriCodePresenter.class, FristDownPresenter.class,
        FristOpenPresenter.class})
public class LoginActivity extends BaseControllerActivity implements LoginContract.View, MineContract.View, VeriCodeContract.View
        , FristDownContract.View, FristOpenContract.View {

    private static final String[] permissionsGroupWrite = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    // Each view field is bound by the tag string in its annotation rather than by a resource id.
    @BindByTag("changeUsertype")
    TextView changeUsertype;
    @BindByTag("loginBg")
    RelativeLayout loginBg;
    @BindByTag("loginLogo")
    ImageView loginLogo;
    @BindByTag("buildVersion")
    CustomTextView buildVersion;
    @BindByTag("loginCodeInfoWeb")
    TextView loginCodeInfoWeb;
    @BindByTag("loginCodeInfoFAQ")
    TextView loginCodeInfoFAQ;
    @BindByTag("usernameInput")
    CustomEditText usernameInput;
    @BindByTag("pwdInput")
    CustomEditText pwdInput;
    @BindByTag("loginVeriCodeInput")
    EditText loginVeriCodeInput;
    @BindByTag("loginVeriCodeBtn")
    TextView loginVeriCodeBtn;
    @BindByTag("forgetPassWord")
    TextView forgetPassWord;
    @BindByTag("loginBtn")
    ImageView loginBtn;
    @BindByTag("loginSetting")
    Button loginSetting;

    // Set from the launch intent; when true, onResume shows the invalid-login toast, back does not
    // exit the app, and dologinResult routes differently.
    private boolean loginInvalid;
    private boolean isFirstIn = false;
    // Set from the launch intent; when true, initView shows the stored ERROR_MSG in a dialog, and
    // with loginInvalid it lets a state 1 result go to password setting.
    private boolean forcedRetirementOrNot = false; // 强制退休
    // 0 means no override, so the layout's own logo and background stay.
    private int loginLogoId = 0; // LOGO id
    private int loginBgId = 0; // 背景 id
    private int RESOLVE_HINT = 1;
    // Installed as the custom loader in onInit; setNeedBtn is switched on for code requests and
    // off before a login success is shown.
    private OKDialogLoader mOKDialogLoader;
    private boolean isAgree = false;
    // 0 selects the user login and routes to "main" after login, 1 the facility operator login and
    // routes to "facility"; loaded from USER_TYPE in onInit.
    private int mUserType = 0;

    private AppDownloadDTO appDownloadDTO;


    @Override
    protected int getLayoutID() {
        return R.layout.ac_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title removal and full-screen flags come before super.onCreate because window features
        // must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onInit() {
        super.onInit();
        // Every extra defaults to false or 0, so a plain launch behaves as an ordinary login.
        forcedRetirementOrNot = getIntent().getBooleanExtra("FORCED_RETIREMENT_OR_NOT", false);
        loginInvalid = getIntent().getBooleanExtra("loginInvalid", false);
        isFirstIn = getIntent().getBooleanExtra("FIRST_LOGIN", false);
        loginLogoId = getIntent().getIntExtra("LOGIN_LOGO_ID", 0);
        loginBgId = getIntent().getIntExtra("LOGIN_BG_ID", 0);

        // Registers the dialog loader with the base loader controller so the onLoading and onLoad
        // calls below use it.
        mOKDialogLoader = new OKDialogLoader(context, rootView);
        loaderController.setCustomLoader(mOKDialogLoader);

        // An empty FRIST_DOWN value means the install has never been reported successfully; only
        // fristDownSuccess writes "yes", so a failed report is retried on every launch.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getParam(context, "FRIST_DOWN", ""))) {
            appDownloadDTO = new AppDownloadDTO();
            // Brand and model are joined with no separator, e.g. brand "abc" and model "X1" give
            // "abcX1".
            appDownloadDTO.setPhoneModel(getDeviceBrand() + getSystemModel());
            appDownloadDTO.setSystemType("Android");
            presenterRouter.create(FristDownAPI.class).fristDown(appDownloadDTO);
        }

        // FRIST_OPEN holds the date of the last successful report, so the open is reported at most
        // once per calendar day and retried on later launches after a failure.
        if (!SharedPreferencesUtils.getParam(context, "FRIST_OPEN", "").equals(getCalendar())) {
            presenterRouter.create(FristOpenAPI.class).fristOpen();
        }

        mUserType = SharedPreferencesUtils.getParam(context, "USER_TYPE", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint("CheckResult")
    @Override
    protected void initListener() {
        super.initListener();

        // throttleFirst lets through the first tap and drops any further taps within the next 2
        // seconds, which keeps one click from sending two login requests.
        RxView.clicks(loginBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(!checkInput()) return;
                    // A login needs a configured host; without one the user is told to set the
                    // location first, and no request is sent.
                    if (TextUtils.isEmpty(MyApplication.getHost())){
                        MyToast.showCenter(context, getString(R.string.login_must_setting_location), 2000);
                        return;
                    }
                    onLoading(getString(R.string.login_logging));
                    KeyboardUtil.hideKeyboard(context, pwdInput);
                    // Only the username is trimmed; the password and the code are sent exactly as
                    // typed.
                    presenterRouter.create(LoginAPI.class).dologin(mUserType,usernameInput.getContent().trim(),
                            pwdInput.getContent(),loginVeriCodeInput.getText().toString());
                });

        RxView.clicks(loginSetting)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> IntentRouter.go(LoginActivity.this, "NETWORK_SETTING"));

        RxView.clicks(loginVeriCodeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> getCode());

        getController(PushMessageController.class).setResultListener(new OnAPIResultListener<String>() {
            @Override
            public void onSuccess(String obj) {

            }

            @Override
            public void onFail(String message) {

            }
        });

        forgetPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.go(context, "FORGET_PASSWORD");
            }
        });

        // Flips the user type between 0 and 1; initUsertypeView then updates the label and logo
        // and saves the new value.
        changeUsertype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUserType == 0){
                    mUserType = 1;
                }else{
                    mUserType = 0;
                }
                initUsertypeView();
            }
        });
    }
    // Runs the first three checks of checkInput (username present, username pattern, password
    // present) but not the code or length checks, since no code exists yet when one is requested.
    private void getCode() {
        if (TextUtils.isEmpty(usernameInput.getInput().trim())) {
            showDialog(getString(R.string.login_name_empty),R.layout.dia_send_code_error );
            return;
        }
        if(!PatternUtil.checkUserName(usernameInput.getInput().trim())){
            showDialog(getString(R.string.login_name_pass_wrong),R.layout.dia_send_code_error );
            return;
        }

        if (TextUtils.isEmpty(pwdInput.getInput())) {
            showDialog(getString(R.string.login_pass_empty),R.layout.dia_send_code_error );
            return;
        }

        onLoading("Sending SMS Code");
        // Switches the loader to its button form for the code request; dologinSuccess switches it
        // back.
        mOKDialogLoader.setNeedBtn(true);
        presenterRouter.create(VeriCodeAPI.class).getCode(mUserType,usernameInput.getContent().trim(),pwdInput.getContent());
    }

    // The link text offers the other mode: with type 0 it offers the facility operator login, with
    // type 1 the user login. The choice is written to USER_TYPE on every call, including the one
    // in initView.
    private void initUsertypeView() {
        if(mUserType == 0){
            changeUsertype.setText(Html.fromHtml("<u>Facility Operator Login</u>"));
            loginLogo.setBackgroundResource(R.drawable.ic_login_user_logo);
        }else{
            changeUsertype.setText(Html.fromHtml("<u>User Login</u>"));
            loginLogo.setBackgroundResource(R.drawable.ic_login_fac_logo);
        }
        SharedPreferencesUtils.setParam(context, "USER_TYPE", mUserType);
    }

    @Override
    protected void initView() {
        super.initView();
        setSwipeBackEnable(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.transparent);

        // Runs before the inputs are set up so the label and logo match the type loaded in onInit.
        initUsertypeView();
        usernameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdInput.editText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Prefills the username stored by dologinResult after the last successful login.
        usernameInput.setInput(MBapApp.getUserName());
        pwdInput.setHint(context.getString(R.string.login_input_pass));
        usernameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        forgetPassWord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        if (loginLogoId != 0) {
            loginLogo.setImageResource(loginLogoId);
        }
        if (loginBgId != 0) {
            loginBg.setBackgroundResource(loginBgId);
        }

        buildVersion.setValue(" V" + BuildConfig.VERSION_NAME + "");
        forgetPassWord.setText(getString(R.string.forgot_pass_word) + "?");

        // The network setting button is hidden for the "pub" and "sandbox" channels only.
        if ("pub".equals(ChannelUtil.getChannel()) || "sandbox".equals(ChannelUtil.getChannel())) {
            loginSetting.setVisibility(View.GONE);
        }

        // The info text gets clickable spans found by substring search: the four-letter marker
        // spans indexOf to indexOf + 4, e.g. a marker at index 10 covers 10 to 14, and the
        // three-letter marker spans three characters. Without the three-letter marker only the
        // first span and its listener are set; with it, the start array, end array and listener
        // list are in the same order.
        String webText = getString(R.string.login_code_web);
        List<View.OnClickListener> clickListeners = new ArrayList<>();
        View.OnClickListener jhahClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.openBrowser(context, "https://www.clinic.example/en/new-coronavirus");
            }
        };
        clickListeners.add(jhahClick);

        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.openBrowser(context, "https://www.who.int/publications/i/item/considerations-for-public-health-and-social-measures-in-the-workplace-in-the-context-of-covid-19");
            }
        });

        if (webText.indexOf("WHO") == -1) {
            TextViewUtil.setSpan(loginCodeInfoWeb, webText, true, R.color.white, webText.indexOf("JHAH"), webText.indexOf("JHAH") + 4, 12, jhahClick);
        }else{
            TextViewUtil.setSpans(loginCodeInfoWeb, webText, true, R.color.white, new int[]{webText.indexOf("JHAH"),
                    webText.indexOf("WHO")}, new int[]{webText.indexOf("JHAH") + 4, webText.indexOf("WHO") + 3}, 12, clickListeners);
        }
        String faqText = getString(R.string.login_code_faq);
        // The FAQ span starts two characters after the first colon, skipping ": ", and runs to the
        // end; e.g. "FAQ: Help" has its colon at index 3, so the span covers "Help" from index 5.
        // With no colon indexOf gives -1, so the span starts at index 1.
        TextViewUtil.setSpan(loginCodeInfoFAQ, faqText, true, R.color.white, faqText.indexOf(":") + 2, faqText.length(), 12, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The URL is built at click time, so a host changed in settings after this screen
                // opened is used.
                bundle.putString("WEB_URL", MyApplication.getHost() + "/#/FAQ");
                bundle.putString("TITLE", "FAQ");
                bundle.putBoolean("HAS_TITLE", true);
                IntentRouter.go(context, "web", bundle);
            }
        });

        // Shown when the launch intent marks a forced sign-out, with the message saved under
        // ERROR_MSG.
        if (forcedRetirementOrNot) {
            String errorMsg = SharedPreferencesUtils.getParam(MBapApp.getAppContext(), "ERROR_MSG", "");
            if (errorMsg != null) {
                new CustomDialog(context)
                        .layout(R.layout.dia_send_code_error, DisplayUtil.dip2px(250f, context), ViewGroup.LayoutParams.WRAP_CONTENT)
                        .optimizeCorners()
                        .bindView(R.id.msgText, errorMsg)
                        .bindView(R.id.redBtn, getString(R.string.sure))
                        .bindClickListener(R.id.redBtn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, true)
                        .show();
            }

        }
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onBackPressed() {
        // With loginInvalid set, back only closes this screen; otherwise it also calls
        // MyApplication.exitApp.
        if (loginInvalid) {
            finish();
        } else {
            finish();
            MyApplication.exitApp();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume, not just the first, as long as the screen was opened with
        // loginInvalid.
        if (loginInvalid) {
            MyToast.showCenter(context, getString(R.string.login_logging_invaild), 2000);
        }
    }

    private void getPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        Observable.timer(10, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensureEach(permissionsGroupWrite))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                    }
                });
    }

    private boolean checkUsername() {
        if (TextUtils.isEmpty(usernameInput.getInput().trim())) {
            return true;
        }
        return false;
    }

    private boolean checkPwd() {
        if (TextUtils.isEmpty(pwdInput.getInput())) {
            return true;
        }
        return false;
    }

    // Checks run in a fixed order and stop at the first failure, which gets its own message
    // dialog: username empty after trimming, username pattern, password empty, code empty, then
    // username longer than 10 characters. The length check uses the untrimmed input, so "
    // abcdefghi" (11 characters) is rejected although its trimmed form has 9.
    private boolean checkInput() {
        if (TextUtils.isEmpty(usernameInput.getInput().trim())) {
            showDialog(getString(R.string.login_name_empty),R.layout.dia_send_code_error );
            return false;
        }

        if(!PatternUtil.checkUserName(usernameInput.getInput().trim())){
            showDialog(getString(R.string.login_name_pass_wrong),R.layout.dia_send_code_error );
            return false;
        }

        if (TextUtils.isEmpty(pwdInput.getInput())) {
            showDialog(getString(R.string.login_pass_empty),R.layout.dia_send_code_error );
            return false;
        }

        if (TextUtils.isEmpty(loginVeriCodeInput.getText().toString())) {
            showDialog(getString(R.string.login_code_empty),R.layout.dia_send_code_error );
            return false;
        }

        if(usernameInput.getInput().length() > 10){
            showDialog(getString(R.string.login_pass_more_10),R.layout.dia_send_code_error );
            return false;
        }

        return true;
    }


    // Turns off the loader button, shows the success text, and runs dologinResult only as the
    // loader's exit action, so navigation happens after the message.
    @Override
    public void dologinSuccess(AccountInfo entity) {
        mOKDialogLoader.setNeedBtn(false);
        onLoadSuccessAndExit(getString(R.string.login_login_succeed), () -> dologinResult(entity));
    }

    // Stores the login state and credentials, then routes by entity.state. On a normal login,
    // state 1 goes to password setting and any other state to the main screen. When loginInvalid
    // is set, state 1 goes to password setting only if forcedRetirementOrNot is also true;
    // otherwise it goes to the main screen.
    private void dologinResult(AccountInfo entity) {
        MBapApp.setIsLogin(true);
        MBapApp.setUserName(usernameInput.getInput().trim());
        MBapApp.setPassword(pwdInput.getInput());
        if (!loginInvalid) {
            if(entity.state == 1){
                goPWSetting();
            }else{
                goMain();
            }
        } else {
            if(forcedRetirementOrNot && entity.state == 1){
                goPWSetting();
            }else{
                goMain();
            }
        }
    }

    @Override
    public void dologinFailed(String errorMsg) {
        onLoadFailed(ErrorMsgHelper.msgParse(errorMsg));
    }

    private void doLogout() {
        presenterRouter.create(MineAPI.class).logout();
    }

    // The destination depends on the user type at login time; finish removes the login screen so
    // back does not return to it.
    private void goMain() {

        if(mUserType == 0){
            IntentRouter.go(context, "main");
        }else{
            IntentRouter.go(context, "facility");
        }
        finish();
    }

    // FIRST_LOGIN true tells the password setting screen it was opened straight after login; the
    // login screen is then closed.
    private void goPWSetting(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("FIRST_LOGIN",true);
        IntentRouter.go(context, "PASSWORD_SETTING",bundle);
        finish();

    }

    @Override
    public void logoutSuccess() {
        // Logout results are only logged; nothing on screen changes.
        LogUtil.d("" + getString(R.string.login_out_succeed));
    }

    @Override
    public void logoutFailed(String errorMsg) {
        LogUtil.d("" + getString(R.string.login_out_fail));

    }

    // After a code is sent, the button is disabled and a new counter runs for 60000 ms (60
    // seconds); when it ends, the button text is reset to "Send Code" and the button is enabled
    // again.
    @Override
    public void getCodeSuccess(CommonBAPEntity entity) {
        onLoadSuccess(entity.msg);
        loginVeriCodeBtn.setEnabled(false);
        VeriCodeCounterController veriCodeCounterController = new VeriCodeCounterController(loginVeriCodeBtn);
        veriCodeCounterController.setCountTotal(60000L).setOnSuccessListener(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                loginVeriCodeBtn.setText("Send Code");
                loginVeriCodeBtn.setEnabled(true);
            }
        }).startCount();

    }

    @Override
    public void getCodeFailed(String errorMsg) {
        // The raw error is passed through ErrorMsgHelper.msgParse before it is shown in the
        // loader.
        onLoadFailed(""+ErrorMsgHelper.msgParse(errorMsg));

    }

    @Override
    public void fristDownSuccess(FristDownEntity entity) {
        // Writing "yes" makes the check in onInit skip the install report on later launches.
        SharedPreferencesUtils.setParam(context,"FRIST_DOWN","yes");
    }

    @Override
    public void fristDownFailed(String errorMsg) {
        ToastUtils.show(context,errorMsg);
    }

    @Override
    public void fristOpenSuccess(FristDownEntity entity) {
        // Stores today's date so onInit skips the open report until the date changes.
        SharedPreferencesUtils.setParam(context,"FRIST_OPEN",getCalendar());
    }

    @Override
    public void fristOpenFailed(String errorMsg) {
        ToastUtils.show(context,errorMsg);
    }

    // Builds a year-month-day string with no zero padding; the month gets 1 added because Calendar
    // months start at 0, so month index 2, day 5 gives "YYYY-3-5".
    private String getCalendar() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH) + 1)+"-"+c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取手机系统型号 手机系统型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }


    /**
     * 手机品牌（厂商）
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }


    // Scans for runs of digits and dots and returns the last run that is exactly four characters
    // long, or "" if there is none; e.g. "code 1234 ref 56789" gives "1234", because "56789" has
    // five characters.
    public static String getDynamicPassword(String str) {
        Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");
        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword ="";
        while (m.find()) {
            if(m.group().length()==4){
                System.out.print(m.group());
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

    // Shows a 250 dp wide, content-height dialog from the given layout, puts the message in
    // msgText and the OK label on redBtn, which has no click action of its own.
    private void showDialog(String msg,int layoutId){
        new CustomDialog(context)
                .layout(layoutId, DisplayUtil.dip2px(250f, context), ViewGroup.LayoutParams.WRAP_CONTENT)
                .optimizeCorners()
                .bindView(R.id.msgText,msg)
                .bindView(R.id.redBtn, getString(R.string.sure))
                .bindClickListener(R.id.redBtn, null, true)
                .show();
    }

}
