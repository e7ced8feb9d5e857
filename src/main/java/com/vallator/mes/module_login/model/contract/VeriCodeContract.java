/*
 * Couples a View given the send's CommonBAPEntity or an error text to an abstract Presenter that
 * must implement VeriCodeAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_login.model.api.VeriCodeAPI;

/**
 * SMS code before login.
 */
public class VeriCodeContract {

    public interface View {

        void getCodeSuccess(CommonBAPEntity commonBAPEntity);

        void getCodeFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements VeriCodeAPI {
    }
}
