/*
 * Shows the activity web page in a tab, with the session token as the Authorization header, and
 * re-checks the health code each time the tab is shown. A lock-alert result can swap the web
 * container for a lock panel with a server message, or swap it back. savePic asks for
 * confirmation, then decodes Base64 image data into a Bitmap and hands it to CommonUtil to save. A
 * health-code color of -1 redirects to the health-edit page through goWeb.
 */
package com.vallator.mes.module_login.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.model.api.HealthAPI;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;
import com.vallator.mes.module_login.model.bean.LockEntity;
import com.vallator.mes.module_login.model.contract.HealthContract;
import com.vallator.mes.module_login.model.contract.LockAlertContract;
import com.vallator.mes.module_login.presenter.HealthPresenter;
import com.vallator.mes.module_login.presenter.LockAlertPresenter;
import com.vallator.mes.module_login.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

@Presenter({HealthPresenter.class, LockAlertPresenter.class})
public class PermitWebFragment extends BaseWebFragment implements HealthContract.View, LockAlertContract.View {


    @BindByTag("ivLock")
    ImageView ivLock;

    @BindByTag("tvContent")
    TextView tvContent;

    // After lockAlertSuccess runs with non-null data, only one of flWeb and rlWeb is visible: the
    // web page or the lock panel.
    @BindByTag("flWeb")
    FrameLayout flWeb;

    @BindByTag("rlWeb")
    RelativeLayout rlWeb;

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        // The token is read on each call, so every page load uses the current token.
        map.put("Authorization", MyApplication.getToken());
        return map ;
    }

    @Override
    protected String getUrl() {
        return MyApplication.getHost() + "/#/Activity";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs once per switch to visible, so going back and forth between tabs repeats the
        // request.
        if (!hidden){
            presenterRouter.create(HealthAPI.class).getMyHealthCode();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.frag_web_tab_no_title;
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    // src is Base64 image data, either bare or as a data URI; it is decoded only when the user
    // confirms, so cancelling does no work.
    public void savePic(String src) {

        new CustomDialog(context)
                .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                .imageViewActivityAlertDialog(getString(com.vallator.mes.middleware.R.string.save_image))
                .bindView(com.vallator.mes.middleware.R.id.grayBtn, getString(com.vallator.mes.middleware.R.string.cancel))
                .bindView(com.vallator.mes.middleware.R.id.redBtn, getString(com.vallator.mes.middleware.R.string.sure))
                .bindClickListener(com.vallator.mes.middleware.R.id.grayBtn, null, true)
                .bindClickListener(com.vallator.mes.middleware.R.id.redBtn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // base64ToBitmap may throw or return null here, and whatever it
                                // returns is passed to CommonUtil.saveBitmap2file.
                                CommonUtil.saveBitmap2file(base64ToBitmap(src), context);
                            }
                        }, true)
                .show();

    }
    // A data URI's prefix, up to its comma, is dropped before decoding. Invalid Base64 makes
    // Base64.decode throw IllegalArgumentException, and bytes that are not an image make
    // decodeByteArray return null.
    public static Bitmap base64ToBitmap(String base64Data) {
        // For "data:image/png;base64,QUJD" the comma is at index 21, so decoding starts at index
        // 22; with no comma, indexOf gives -1 and the whole string is decoded.
        byte[] bytes = Base64.decode(base64Data.substring(base64Data.indexOf(",") + 1, base64Data.length()), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void getMyHealthCodeSuccess(HealthCodeEntity entity) {
        // Same redirect rule as the other tabs: only a non-null entity with color -1 opens the
        // health-edit page.
        if (entity != null && entity.healthCodeColor == -1){
            goWeb("/#/HealthEdit", getString(R.string.login_home_daily_edit));
        }
    }

    @Override
    public void getMyHealthCodeFailed(String errorMsg) {
        ToastUtils.show(context, ErrorMsgHelper.msgParse(errorMsg));
    }

    // This callback and sendHealthEntitySuccess have no effect here.
    @Override
    public void sendHealthEntityFailed(String errorMsg) {


    }

    @Override
    public void sendHealthEntitySuccess() {


    }

    @Override
    public void lockAlertSuccess(CommonBAPEntity entity) {
        // Null data leaves the current visibility unchanged; non-null data is cast to LockEntity,
        // so the presenter must supply that type.
        if (entity.data != null){
            LockEntity lockEntity = (LockEntity) entity.data;
            // On an alert, the web view is hidden and the lock panel shown; a null message keeps
            // the panel's previous text.
            if(lockEntity.isAlert()){
                flWeb.setVisibility(View.GONE);
                rlWeb.setVisibility(View.VISIBLE);
                if (lockEntity.getMessage() != null){
                    tvContent.setText(lockEntity.getMessage());
                }
            } else {
                // Without an alert, the web content returns and the lock panel is hidden again.
                flWeb.setVisibility(View.VISIBLE);
                rlWeb.setVisibility(View.GONE);
            }
        }


    }

    // A failed lock check changes nothing, so the tab keeps whichever view was last shown.
    @Override
    public void lockAlertFailed(String errorMsg) {


    }
}
