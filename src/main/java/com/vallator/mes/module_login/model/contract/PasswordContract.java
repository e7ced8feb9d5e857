/*
 * Couples a View given the save's CommonBAPEntity or an error text to an abstract Presenter that
 * must implement PasswordAPI for users and facility operators.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_login.model.api.PasswordAPI;

/**
 * Saving a new password.
 */
public class PasswordContract {

    public interface View {

        void saveNewPwdSuccess(CommonBAPEntity commonBAPEntity);

        void saveNewPwdFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements PasswordAPI {
    }
}
