/*
 * Couples a View told of the reset's outcome, either the server's CommonBAPEntity or an error
 * text, to an abstract Presenter that must implement ForgotPwdAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_login.model.api.ForgotPwdAPI;

/**
 * Forgotten password: sets a new one.
 */
public class ForgotPwdContract {

    public interface View {

        void ForgotPwdSuccess(CommonBAPEntity commonBAPEntity);

        void ForgotPwdFailed(String err);
    }

    public static abstract class Presenter extends BasePresenter<View> implements ForgotPwdAPI {
    }
}
