/*
 * Couples a View told of the unread check's MessageNoReadEntity or an error text to an abstract
 * Presenter that is a BasePresenter of that View and implements HomeMsgAPI.
 */
package com.vallator.mes.module_login.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.MessageNoReadEntity;
import com.vallator.mes.module_login.model.api.HomeMsgAPI;

/**
 * Unread message flag on the home page.
 */
public class HomeMsgContract {

    public interface View {

        void checkNoReadMsgSuccess(MessageNoReadEntity messageNoReadEntity);

        void checkNoReadMsgFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements HomeMsgAPI {
    }
}
