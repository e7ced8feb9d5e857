/*
 * Shows the news-feed web page in a tab without a title, sending the session token as an
 * Authorization header. Two optional buttons step the WebView's text zoom up or down, in steps of
 * 10 percent. Each time the tab becomes visible, the health code is fetched, and a color of -1
 * opens the health-edit page through goWeb.
 */
package com.vallator.mes.module_login.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.app.annotation.Presenter;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.model.api.HealthAPI;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;
import com.vallator.mes.module_login.model.contract.HealthContract;
import com.vallator.mes.module_login.presenter.HealthPresenter;

import java.util.HashMap;
import java.util.Map;

@Presenter(HealthPresenter.class)
public class NewsWebFragment extends BaseWebFragment implements HealthContract.View {
    /**
     * Text zoom in percent, starting at 100; onSmall and onBig keep it between 10 and 200 in steps
     * of 10.
     */
    private int textZoom = 100;
    private Button btnForbig; // 增大字体
    private Button btnForsmall; // 小字号
    @Override
    protected void initView() {
        super.initView();
        // Either button may be absent from the layout, so these can be null; initListener checks
        // for that.
        btnForbig = rootView.findViewById(R.id.btn_forbig);
        btnForsmall = rootView.findViewById(R.id.btn_forsmall);
    }

    @Override
    protected Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        // The token from MyApplication goes back to BaseWebFragment as the Authorization header.
        map.put("Authorization", MyApplication.getToken());
        return map ;
    }

    @Override
    protected String getUrl() {
        return MyApplication.getHost() + "/#/NewsFeed";
    }

    @Override
    protected int getLayoutID() {
        return R.layout.frag_web_tab_no_title;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The null checks let this fragment work with a layout that has no zoom buttons.
        if(btnForbig != null){
            btnForbig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBig();
                }
            });
        }
        if(btnForsmall != null){
            btnForsmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSmall();
                }
            });
        }

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The health code is fetched each time the tab is shown, not when it is hidden.
        if (!hidden){
            presenterRouter.create(HealthAPI.class).getMyHealthCode();
        }
    }

    @Override
    public void getMyHealthCodeSuccess(HealthCodeEntity entity) {
        // A null entity or any color other than -1 leaves the news page in place.
        if (entity != null && entity.healthCodeColor == -1){
            goWeb("/#/HealthEdit", getString(R.string.login_home_daily_edit));
        }
    }

    @Override
    public void getMyHealthCodeFailed(String errorMsg) {
        ToastUtils.show(context, ErrorMsgHelper.msgParse(errorMsg));
    }

    /**
     * This callback and sendHealthEntitySuccess do nothing here.
     */
    @Override
    public void sendHealthEntityFailed(String errorMsg) {


    }

    @Override
    public void sendHealthEntitySuccess() {


    }

    private void onSmall() {

        // For example, 20 becomes 10, while 10 stays at 10.
        if (textZoom>10){
            textZoom -= 10 ;
        }
        // The zoom is reapplied even when textZoom is already at the limit.
        webView.getSettings().setTextZoom(textZoom);
    }

    private void onBig() {

        // For example, 190 becomes 200, while 200 stays at 200.
        if (textZoom<200){
            textZoom += 10 ;
        }
        webView.getSettings().setTextZoom(textZoom);
    }

}
