package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;

/**
 * Lock alert of the permit page; data of the success entity is a LockEntity.
 */
public class LockAlertContract {

    public interface View {

        void lockAlertSuccess(CommonBAPEntity entity);

        void lockAlertFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public abstract void lockAlert(String lockId);
    }
}
