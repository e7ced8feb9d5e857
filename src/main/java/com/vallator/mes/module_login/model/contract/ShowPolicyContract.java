/*
 * Couples a View given the ShowPolicyEntity answer or an error text to an abstract Presenter that
 * is a BasePresenter of that View and implements ShowPolicyAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.module_login.model.api.ShowPolicyAPI;
import com.vallator.mes.module_login.model.bean.ShowPolicyEntity;

/**
 * Whether the policy dialog is to be shown.
 */
public class ShowPolicyContract {

    public interface View {

        void showPolicySuccess(ShowPolicyEntity showPolicyEntity);

        void showPolicyFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements ShowPolicyAPI {
    }
}
