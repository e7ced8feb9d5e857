/*
 * Callbacks for the screen of one message: one success/failed pair for loading the detail and one
 * for marking it read. Presenter binds BasePresenter<View> to MsgInfoAPI, so a concrete presenter
 * supplies both requests.
 */
package com.vallator.mes.module_message.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.BAP5CommonEntity;
import com.vallator.mes.module_message.model.api.MsgInfoAPI;
import com.vallator.mes.module_message.model.bean.MsgResultEntity;

/**
 * One message's detail; data of the success entity is a MsgEntity.
 */
public class MsgInfoContract {

    public interface View {

        void getMsgInfoSuccess(BAP5CommonEntity bap5CommonEntity);

        void getMsgInfoFailed(String msg);

        void getReadMsgSuccess(MsgResultEntity msgResultEntity);

        void getReadMsgFailed(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements MsgInfoAPI {
    }
}
