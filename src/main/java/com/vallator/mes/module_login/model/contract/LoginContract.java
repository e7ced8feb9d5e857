/*
 * Couples a View given the logged-in AccountInfo or an error text to an abstract Presenter that
 * must implement LoginAPI for both account types.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.module_login.model.api.LoginAPI;

/**
 * Login of a user or a facility operator.
 */
public class LoginContract {

    public interface View {

        void dologinSuccess(AccountInfo entity);

        void dologinFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements LoginAPI {
    }
}
