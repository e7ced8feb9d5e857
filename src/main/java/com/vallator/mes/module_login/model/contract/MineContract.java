/*
 * Couples a View told whether logout worked to an abstract Presenter whose API method is logout,
 * which it inherits through MineAPI from LogoutAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.module_login.model.api.MineAPI;

/**
 * Logout, served for both MineAPI and LogoutAPI.
 */
public class MineContract {

    public interface View {

        void logoutSuccess();

        void logoutFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements MineAPI {
    }
}
