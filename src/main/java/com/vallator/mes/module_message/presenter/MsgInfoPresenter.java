/*
 * Loads one message's details and marks it read, reporting each outcome to the view. Each method
 * subscribes to a MsgHttpClient call and adds the subscription to mCompositeSubscription.
 * onErrorReturn turns any stream error into an entity with success false, so a single consumer
 * handles both outcomes. Failure text goes through ErrorMsgHelper.msgParse before the view
 * receives it.
 */
package com.vallator.mes.module_message.presenter;

import com.vallator.mes.middleware.model.bean.BAP5CommonEntity;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_message.model.bean.MsgEntity;
import com.vallator.mes.module_message.model.bean.MsgResultEntity;
import com.vallator.mes.module_message.model.contract.MsgInfoContract;
import com.vallator.mes.module_message.model.network.MsgHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MsgInfoPresenter extends MsgInfoContract.Presenter {

    @Override
    public void getMsgInfo(String messageId) {
        mCompositeSubscription.add(MsgHttpClient.getMsgInfo(messageId)
                .onErrorReturn(new Function<Throwable, BAP5CommonEntity<MsgEntity>>() {
                    @Override
                    public BAP5CommonEntity<MsgEntity> apply(Throwable throwable) throws Exception {
                        BAP5CommonEntity<MsgEntity> entity = new BAP5CommonEntity<>();
                        entity.success = false;
                        entity.msg = throwable.toString();
                        return entity;
                    }
                })
                .subscribe(new Consumer<BAP5CommonEntity<MsgEntity>>() {
                    @Override
                    public void accept(BAP5CommonEntity<MsgEntity> entity) throws Exception {
                        // Only the server-side success flag picks the branch; the same entity
                        // object is passed whole to the success callback.
                        if (entity.success) {
                            getView().getMsgInfoSuccess(entity);
                        } else {
                            getView().getMsgInfoFailed(ErrorMsgHelper.msgParse(entity.msg));
                        }
                    }
                }));
    }

    @Override
    public void getReadMsg(String messageId) {
        // Same pattern as getMsgInfo but for the read-marking call; the result type is
        // MsgResultEntity instead of a generic wrapper.
        mCompositeSubscription.add(MsgHttpClient.getReadMsg(messageId)
                .onErrorReturn(new Function<Throwable, MsgResultEntity>() {
                    @Override
                    public MsgResultEntity apply(Throwable throwable) throws Exception {
                        MsgResultEntity entity = new MsgResultEntity();
                        entity.success = false;
                        entity.msg = throwable.toString();
                        return entity;
                    }
                })
                .subscribe(new Consumer<MsgResultEntity>() {
                    @Override
                    public void accept(MsgResultEntity entity) throws Exception {
                        if (entity.success) {
                            getView().getReadMsgSuccess(entity);
                        } else {
                            getView().getReadMsgFailed(ErrorMsgHelper.msgParse(entity.msg));
                        }
                    }
                }));
    }
}
