/*
 * Shows the signed-in staff member's colored QR code, the current date and time, and entry points
 * to web pages for daily reporting, appeals and history, plus scanning, messages and today's
 * schedule. On resume, and when the fragment is shown again, it asks the health presenter for the
 * current code and the message presenter for unread state. The health callback stores the color,
 * remaining edit count and info text in fields and persists the color. updateCodeView then redraws
 * the QR code and toggles the edit, apply and appeal controls from those fields. goWeb reads the
 * persisted color back when it builds the web page bundle. The clock ticks through a chain of
 * one-second timers and EventBus events that keeps going only while the fragment is registered,
 * between onResume and onPause.
 */
package com.vallator.mes.module_login.ui.fragment;

import android.Manifest;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.fragment.BaseControllerFragment;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.StatusBarUtils;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.beans.LoginEvent;
import com.vallator.mes.mbap.utils.DateUtil;
import com.vallator.mes.mbap.utils.GsonUtil;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.mbap.view.CustomImageButton;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.constant.CodeColor;
import com.vallator.mes.middleware.model.bean.CodeEntity;
import com.vallator.mes.middleware.model.bean.MessageNoReadEntity;
import com.vallator.mes.middleware.model.event.TimeRefreshEvent;
import com.vallator.mes.middleware.ui.view.OKDialogLoader;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.middleware.util.MyToast;
import com.vallator.mes.middleware.util.SystemUtil;
import com.vallator.mes.middleware.util.TextViewUtil;
import com.vallator.mes.middleware.util.ZxingQRCodeUtil;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.model.api.HealthAPI;
import com.vallator.mes.module_login.model.api.HomeMsgAPI;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;
import com.vallator.mes.module_login.model.contract.HealthContract;
import com.vallator.mes.module_login.model.contract.HomeMsgContract;
import com.vallator.mes.module_login.presenter.HealthPresenter;
import com.vallator.mes.module_login.presenter.HomeMsgPresenter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Presenter({HealthPresenter.class, HomeMsgPresenter.class})
public class HomeFragment extends BaseControllerFragment implements HealthContract.View, HomeMsgContract.View {



    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("msgBtn")
    CustomImageButton msgBtn;
    @BindByTag("scanBtn")
    CustomImageButton scanBtn;
    // Built in initData from the account info and encoded, via toString, into the QR image;
    // goTodaySchedule passes it on as "CODE_ENTITY".
    CodeEntity codeEntity;
    @BindByTag("homeEmployeeName")
    TextView homeEmployeeName;
    @BindByTag("homeCodeInfoWeb")
    TextView homeCodeInfoWeb;
    @BindByTag("homeCodeRefreshBtn")
    ImageView homeCodeRefreshBtn;

    @BindByTag("homeDate")
    TextView homeDate;
    @BindByTag("homeTime")
    TextView homeTime;
    @BindByTag("homeHealthQrCode")
    ImageView homeHealthQrCode;
    @BindByTag("homeDailyReportTv")
    TextView homeDailyReportTv;
    @BindByTag("homeDailyReportIv")
    ImageView homeDailyReportIv;
    @BindByTag("homeDailyReportHistoryTv")
    TextView homeDailyReportHistoryTv;

    @BindByTag("homeScheduleTv")
    TextView homeScheduleTv;
    @BindByTag("homeScheduleIv")
    ImageView homeScheduleIv;
    @BindByTag("homeOngoingTv")
    TextView homeOngoingTv;

    @BindByTag("homeCodeAppealLayout")
    LinearLayout homeCodeAppealLayout;
    @BindByTag("homeCodeEdit")
    TextView homeCodeEdit;
    @BindByTag("homeCodeApply")
    TextView homeCodeApply;
    @BindByTag("homeCodeAppeal")
    TextView homeCodeAppeal;
    @BindByTag("homeHealthQrCodeInfo")
    TextView homeHealthQrCodeInfo;
    @BindByTag("homeHealthQrCodeLayout")
    RelativeLayout homeHealthQrCodeLayout;
    // Holds the pending one-second tick, so updateDateAndTime can dispose it before arming a new
    // one and at most one tick is outstanding.
    Disposable timer;

