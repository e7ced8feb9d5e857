/*
 * Runs the merchant visit steps: verifying the user at a merchant, checking in and checking out.
 * Each of the three methods builds the same two-key body from the logged-in account id and the
 * given merchant id, then sends it. Any thrown error is turned into a CommonBAPEntity with success
 * false and msg set to the throwable's toString. As a result, each request ends in exactly one
 * view callback: the success callback with the ScheduleEntity payload, or the failed callback with
 * the message. Every request is kept in mCompositeSubscription.
 */
package com.vallator.mes.middleware.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.ScheduleEntity;
import com.vallator.mes.middleware.model.contract.MerchantContract;
import com.vallator.mes.middleware.model.network.MiddlewareHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class MerchantPresenter extends MerchantContract.Presenter {

    /**
     * Sends the check request for this merchant. On success the view gets entity.data, the
     * ScheduleEntity payload.
     */
    @Override
    public void checkMerchant(String merchantId) {
        Map<String, Object> map = new HashMap<>();
        // The user id is read from the current account on each call, not stored in the presenter.
        map.put("userId", MyApplication.getAccountInfo().id);
        map.put("merchantId", merchantId);
        mCompositeSubscription.add(
                MiddlewareHttpClient.getCheck(map)

                        .onErrorReturn(new Function<Throwable, CommonBAPEntity<ScheduleEntity>>() {
                            @Override
                            public CommonBAPEntity<ScheduleEntity> apply(Throwable throwable) throws Exception {
                                CommonBAPEntity entity = new CommonBAPEntity();
                                // Setting success to false explicitly makes the subscriber route
                                // this item to checkMerchantFailed.
                                entity.success = false;
                                entity.msg = throwable.toString();
                                return entity;
                            }
                        })
                        .subscribe(new Consumer<CommonBAPEntity<ScheduleEntity>>() {
                            @Override
                            public void accept(CommonBAPEntity<ScheduleEntity> entity) throws Exception {
                                // The server's own success flag picks the branch. A refusal from
                                // the server reaches the view the same way as a network error,
                                // through msg, which is passed on unchanged.
                                if (entity.success) {
                                    getView().checkMerchantSuccess(entity.data);
                                } else {
                                    getView().checkMerchantFailed(entity.msg);
                                }
                            }
                        }));
    }

    /**
     * Checks in at the merchant and reports to the check-in callbacks. The body and error
     * handling are the same as in checkMerchant.
     */
    @Override
    public void checkin(String merchantId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MyApplication.getAccountInfo().id);
        map.put("merchantId", merchantId);
        // Same pattern as checkMerchant, but uses the check-in endpoint.
        mCompositeSubscription.add(
                MiddlewareHttpClient.checkin(map)
                        .onErrorReturn(new Function<Throwable, CommonBAPEntity<ScheduleEntity>>() {
                            @Override
                            public CommonBAPEntity<ScheduleEntity> apply(Throwable throwable) throws Exception {
                                CommonBAPEntity entity = new CommonBAPEntity();
                                entity.success = false;
                                entity.msg = throwable.toString();
                                return entity;
                            }
                        })
                        .subscribe(new Consumer<CommonBAPEntity<ScheduleEntity>>() {
                            @Override
                            public void accept(CommonBAPEntity<ScheduleEntity> entity) throws Exception {
                                if (entity.success) {
                                    getView().checkinSuccess(entity.data);
                                } else {
                                    getView().checkinFailed(entity.msg);
                                }
                            }
                        }));
    }

    /**
     * Same body and error mapping as checkin, sent to the checkout endpoint. Results go to
     * checkoutSuccess or checkoutFailed.
     */
    @Override
    public void checkout(String merchantId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MyApplication.getAccountInfo().id);
        map.put("merchantId", merchantId);
        mCompositeSubscription.add(
                MiddlewareHttpClient.checkout(map)
                        .onErrorReturn(new Function<Throwable, CommonBAPEntity<ScheduleEntity>>() {
                            @Override
                            public CommonBAPEntity<ScheduleEntity> apply(Throwable throwable) throws Exception {
                                CommonBAPEntity entity = new CommonBAPEntity();
                                entity.success = false;
                                entity.msg = throwable.toString();
                                return entity;
                            }
                        })
                        .subscribe(new Consumer<CommonBAPEntity<ScheduleEntity>>() {
                            @Override
                            public void accept(CommonBAPEntity<ScheduleEntity> entity) throws Exception {
                                if (entity.success) {
                                    getView().checkoutSuccess(entity.data);
                                } else {
                                    getView().checkoutFailed(entity.msg);
                                }
                            }
                        }));
    }
}
