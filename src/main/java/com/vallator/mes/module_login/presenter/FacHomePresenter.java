/*
 * Loads facility information for the logged-in account and verifies a booking code for a merchant,
 * both through LoginHttpClient. Each call turns stream errors into a failed CommonBAPEntity, then
 * branches on its success flag to call the matching view success or failure method. Both
 * subscriptions are added to the base presenter's mCompositeSubscription.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.model.bean.FacInfoEntity;
import com.vallator.mes.module_login.model.bean.VerCodeResultEntity;
import com.vallator.mes.module_login.model.contract.FacInfoContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * 设施首页
 */

public class FacHomePresenter extends FacInfoContract.Presenter {
    @Override
    public void getFacilityInfo() {
        // The account id comes from MyApplication, so an account must already be set; null account
        // info throws NullPointerException here, before any request is made.
        String id = MyApplication.getAccountInfo().id;
        mCompositeSubscription.add(LoginHttpClient.getFacilityInfo(id).onErrorReturn(new Function<Throwable, CommonBAPEntity<FacInfoEntity>>() {
            @Override
            public CommonBAPEntity<FacInfoEntity> apply(Throwable throwable) throws Exception {
                // A raw CommonBAPEntity is built with data left unset; the failure branch reads
                // only success and msg.
                CommonBAPEntity entity = new CommonBAPEntity<>();
                entity.success = false;
                entity.msg = throwable.toString();
                return entity;
            }
        }).subscribe(new Consumer<CommonBAPEntity<FacInfoEntity>>() {
            @Override
            public void accept(CommonBAPEntity<FacInfoEntity> entity) throws Exception {
                if (entity.success) {
                    // Only the data payload reaches the view, not the wrapper.
                    getView().getFacilityInfoSuccess(entity.data);
                } else {
                    getView().getFacilityInfoFailed(ErrorMsgHelper.msgParse(entity.msg));
                }
            }
        }));
    }

    @Override
    public void verifyCodeByFac(String merchantId,String bookingCode) {
        // The request body is a map with exactly the keys merchantId and bookingCode; null
        // arguments are stored as null values.
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", merchantId);
        map.put("bookingCode", bookingCode);
        mCompositeSubscription.add(LoginHttpClient.verCodeByFac(map).onErrorReturn(new Function<Throwable, CommonBAPEntity<VerCodeResultEntity>>() {
            @Override
            public CommonBAPEntity<VerCodeResultEntity> apply(Throwable throwable) throws Exception {
                CommonBAPEntity entity = new CommonBAPEntity<>();
                entity.success = false;
                entity.msg = throwable.toString();
                return entity;
            }
        }).subscribe(new Consumer<CommonBAPEntity<VerCodeResultEntity>>() {
            @Override
            public void accept(CommonBAPEntity<VerCodeResultEntity> commonBAPEntity) throws Exception {
                if (commonBAPEntity.success) {
                    getView().verifyCodeByFacSuccess(commonBAPEntity.data);
                } else {
                    // Unlike getFacilityInfo, the message is passed to the view unchanged, without
                    // ErrorMsgHelper.msgParse.
                    getView().verifyCodeByFacFailed(commonBAPEntity.msg);
                }
            }
        }));
    }
}
