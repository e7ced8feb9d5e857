/*
 * Couples a View told of the open report's answer, which reuses FristDownEntity, or an error text,
 * to an abstract Presenter that must implement FristOpenAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.module_login.model.api.FristOpenAPI;
import com.vallator.mes.module_login.model.bean.FristDownEntity;

/**
 * App open report.
 */
public class FristOpenContract {

    public interface View {

        void fristOpenSuccess(FristDownEntity entity);

        void fristOpenFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements FristOpenAPI {
    }
}