    /**
     * RxPermissions 打开相机权限
     */
    private static final String[] permissionsGroupCamera = {
            Manifest.permission.CAMERA
    };
    /**
     * RxPermissions 写入文件权限
     */
    private static final String[] permissionsGroupWrite = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    // Makes sure the automatic jump to the edit page for a code of -1 happens at most once per
    // fragment instance.
    private boolean isShow = false;
    // Code color from the server: 0, 1 and 2 pick green, yellow and red, and -1 and -2 are treated
    // alike as having no colored code. -2 is also the default when nothing has been fetched or
    // stored yet.
    private int healthCode = -2;
    // Remaining edits reported by the server. It starts at 1, so editing stays allowed until a
    // response says 0 or less.
    private int editTimes = 1;
    // Server-supplied text shown under the QR code; null or empty hides that label.
    private String codeInfo;

    @Override
    protected int getLayoutID() {
        return R.layout.frag_home;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Swaps in a dialog-based loader bound to rootView, which the presenter calls then show
        // while they are loading.
        loaderController.setCustomLoader(new OKDialogLoader(context, rootView));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText(getString(R.string.health_passport));
        StatusBarUtils.setWindowStatusBarColor(getActivity(), R.color.transparent);
        homeEmployeeName.setText(MyApplication.getAccountInfo().staffName);
        String webText = getString(R.string.login_code_web);
        List<View.OnClickListener> list = new ArrayList<>();
        View.OnClickListener jhahClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.openBrowser(context, "https://www.jhah.com/en/new-coronavirus");
            }
        };
        list.add(jhahClick);
        list.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.openBrowser(context, "https://www.who.int/publications/i/item/considerations-for-public-health-and-social-measures-in-the-workplace-in-the-context-of-covid-19");
            }
        });
        // With only the four-character marker in the text, one span is made clickable. Otherwise
        // both markers get spans, and the start, end and listener arrays line up by index. For
        // example, a marker at index 10 spans 10 to 14.
        if (webText.indexOf("WHO") == -1) {
            TextViewUtil.setSpan(homeCodeInfoWeb, webText, true, R.color.gray, webText.indexOf("JHAH"), webText.indexOf("JHAH") + 4, 12, jhahClick);
        } else {
            TextViewUtil.setSpans(homeCodeInfoWeb, webText, true, R.color.gray, new int[]{webText.indexOf("JHAH"), webText.indexOf("WHO")}, new int[]{webText.indexOf("JHAH") + 4, webText.indexOf("WHO") + 3}, 12, list);
        }


    }

    private void updateDateAndTime() {
        // Both labels read the clock separately, so near a second boundary the date and time can
        // come from two slightly different instants.
        homeDate.setText(DateUtil.dateFormat(System.currentTimeMillis(), "MM/dd/yyyy"));
        homeTime.setText(DateUtil.dateFormat(System.currentTimeMillis(), "HH:mm:ss"));

        if (timer != null) {
            timer.dispose();
            timer = null;
        }
        // Fires once after one second and posts TimeRefreshEvent. onTimeRefresh then calls this
        // method again, which gives a repeating tick. After onPause the event has no subscriber,
        // the chain stops, and onResume starts it again.
        timer = Flowable.timer(1, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    EventBus.getDefault().post(new TimeRefreshEvent());
                });

    }

    @Override
    protected void initListener() {
        super.initListener();

        // Every click stream uses throttleFirst(200 ms): the first tap in each window passes and
        // the rest are dropped. Taps at 0, 150 and 250 ms trigger at 0 and 250.
        RxView.clicks(titleText).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getHealthCode();
            }
        });

        RxView.clicks(scanBtn).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opening the camera is tried first. If that fails, a dialog is shown whose
                // confirm button still goes on to the permission request.
                if (!isCameraUseable()) {
                    showDialog();
                } else {
                    getPermissions();
                }
            }
        });

        RxView.clicks(msgBtn).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                IntentRouter.go(context, "MESSAGE");
            }
        });

        RxView.clicks(homeCodeRefreshBtn).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getHealthCode();

            }
        });



        RxView.clicks(homeDailyReportTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goWeb("/#/HealthEdit");
            }
        });


        RxView.clicks(homeDailyReportIv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goWeb("/#/HealthEdit");
            }
        });

        RxView.clicks(homeScheduleTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goTodaySchedule();
            }
        });



        RxView.clicks(homeScheduleIv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goTodaySchedule();
            }
        });

        RxView.clicks(homeOngoingTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goTodaySchedule();
            }
        });


        RxView.clicks(homeCodeEdit).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Confirming opens the edit page through goWeb, which still refuses when no edits
                // remain; cancel only closes the dialog.
                new CustomDialog(context)
                        .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                        .optimizeCorners()
                        .bindView(R.id.msgText, "You may only modify your health information once a day. Are you sure you want to modify now?")
                        .bindView(R.id.redBtn, getString(R.string.sure))
                        .bindView(R.id.grayBtn, getString(R.string.cancel))
                        .bindClickListener(R.id.redBtn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goWeb("/#/HealthEdit");
                            }
                        }, true)
                        .bindClickListener(R.id.grayBtn, null, true)
                        .show();

            }
        });

        RxView.clicks(homeCodeAppeal).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goWeb("/#/HealthAppeal");
            }
        });


        RxView.clicks(homeCodeApply).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goWeb("/#/HealthEdit");
            }
        });


        RxView.clicks(homeDailyReportHistoryTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goWeb("/#/HealthList");
            }
        });


        RxView.clicks(homeHealthQrCode).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Tapping the code opens the edit page only while there is no colored code (-1 or
                // -2); a colored code ignores taps.
                if (healthCode == -1 || healthCode == -2) {
                    goWeb("/#/HealthEdit");
                }
            }
        });


    }

    private void showDialog() {

        // The ids and strings come from the middleware module's R, so that layout must contain
        // msgText, grayBtn and redBtn.
        new CustomDialog(context)
                .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                .optimizeCorners()
                .bindView(com.vallator.mes.middleware.R.id.msgText, getString(com.vallator.mes.middleware.R.string.camera_to_scan))
                .bindView(com.vallator.mes.middleware.R.id.grayBtn, getString(com.vallator.mes.middleware.R.string.cancel))
                .bindView(com.vallator.mes.middleware.R.id.redBtn, getString(com.vallator.mes.middleware.R.string.sure))
                .bindClickListener(com.vallator.mes.middleware.R.id.grayBtn, null, true)
                .bindClickListener(com.vallator.mes.middleware.R.id.redBtn, v -> {

                    getPermissions();

                }, true)
                .show();


    }

    // A new RxPermissions is created per call. ensureEach emits one Permission per requested
    // entry, so the single camera entry leads to one navigation, when it was granted.
    private void getPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The 10 ms timer only supplies the upstream item that ensureEach needs before it asks for
        // the permission. The result is moved to the main thread before navigating.
        Observable.timer(10, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensureEach(permissionsGroupCamera))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            IntentRouter.go(context, "CAMERA_SCAN");
                        }
                    }
                });
    }

    // The entity can still be null if the schedule is opened before initData has run.
    private void goTodaySchedule() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("CODE_ENTITY", codeEntity);
        IntentRouter.go(context, "TODAY_SCHEDULES", bundle);
    }

    // Picks a title and title-bar flag from the path, then adds the stored code color, the auth
    // token and host plus path as the full URL. An unknown path gets no title but keeps the bar.
    private void goWeb(String webUrl) {
        Bundle bundle = new Bundle();
        if (webUrl.equals("/#/HealthList")) {
            bundle.putString("TITLE", getString(R.string.login_home_daily_history));
            bundle.putBoolean("HAS_TITLE", true);
        } else if (webUrl.equals("/#/HealthEdit")) {
            // Edit requests stop here with a two-second centered toast once the server reports no
            // edits left, so nothing is opened.
            if (editTimes <= 0) {
                MyToast.showCenter(context, getString(R.string.login_home_code_done_warning), 2000);
                return;
            } else {
                bundle.putString("TITLE", getString(R.string.login_home_daily_edit));
                bundle.putBoolean("HAS_TITLE", true);
            }
        } else if (webUrl.equals("/#/HealthAppeal")) {
            bundle.putString("TITLE", getString(R.string.login_code_appeal));
            bundle.putBoolean("HAS_TITLE", false);
        } else {
            bundle.putBoolean("HAS_TITLE", true);
        }
        // Overwrites the field with the stored color, so later checks use the last persisted
        // value, or -2 if none was ever saved.
        healthCode = SharedPreferencesUtils.getParam(context, "HEALTH_CODE", -2);
        bundle.putInt("HEALTH_CODE", healthCode);
        bundle.putString("WEB_AUTHORIZATION", MyApplication.getToken());
        bundle.putString("WEB_URL", MyApplication.getHost() + webUrl);
        IntentRouter.go(context, "web", bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        // Round-trips the account info through its string form into a CodeEntity. updateCodeView
        // then draws the view with the default field values until the first server response
        // arrives.
        codeEntity = GsonUtil.gsonToBean(MyApplication.getAccountInfo().toString(), CodeEntity.class);
        updateCodeView();

    }

    private void getHealthCode() {
        presenterRouter.create(HealthAPI.class).getMyHealthCode();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so time events are only received while
        // resumed.
        EventBus.getDefault().register(this);
        getHealthCode();
        updateDateAndTime();
        presenterRouter.create(HomeMsgAPI.class).checkNoReadMsg();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run for show/hide switches, so the name, the code and the unread state
        // are refreshed here when the fragment becomes visible again.
        if (hidden == false) {
            homeEmployeeName.setText(MyApplication.getAccountInfo().staffName);
            getHealthCode();
            presenterRouter.create(HomeMsgAPI.class).checkNoReadMsg();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeRefresh(TimeRefreshEvent event) {
        updateDateAndTime();
    }

    @Override
    public void getMyHealthCodeSuccess(HealthCodeEntity healthCodeEntity) {
        // A null entity changes nothing. The fields are always updated, but persisting and
        // redrawing happen only once initData has built codeEntity.
        if (healthCodeEntity != null) {
            healthCode = healthCodeEntity.healthCodeColor;
            editTimes = healthCodeEntity.residualTimes;
            codeInfo = healthCodeEntity.codeInfo;
            if(codeEntity != null){
                codeEntity.healthCode = healthCodeEntity.healthCodeColor;
                SharedPreferencesUtils.setParam(context, "HEALTH_CODE", healthCode);
                updateCodeView();
            }
        }
    }

    // Chooses controls first: no edits left, or any colored code, shows the appeal row; a missing
    // code instead hides that row and shows apply. The QR content and colors follow.
    private synchronized void updateCodeView() {

        // With editTimes 0 and healthCode 1, for example, this branch runs: appeal shows and edit
        // and apply are hidden.
        if (editTimes <= 0) {
            homeCodeAppealLayout.setVisibility(View.VISIBLE);
            homeCodeEdit.setVisibility(View.GONE);
            homeCodeApply.setVisibility(View.GONE);
            homeCodeAppeal.setVisibility(View.VISIBLE);
        } else {
            if (healthCode != -1 && healthCode != -2) {
                homeCodeAppealLayout.setVisibility(View.VISIBLE);
                homeCodeEdit.setVisibility(View.GONE);
                homeCodeAppeal.setVisibility(View.VISIBLE);
                homeCodeApply.setVisibility(View.GONE);
            } else {
                homeCodeAppealLayout.setVisibility(View.GONE);
                homeCodeApply.setVisibility(View.VISIBLE);
            }

        }


        // Ensures the encoding below never dereferences null, even when initData produced no
        // entity.
        if (codeEntity == null) {
            codeEntity = new CodeEntity();
        }
        homeCodeEdit.setText(getString(R.string.login_code_edit));
        if (!TextUtils.isEmpty(codeInfo)) {
            homeHealthQrCodeInfo.setVisibility(View.VISIBLE);
            homeHealthQrCodeInfo.setText(codeInfo);
        } else {
            homeHealthQrCodeInfo.setVisibility(View.GONE);
        }


        if (healthCode == 0) {
            // Department, email, ID number and mobile are cleared before encoding, so the QR text
            // leaves them out. They stay null on the entity for every later redraw.
            codeEntity.department = null;
            codeEntity.email = null;
            codeEntity.idNumber = null;
            codeEntity.mobile = null;
            ZxingQRCodeUtil.createZxingqrCode(null, codeEntity.toString(), homeHealthQrCode, CodeColor.GREEN.getColor());
            homeHealthQrCodeLayout.setBackgroundResource(R.drawable.sh_home_code_green);
            homeHealthQrCodeInfo.setTextColor(getResources().getColor(R.color.green_code_color));
        } else if (healthCode == 1) {
            codeEntity.department = null;
            codeEntity.email = null;
            codeEntity.idNumber = null;
            codeEntity.mobile = null;
            ZxingQRCodeUtil.createZxingqrCode(null, codeEntity.toString(), homeHealthQrCode, CodeColor.YELLOW.getColor());
            homeHealthQrCodeLayout.setBackgroundResource(R.drawable.sh_home_code_yellow);
            homeHealthQrCodeInfo.setTextColor(getResources().getColor(R.color.yellow_code_color));
        } else if (healthCode == 2) {
            codeEntity.department = null;
            codeEntity.email = null;
            codeEntity.idNumber = null;
            codeEntity.mobile = null;
            ZxingQRCodeUtil.createZxingqrCode(null, codeEntity.toString(), homeHealthQrCode, CodeColor.RED.getColor());
            homeHealthQrCodeLayout.setBackgroundResource(R.drawable.sh_home_code_red);
            homeHealthQrCodeInfo.setTextColor(getResources().getColor(R.color.red_code_color));
        } else {
            // For -1, -2 or any other value, no QR is generated here; only the placeholder
            // background and gray text are set, so the image keeps whatever it showed last.
            homeHealthQrCodeLayout.setBackgroundResource(R.drawable.pic_no_code);
            homeHealthQrCodeInfo.setTextColor(getResources().getColor(R.color.gray_code_color));
            // A code of -1 opens the edit page automatically, but only the first time. goWeb can
            // still refuse it when no edits remain.
            if (healthCode == -1 && !isShow) {
                isShow = true;
                goWeb("/#/HealthEdit");
            }
        }

    }


    @Override
    public void getMyHealthCodeFailed(String errorMsg) {
        // The raw error text is turned into a user message by ErrorMsgHelper before the toast is
        // shown.
        ToastUtils.show(context, ErrorMsgHelper.msgParse(errorMsg));
    }

    @Override
    public void checkNoReadMsgSuccess(MessageNoReadEntity messageNoReadEntity) {
        // A null entity, like a false flag, shows the plain icon.
        if (messageNoReadEntity != null && messageNoReadEntity.hasNoRead) {
            msgBtn.setImageResource(R.drawable.sl_top_msg_unread);
        } else {
            msgBtn.setImageResource(R.drawable.sl_top_msg);
        }
    }

    @Override
    public void checkNoReadMsgFailed(String errorMsg) {

    }

    @Override
    public void sendHealthEntitySuccess() {

    }

    @Override
    public void sendHealthEntityFailed(String errorMsg) {

    }


    // Opens the camera and sets its own parameters back. Any exception marks it unusable,
    // including the case where open returns null because there is no back-facing camera. The
    // camera is released whenever it was opened, so the scan screen can open it again.
    public static boolean isCameraUseable() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }
}
