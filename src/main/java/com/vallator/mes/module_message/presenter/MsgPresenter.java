/*
 * Drives the message list screen: paged listing, mark-all-read, batch delete and batch read. Every
 * request carries the current user's id from MyApplication.getAccountInfo(). Each call subscribes
 * to a MsgHttpClient request and converts stream errors into failed entities with onErrorReturn.
 * It adds the subscription to mCompositeSubscription and reports success or failure to the view.
 * Unlike MsgInfoPresenter, failure text here reaches the view without ErrorMsgHelper parsing.
 */
package com.vallator.mes.module_message.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_message.model.bean.MsgListEntity;
import com.vallator.mes.module_message.model.bean.MsgResultEntity;
import com.vallator.mes.module_message.model.contract.MsgContract;
import com.vallator.mes.module_message.model.network.MsgHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class MsgPresenter extends MsgContract.Presenter {
    @Override
    public void getMsgList(int page, boolean isMessageUnread) {
        AccountInfo accountInfo = MyApplication.getAccountInfo();
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("userId", accountInfo.id);
        // When isMessageUnread is false, the filter asks for status READ; when true, no status key
        // is sent at all.
        if (!isMessageUnread) {
            bodyMap.put("status", "READ");
        }
        // Paging is fixed at ten items per page; for example, page 3 sends current=3, size=10,
        // with the page number passed through unchanged.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("current", page);
        queryMap.put("size", 10);
        // The server request nests both maps under the keys body and query inside one outer map.
        param.put("body", bodyMap);
        param.put("query", queryMap);
        mCompositeSubscription.add(MsgHttpClient.getMsgList(param)
                .onErrorReturn(new Function<Throwable, CommonBAPEntity<MsgListEntity>>() {
                    @Override
                    public CommonBAPEntity<MsgListEntity> apply(Throwable throwable) throws Exception {
                        CommonBAPEntity<MsgListEntity> entity = new CommonBAPEntity<>();
                        entity.success = false;
                        entity.msg = throwable.toString();
                        return entity;
                    }
                })
                .subscribe(new Consumer<CommonBAPEntity<MsgListEntity>>() {
                    @Override
                    public void accept(CommonBAPEntity<MsgListEntity> entity) throws Exception {
                        if (entity.success) {
                            getView().getMsgListSuccess(entity.data);
                        } else {
                            // The raw error text, often a throwable's toString, goes to the view
                            // unparsed.
                            getView().getMsgListFailed(entity.msg);
                        }
                    }
                }));
    }

    /**
     * Marks every message of the current account read, sending only that user's id; the view
     * receives the returned data string.
     */
    @Override
    public void setAllRead() {
        AccountInfo accountInfo = MyApplication.getAccountInfo();
        String userId = accountInfo.id;
        mCompositeSubscription.add(MsgHttpClient.setAllRead(userId)
                .onErrorReturn(new Function<Throwable, CommonBAPEntity<String>>() {
                    @Override
                    public CommonBAPEntity<String> apply(Throwable throwable) throws Exception {
                        CommonBAPEntity<String> entity = new CommonBAPEntity<>();
                        entity.success = false;
                        entity.msg = throwable.toString();
                        return entity;
                    }
                })
                .subscribe(new Consumer<CommonBAPEntity<String>>() {
                    @Override
                    public void accept(CommonBAPEntity<String> entity) throws Exception {
                        if (entity.success) {
                            getView().setAllReadSuccess(entity.data);
                        } else {
                            getView().setAllReadFailed(entity.msg);
                        }
                    }
                }));
    }


    @Override
    public void deleteMsgs(Map<String, Object> map) {
        // This mutates the caller's map, adding or overwriting its userId entry with the current
        // account's id before sending.
        map.put("userId", MyApplication.getAccountInfo().id);
        mCompositeSubscription.add(MsgHttpClient.deleteMsgs(map)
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
                            getView().deleteMsgsSuccess(entity);
                        } else {
                            getView().deleteMsgsFailed(entity.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().deleteMsgsFailed(throwable.toString());
                    }

                }));
    }

    @Override
    public void batchReadMsgs(Map<String, Object> map) {
        // Same as deleteMsgs: the caller's map gains the current userId, and the request follows
        // the same error handling.
        map.put("userId", MyApplication.getAccountInfo().id);
        mCompositeSubscription.add(MsgHttpClient.batchReadMsgs(map)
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
                            getView().batchReadMsgsSuccess(entity);
                        } else {
                            getView().batchReadMsgsFailed(entity.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().batchReadMsgsFailed(throwable.toString());
                    }

                }));

    }
}
