/*
 * Couples a View with callbacks for both HealthAPI calls, where a sent report succeeds with no
 * data, to an abstract Presenter that is a BasePresenter of that View and implements HealthAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.module_login.model.api.HealthAPI;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;

/**
 * The user's health code.
 */
public class HealthContract {

    public interface View {

        void getMyHealthCodeSuccess(HealthCodeEntity entity);

        void getMyHealthCodeFailed(String errorMsg);

        void sendHealthEntitySuccess();

        void sendHealthEntityFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements HealthAPI {
    }
}
