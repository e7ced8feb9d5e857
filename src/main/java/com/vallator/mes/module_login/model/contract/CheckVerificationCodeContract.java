/*
 * Joins the callbacks a code-check screen implements, one taking the answer entity and one taking
 * an error message, to an abstract Presenter that is a BasePresenter of that View and must
 * implement CheckVerificationCodeAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.module_login.model.api.CheckVerificationCodeAPI;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeEntity;

/**
 * SMS code check before a password reset.
 */
public class CheckVerificationCodeContract {

    public interface View {

        void CheckVerificationCodeAPISuccess(CheckVerificationCodeEntity checkVerificationCodeEntity);

        void CheckVerificationCodeAPIFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements CheckVerificationCodeAPI {
    }
}
