/*
 * Asks the server for the unread-message state of the current account and hands the resulting
 * MessageNoReadEntity, or the failure message, to the view. Stream errors are mapped to a failed
 * CommonBAPEntity whose msg is the exception's toString.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.MessageNoReadEntity;
import com.vallator.mes.module_login.model.contract.HomeMsgContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class HomeMsgPresenter extends HomeMsgContract.Presenter {
    @Override
    public void checkNoReadMsg() {

        // The account id is read from MyApplication on each call, so it must be set first; null
        // account info throws here.
        String id = MyApplication.getAccountInfo().id;
        mCompositeSubscription.add(LoginHttpClient.checkMsgNoRead(id).onErrorReturn(new Function<Throwable, CommonBAPEntity<MessageNoReadEntity>>() {
            @Override
            public CommonBAPEntity<MessageNoReadEntity> apply(Throwable throwable) throws Exception {
                CommonBAPEntity entity = new CommonBAPEntity<>();
                entity.success = false;
                entity.msg = throwable.toString();
                return entity;
            }
        }).subscribe(new Consumer<CommonBAPEntity<MessageNoReadEntity>>() {
            @Override
            public void accept(CommonBAPEntity<MessageNoReadEntity> entity) throws Exception {
                if (entity.success) {
                    getView().checkNoReadMsgSuccess(entity.data);
                } else {
                    // The raw message is passed on without ErrorMsgHelper parsing.
                    getView().checkNoReadMsgFailed(entity.msg);
                }
            }
        }));
    }
}
