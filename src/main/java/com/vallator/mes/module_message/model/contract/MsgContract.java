/*
 * Pairs the message list view's callbacks with a presenter base. Each MsgAPI operation has a
 * success callback and a failed callback, and Presenter ties BasePresenter<View> to MsgAPI, so a
 * concrete presenter implements the four requests and reports to this View.
 */
package com.vallator.mes.module_message.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.module_message.model.api.MsgAPI;
import com.vallator.mes.module_message.model.bean.MsgListEntity;
import com.vallator.mes.module_message.model.bean.MsgResultEntity;

/**
 * The message list.
 */
public class MsgContract {

    public interface View {

        void getMsgListSuccess(MsgListEntity msgListEntity);

        void getMsgListFailed(String errorMsg);

        void setAllReadSuccess(String val);

        void setAllReadFailed(String errorMsg);

        void deleteMsgsSuccess(MsgResultEntity entity);

        void deleteMsgsFailed(String errorMsg);

        void batchReadMsgsSuccess(MsgResultEntity entity);

        void batchReadMsgsFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements MsgAPI {
    }
}
