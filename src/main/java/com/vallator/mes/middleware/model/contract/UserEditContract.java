/*
 * Pairs the screen and the presenter for user edits. The presenter takes userEdit, with a field
 * map, and getAccompanynum from UserEditAPI. The View receives userEdit's raw envelope and the
 * dependents count as a DependentNumEntity, and each call has its own failure method carrying a
 * message.
 */
package com.vallator.mes.middleware.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.api.UserEditAPI;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.DependentNumEntity;

/**
 * Headcount of a permit and the user's number of dependents.
 */
public class UserEditContract {

    public interface View {

        void userEditSuccess(CommonBAPEntity commonBAPEntity);

        void userEditFailed(String errorMsg);

        void getAccompanynumSuccess(DependentNumEntity dependentNumEntity);

        void getAccompanynumFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements UserEditAPI {
    }
}
