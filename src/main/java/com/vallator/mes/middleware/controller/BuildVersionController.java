/*
 * Checks for a newer build of this app. initData asks the presenter for the latest build of this
 * application id, and the presenter answers through the contract's success or failure method. On
 * success a dialog appears only when the server's versionCode is greater than this build's
 * VERSION_CODE. Null data or an equal or lower code shows nothing, and failures are only logged.
 */
package com.vallator.mes.middleware.controller;

import android.view.View;

import com.app.annotation.Presenter;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.LogUtil;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.middleware.R;
import com.vallator.mes.middleware.model.bean.BuildVersionEntity;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.contract.BuildVersionContract;
import com.vallator.mes.middleware.presenter.BuildVersionPresenter;
import com.vallator.mes.module_login.BuildConfig;

/**
 * Asks the server for this app's newest build when its screen starts, and names the new version
 * in a dialog when the server's build is newer than this one.
 */
@Presenter(BuildVersionPresenter.class)
public class BuildVersionController extends BaseViewController implements BuildVersionContract.View {

    public BuildVersionController(View rootView) {
        super(rootView);
    }

    @Override
    public void initData() {
        super.initData();
        // The request carries this app's application id, so the server answers with the newest
        // build for this app.
        presenterRouter.create(BuildVersionContract.Presenter.class).getLatestBuildVersion(BuildConfig.APPLICATION_ID);
    }

    @Override
    public void getLatestBuildVersionSuccess(CommonBAPEntity<BuildVersionEntity> entity) {
        BuildVersionEntity version = entity.data;
        // Example: a server versionCode of 12 against a local VERSION_CODE of 11 shows the dialog,
        // while 11 against 11 returns here.
        if (version == null || version.versionCode <= BuildConfig.VERSION_CODE) {
            return;
        }
        // The dialog is 300 by 150 dp and its message names the new versionName. Both buttons are
        // bound with no listener of their own.
        new CustomDialog(context)
                .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                .optimizeCorners()
                .bindView(R.id.msgText, context.getString(R.string.new_version_found, version.versionName))
                .bindView(R.id.grayBtn, context.getString(R.string.cancel))
                .bindView(R.id.redBtn, context.getString(R.string.sure))
                .bindClickListener(R.id.grayBtn, null, true)
                .bindClickListener(R.id.redBtn, null, true)
                .show();
    }

    @Override
    public void getLatestBuildVersionFailed(String errorMsg) {
        LogUtil.d("lastversion: " + errorMsg);
    }
}
