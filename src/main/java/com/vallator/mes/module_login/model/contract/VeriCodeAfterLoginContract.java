/*
 * Couples a View given the send's CommonBAPEntity or an error text to an abstract Presenter that
 * is a BasePresenter of that View and implements VeriCodeAfterLoginAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_login.model.api.VeriCodeAfterLoginAPI;

/**
 * SMS code for a logged-in account.
 */
public class VeriCodeAfterLoginContract {

    public interface View {

        void sendVerificationCodeAfterLoginSuccess(CommonBAPEntity commonBAPEntity);

        void sendVerificationCodeAfterLoginFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements VeriCodeAfterLoginAPI {
    }
}
