/*
 * Fetches the health code of the logged-in user through LoginHttpClient.getHealthcode and passes
 * its data or error message to the view. The request map holds only userId, taken from
 * MyApplication's account info. Errors are converted to a failed CommonBAPEntity, so success and
 * failure share one consumer.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;
import com.vallator.mes.module_login.model.bean.HealthEntity;
import com.vallator.mes.module_login.model.contract.HealthContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * des:健康信息
 */
public class HealthPresenter extends HealthContract.Presenter {
    @Override
    public void sendHealthEntity(HealthEntity mHealthEntity) {

    }

    @Override
    public void getMyHealthCode() {
        Map<String, Object> map = new HashMap<>();
        // Needs account info in MyApplication; if it is null, this line throws
        // NullPointerException before any request stream is built.
        map.put("userId", MyApplication.getAccountInfo().id);
        mCompositeSubscription.add(LoginHttpClient.getHealthcode(map).onErrorReturn(new Function<Throwable, CommonBAPEntity<HealthCodeEntity>>() {
            @Override
            public CommonBAPEntity<HealthCodeEntity> apply(Throwable throwable) throws Exception {
                CommonBAPEntity entity = new CommonBAPEntity<>();
                entity.success = false;
                entity.msg = throwable.toString();
                return entity;
            }
        }).subscribe(new Consumer<CommonBAPEntity<HealthCodeEntity>>() {
            @Override
            public void accept(CommonBAPEntity<HealthCodeEntity> entity) throws Exception {
                if (entity.success) {
                    getView().getMyHealthCodeSuccess(entity.data);
                } else {
                    // The message goes to the view as is, without ErrorMsgHelper.msgParse.
                    getView().getMyHealthCodeFailed(entity.msg);
                }
            }
        }));
    }
}
