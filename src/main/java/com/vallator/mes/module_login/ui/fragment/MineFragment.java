/*
 * Builds the account screen, with rows for logout, update check, cache size, settings pages, email
 * contact, FAQ and dependents. The user type is read from shared preferences in onInit. initView
 * then shows or hides rows by login state, distribution channel and the account's userType, and
 * initListener wires each row to a route, email, web page or action. Logout asks for confirmation
 * first, then sends LogoutAPI through presenterRouter, and the result comes back in logoutSuccess
 * or logoutFailed. Each time the fragment becomes visible for user type 0, the health code is
 * fetched, and a color of -1 opens the health-edit web page.
 */
package com.vallator.mes.module_login.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.common.view.base.fragment.BaseControllerFragment;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.view.CustomArrowView;
import com.vallator.mes.mbap.view.CustomCacheView;
import com.vallator.mes.mbap.view.CustomCircleTextImageView;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.controller.BuildVersionController;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.util.ChannelUtil;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.middleware.util.SystemUtil;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.model.api.HealthAPI;
import com.vallator.mes.module_login.model.api.LogoutAPI;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;
import com.vallator.mes.module_login.model.contract.HealthContract;
import com.vallator.mes.module_login.model.contract.MineContract;
import com.vallator.mes.module_login.presenter.HealthPresenter;
import com.vallator.mes.module_login.presenter.LogoutPresenter;

/**
 * 我的页面
 */
@Presenter({LogoutPresenter.class, HealthPresenter.class})
public class MineFragment extends BaseControllerFragment implements MineContract.View, View.OnClickListener, HealthContract.View {

    // Created from rootView in initView, started by a mineUpdate click, and released in onDestroy.
    private BuildVersionController mBuildVersionController;
    // Stays -2 until getMyHealthCodeSuccess stores a received color; goWeb replaces it with the
    // stored HEALTH_CODE preference, which also defaults to -2.
    private int healthCode = -2;
    // Read once in onInit and used by onResume to choose which ID line to show.
    private int mUserType = 0;

    @BindByTag("logout")
    Button logout;

    @BindByTag("mineUpdate")
    CustomArrowView mineUpdate;

    @BindByTag("mineAbout")
    CustomArrowView mineAbout;

    @BindByTag("mineClear")
    CustomCacheView mineClear;
    @BindByTag("mineNetSettings")
    CustomArrowView mineNetSettings;

    // Has no BindByTag, so initView looks it up by id; that must happen before initListener sets
    // its click listener.
    CustomCircleTextImageView mineUserIcon;

    @BindByTag("mineUserName")
    TextView mineUserName;

    @BindByTag("mineIdNumer")
    TextView mineIdNumer;

    @BindByTag("minePWSettings")
    CustomArrowView minePWSettings;

    @BindByTag("mineUserLayout")
    RelativeLayout mineUserLayout;

    @BindByTag("mineSuggestion")
    CustomArrowView mineSuggestion;

    @BindByTag("technicalSupport")
    CustomArrowView technicalSupport;

    @BindByTag("mineFAQ")
    CustomArrowView mineFAQ;

    @BindByTag("mineDependents")
    CustomArrowView mineDependents;

    private Uri uri;

    @Override
    protected int getLayoutID() {
        return R.layout.frag_mine;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Because this is read here and not in onResume, a later change to USER_TYPE only shows up
        // after the fragment is created again.
        mUserType = SharedPreferencesUtils.getParam(context,"USER_TYPE", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        mineUserIcon = rootView.findViewById(R.id.mineUserIcon);
        mBuildVersionController = new BuildVersionController(rootView);
        // The password row is only made visible here; when not logged in it keeps the visibility
        // set in the layout.
        if (MyApplication.isIsLogin()) {
            minePWSettings.setVisibility(View.VISIBLE);
        }
        // For the channel "pub", the cache and network-settings rows are hidden, so their click
        // listeners can't be reached.
        if ("pub".equals(ChannelUtil.getChannel())){
            mineClear.setVisibility(View.GONE);
            mineNetSettings.setVisibility(View.GONE);
        }

        AccountInfo accountInfo = MyApplication.getAccountInfo();
        // A null account or any userType other than "staff" hides the dependents row.
        if(accountInfo != null && "staff".equals(accountInfo.userType)){
            mineDependents.setVisibility(View.VISIBLE);
        } else {
            mineDependents.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The red button sends the logout request, whose outcome arrives in logoutSuccess or
        // logoutFailed; the gray button has no action of its own.
        logout.setOnClickListener(v -> {
            new CustomDialog(context)
                    .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                    .optimizeCorners()
                    .bindView(R.id.msgText, getResources().getString(R.string.login_out_warning))
                    .bindView(R.id.redBtn, getString(R.string.sure))
                    .bindView(R.id.grayBtn, getString(R.string.cancel))
                    .bindClickListener(R.id.redBtn,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    presenterRouter.create(LogoutAPI.class).logout();
                                }
                            }, true)
                    .bindClickListener(R.id.grayBtn, null, true)
                    .show();
        });

        // These five rows share onClick, which dispatches on the view id; the other rows use their
        // own lambdas.
        mineClear.setOnClickListener(this);
        mineUpdate.setOnClickListener(this);

        mineNetSettings.setOnClickListener(this);
        minePWSettings.setOnClickListener(this);
        mineAbout.setOnClickListener(this);
        mineUserIcon.setOnClickListener(v -> IntentRouter.go(context, "MIME"));

        mineSuggestion.setOnClickListener(v-> {
            // The suggestion and technical-support rows each open an email to their own fixed
            // address through SystemUtil.
            SystemUtil.sendEmail(context,"user-service@mail.example");
        });

        technicalSupport.setOnClickListener(v-> {
            SystemUtil.sendEmail(context,"tech-contact@mail.example");
        });

        mineFAQ.setOnClickListener(v ->{
            Bundle bundle = new Bundle();
            // The URL is the host plus a hash route; for example, a host "H" gives "H/#/FAQ".
            bundle.putString("WEB_URL", MyApplication.getHost() + "/#/FAQ");
            bundle.putString("TITLE","FAQ");
            bundle.putBoolean("HAS_TITLE", true);
            IntentRouter.go(context, "web", bundle);
        });


        mineDependents.setOnClickListener(v ->{
            Bundle bundle = new Bundle();
            // The dependents page opens without a title bar and with no TITLE entry, unlike the
            // FAQ page.
            bundle.putString("WEB_URL", MyApplication.getHost() + "/#/Dependents");
            bundle.putBoolean("HAS_TITLE", false);
            IntentRouter.go(context, "web", bundle);
        });
    }

