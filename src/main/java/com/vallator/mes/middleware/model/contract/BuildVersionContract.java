/*
 * Pairs the screen and the presenter for the newest-build query. The presenter's
 * getLatestBuildVersion takes an application id and answers through the View's success method with
 * the server envelope, or through its failure method with a message.
 */
package com.vallator.mes.middleware.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.BuildVersionEntity;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;

/**
 * The newest build of an app.
 */
public class BuildVersionContract {

    public interface View {

        void getLatestBuildVersionSuccess(CommonBAPEntity<BuildVersionEntity> entity);

        void getLatestBuildVersionFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public abstract void getLatestBuildVersion(String appId);
    }
}
