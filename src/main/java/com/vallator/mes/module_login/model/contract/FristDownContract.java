/*
 * Couples a View told of the first-download report's FristDownEntity answer or an error text to an
 * abstract Presenter that must implement FristDownAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.module_login.model.api.FristDownAPI;
import com.vallator.mes.module_login.model.bean.FristDownEntity;

/**
 * First start report.
 */
public class FristDownContract {

    public interface View {

        void fristDownSuccess(FristDownEntity entity);

        void fristDownFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements FristDownAPI {
    }
}