    @Override
    protected void initData() {
        super.initData();

    }

    // Any exception while measuring is printed and swallowed, so the row keeps showing the last
    // size it was given.
    private void updateCacheSize() {
        try {
            String totalCacheSize = com.vallator.mes.mbap.utils.SystemUtil.getTotalCacheSize(context);
            mineClear.setCacheSize(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCacheSize();
        // Name and ID are refreshed on every resume, so changes made on other screens appear when
        // the user returns here.
        mineUserName.setText(MyApplication.getAccountInfo().getStaffName());
        // User type 0 shows the raw idNumber; any other value shows the national ID behind a fixed
        // label.
        if(mUserType == 0) {
            mineIdNumer.setText(MyApplication.getAccountInfo().idNumber);
        } else {
            mineIdNumer.setText("National ID/Iqama:"+ MyApplication.getAccountInfo().getNationalId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBuildVersionController.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mineNetSettings) {//网络设置
            LogUtil.d("mineNetSettings");
            IntentRouter.go(context, "NETWORK_SETTING");
        } else if (v.getId() == R.id.minePWSettings) {//密码设置
            LogUtil.d("minePWSettings");
            IntentRouter.go(context, "PASSWORD_SETTING");
        } else if (v.getId() == R.id.mineAbout) {//关于
            LogUtil.d("mineAbout");
            IntentRouter.go(context, "ABOUT");
        } else if (v.getId() == R.id.mineClear) {
            // The size is recomputed right after clearing so the row shows the new total.
            com.vallator.mes.mbap.utils.SystemUtil.clearAllCache(context);
            updateCacheSize();
        } else if (v.getId() == R.id.mineUpdate) {
            mBuildVersionController.initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This reads USER_TYPE from preferences again rather than using mUserType; only type 0
        // triggers the health-code fetch, once each time the fragment is shown.
        if (!hidden && SharedPreferencesUtils.getParam(context, "USER_TYPE", 0)==0){
            presenterRouter.create(HealthAPI.class).getMyHealthCode();
        }

    }

    @Override
    public void logoutSuccess() {
        // After the success message, this opens login with FIRST_LOGIN false and finishes the host
        // activity, which removes it from the back stack.
        onLoadSuccessAndExit(getString(R.string.login_out_succeed), () -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("FIRST_LOGIN", false);
            IntentRouter.go(context, "login", bundle);
            getActivity().finish();
        });
    }

    @Override
    public void logoutFailed(String errorMsg) {
        // The raw error text goes through ErrorMsgHelper.msgParse before it is shown.
        onLoadFailed(ErrorMsgHelper.msgParse(errorMsg));
    }

    // This callback and sendHealthEntitySuccess belong to HealthContract and do nothing on this
    // screen.
    @Override
    public void sendHealthEntityFailed(String errorMsg) {


    }

    @Override
    public void sendHealthEntitySuccess() {


    }

    @Override
    public void getMyHealthCodeSuccess(HealthCodeEntity entity) {
        // A null entity is ignored; otherwise the color is kept, and -1 redirects to the
        // health-edit page.
        if (entity != null){
            healthCode = entity.healthCodeColor;
            if(entity.healthCodeColor == -1){
                goWeb("/#/HealthEdit");
            }
        }
    }

    @Override
    public void getMyHealthCodeFailed(String errorMsg) {
        ToastUtils.show(context, ErrorMsgHelper.msgParse(errorMsg));
    }

    private void goWeb(String route){
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.login_home_daily_edit));
        // The assignment inside putInt overwrites healthCode with the stored preference, so the
        // page receives that value and not the one from the last response.
        bundle.putInt("HEALTH_CODE", healthCode = SharedPreferencesUtils.getParam(context, "HEALTH_CODE", -2));
        // The session token is handed to the web page under WEB_AUTHORIZATION.
        bundle.putString("WEB_AUTHORIZATION", MyApplication.getToken());
        bundle.putString("WEB_URL", MyApplication.getHost() + route);
        bundle.putBoolean("HAS_TITLE", true);
        IntentRouter.go(context, "web", bundle);
    }

}
