/*
 * Screen where the user picks an appeal for today or for all records. initData reads the remaining
 * edit count and the health code from the intent. When no edits remain, the "today" label turns
 * gray and tapping that row only shows a one-button notice. Otherwise both rows open a confirm
 * dialog whose confirm button calls goWeb, which opens the appeal page in the "web" route with a
 * title, the stored health code, the login token and the host-based URL.
 */
package com.vallator.mes.module_login.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BaseActivity;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.utils.StatusBarUtils;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.mbap.view.CustomImageButton;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.util.MyToast;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AppealActivity extends BaseActivity{
    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("titleLayout")
    RelativeLayout titleLayout;
    @BindByTag("rightBtn")
    CustomImageButton rightBtn;
    @BindByTag("leftBtn")
    CustomImageButton leftBtn;
    @BindByTag("tv_appeal_today")
    TextView tv_appeal_today;
    @BindByTag("tv_appeal_all")
    TextView tv_appeal_all;
    @BindByTag("iv_appeal_today")
    ImageView iv_appeal_today;
    @BindByTag("iv_appeal_all")
    ImageView iv_appeal_all;
    @BindByTag("rl_appeal_today")
    RelativeLayout rl_appeal_today;
    @BindByTag("rl_appeal_all")
    RelativeLayout rl_appeal_all;

    /**
     * Remaining edit count from the "APPEAL_RESIDUAL_TIMES" extra, or -1 if the extra is absent.
     * Zero or below counts as none left.
     */
    private int editTimes;
    /**
     * Set from the intent in initData, but goWeb replaces it with the value from shared
     * preferences before it is passed on.
     */
    private int healthCode;

    @Override
    protected void onInit() {
        super.onInit();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.forgetPassWord);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.ac_appeal;
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText(getString(R.string.appeal));
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The back button uses a plain listener with no throttling, unlike the two rows.
        leftBtn.setOnClickListener(v -> {
           back();
        });

        // A 200 ms throttleFirst drops a quick second tap, so a double tap does not stack two
        // dialogs.
        RxView.clicks(rl_appeal_today)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A missing extra (-1) also counts here, so that case gets the one-button
                        // notice as well.
                        if (editTimes<=0){
                            showDialogOneBtn();
                        }else {
                            showDialogTwoBtn(getString(R.string.appeal_today_agreement));
                        }
                    }
                });
        RxView.clicks(rl_appeal_all)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The "all" row ignores editTimes and always offers the agreement dialog.
                        showDialogTwoBtn(getString(R.string.appeal_all_agreement));
                    }
                });
    }


    @Override
    protected void initData() {
        super.initData();
        editTimes = getIntent().getIntExtra("APPEAL_RESIDUAL_TIMES",-1);
        healthCode = getIntent().getIntExtra("APPEAL_HEALTH_CODE",-1);
        // Only the text color changes; the row stays clickable, and its listener decides which
        // dialog to show.
        if (editTimes<=0){
            tv_appeal_today.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    private void showDialogOneBtn() {
        // An information dialog 250 dp wide and as tall as its content, with one confirm button
        // that has no listener of its own.
        new CustomDialog(context)
                .layout(R.layout.dia_send_code_error, DisplayUtil.dip2px(250, context), ViewGroup.LayoutParams.WRAP_CONTENT)
                .optimizeCorners()
                .bindView(R.id.msgText, getString(R.string.appeal_today_last))
                .bindView(R.id.redBtn, getString(R.string.sure))
                .bindClickListener(R.id.redBtn, null, true)
                .show();
    }

    private void showDialogTwoBtn(String title) {
        // A fixed 300×150 dp dialog. The red button leads to the appeal page, and the gray button
        // has no listener of its own.
        CustomDialog dialog = new CustomDialog(context)
                .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                .optimizeCorners()
                .bindView(R.id.msgText, title)
                .bindView(R.id.redBtn, getString(R.string.sure))
                .bindView(R.id.grayBtn, getString(R.string.cancel))
                .bindClickListener(R.id.redBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both rows reach the same appeal path; only the agreement text in the
                        // dialog differs between them.
                        goWeb("/#/HealthAppeal");
                    }
                }, true)
                .bindClickListener(R.id.grayBtn, null, true);
        dialog.show();
    }

    /**
     * type is the URL fragment. It picks the page title, and the "/#/HealthEdit" path also needs
     * editTimes above zero. A path matching none of the three checks still opens, but without a
     * TITLE.
     */
    private void goWeb(String type) {
        Bundle bundle = new Bundle();

            if (type.equals("/#/HealthList")){ //跳转到“我的过往日报”
                bundle.putString("TITLE", getString(R.string.login_home_daily_history));
            }else if (type.equals("/#/HealthEdit")){ //跳转到“修改日报”
                // With no edits left, a toast is shown for 2000 ms and the method returns before
                // any navigation. Here goWeb is only called with "/#/HealthAppeal".
                if (editTimes<=0){
                    MyToast.showCenter(context, getString(R.string.login_home_code_done_warning), 2000);
                    return;
                }
                bundle.putString("TITLE", getString(R.string.login_home_daily_edit));
            }else if(type.equals("/#/HealthAppeal")){ //跳转到“申诉”
                bundle.putString("TITLE", getString(R.string.login_code_appeal));
            }
            // -2 is used when nothing is stored, which keeps it apart from the intent's -1
            // default.
            healthCode = SharedPreferencesUtils.getParam(context, "HEALTH_CODE", -2);
            bundle.putInt("HEALTH_CODE", healthCode);
            bundle.putString("WEB_AUTHORIZATION", MyApplication.getToken());
            // For example, the appeal path gives the host followed by "/#/HealthAppeal".
            bundle.putString("WEB_URL", MyApplication.getHost() + type);
            bundle.putBoolean("HAS_TITLE", true);
            IntentRouter.go(context, "web", bundle);
    }
}
