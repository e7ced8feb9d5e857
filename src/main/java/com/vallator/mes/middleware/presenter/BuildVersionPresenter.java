/*
 * Asks the server for the latest build of an app and passes the result to the view. onErrorReturn
 * turns any thrown error into an ordinary response item. Because of that, the subscriber is the
 * single place that chooses between the success callback and the failed callback.
 */
package com.vallator.mes.middleware.presenter;

import com.vallator.mes.middleware.model.bean.BuildVersionEntity;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.contract.BuildVersionContract;
import com.vallator.mes.middleware.model.network.MiddlewareHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class BuildVersionPresenter extends BuildVersionContract.Presenter {

    @Override
    public void getLatestBuildVersion(String appId) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        // appType is always sent as the integer 1, next to the caller's appId.
        map.put("appType", 1);
        // The subscription is kept in mCompositeSubscription along with the presenter's other
        // requests.
        mCompositeSubscription.add(MiddlewareHttpClient.lastversion(map)
                .onErrorReturn(new Function<Throwable, CommonBAPEntity<BuildVersionEntity>>() {
                    @Override
                    public CommonBAPEntity<BuildVersionEntity> apply(Throwable throwable) throws Exception {
                        // Only msg is set here, to the throwable's text. Unlike the other
                        // presenters in this document, success is not assigned explicitly.
                        CommonBAPEntity entity = new CommonBAPEntity();
                        entity.msg = throwable.toString();
                        return entity;
                    }
                })
                .subscribe(new Consumer<CommonBAPEntity<BuildVersionEntity>>() {
                    @Override
                    public void accept(CommonBAPEntity<BuildVersionEntity> entity) throws Exception {
                        // The flag in the body decides the branch. The success callback gets the
                        // whole entity, not just data.
                        if (entity.success) {
                            getView().getLatestBuildVersionSuccess(entity);
                        } else {
                            getView().getLatestBuildVersionFailed(entity.msg);
                        }
                    }
                }));
    }
}
