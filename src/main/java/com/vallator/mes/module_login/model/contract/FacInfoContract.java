/*
 * Couples a View with success and failure callbacks for two requests, the facility info and the
 * visitor code check, to an abstract Presenter that is a BasePresenter of that View and must
 * implement both FacInfoAPI methods.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.module_login.model.api.FacInfoAPI;
import com.vallator.mes.module_login.model.bean.FacInfoEntity;
import com.vallator.mes.module_login.model.bean.VerCodeResultEntity;

/**
 * Facility home: facility information and visitor code check.
 */
public class FacInfoContract {

    public interface View {

        void getFacilityInfoSuccess(FacInfoEntity facInfoEntity);

        void getFacilityInfoFailed(String msg);

        void verifyCodeByFacSuccess(VerCodeResultEntity entity);

        void verifyCodeByFacFailed(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements FacInfoAPI {
    }
}
