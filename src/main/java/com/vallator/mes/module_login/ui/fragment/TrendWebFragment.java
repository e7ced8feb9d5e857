/*
 * Shows the health-trend web page in a tab with a title bar, sending the session token as the
 * Authorization header. The title's right button reloads the WebView, and clicks are throttled so
 * a burst causes only one reload. Each time the tab becomes visible, the health code is fetched,
 * and a color of -1 opens the health-edit page through goWeb.
 */
package com.vallator.mes.module_login.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.model.api.HealthAPI;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;
import com.vallator.mes.module_login.model.contract.HealthContract;
import com.vallator.mes.module_login.presenter.HealthPresenter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Presenter(HealthPresenter.class)
public class TrendWebFragment extends BaseWebFragment implements HealthContract.View {

    @BindByTag("titleText")
    TextView titleText;

    @BindByTag("rightBtn")
    ImageView rightBtn;




    @Override
    protected void initView() {
        super.initView();
        // The title is set here because this layout has a title bar, unlike the news and activity
        // tabs.
        titleText.setText(getString(R.string.login_home_trend_title));
    }

    @Override
    protected Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", MyApplication.getToken());
        return map ;
    }

    @Override
    protected String getUrl() {
        return MyApplication.getHost() + "/#/HealthTrend";
    }

    @Override
    protected int getLayoutID() {
        return R.layout.frag_web_tab;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes the first click and drops the rest for 200 ms; for example, clicks
        // at 0, 50 and 250 ms cause two reloads.
        RxView.clicks(rightBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        webView.reload();
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetched on each switch to visible, so the redirect check runs every time the user opens
        // this tab.
        if (!hidden){
            presenterRouter.create(HealthAPI.class).getMyHealthCode();
        }
    }

    @Override
    public void getMyHealthCodeSuccess(HealthCodeEntity entity) {
        // Any color other than -1, or a null entity, keeps the trend page on screen.
        if (entity != null && entity.healthCodeColor == -1){
            goWeb("/#/HealthEdit", getString(R.string.login_home_daily_edit));
        }
    }

    @Override
    public void getMyHealthCodeFailed(String errorMsg) {
        ToastUtils.show(context, ErrorMsgHelper.msgParse(errorMsg));
    }

    /**
     * This callback and sendHealthEntitySuccess do nothing on this tab.
     */
    @Override
    public void sendHealthEntityFailed(String errorMsg) {


    }

    @Override
    public void sendHealthEntitySuccess() {


    }
}
