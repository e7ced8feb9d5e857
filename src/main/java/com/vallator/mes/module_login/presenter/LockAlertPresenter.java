/*
 * Sends a lock alert request for one lock id and reports the result to the view. Any stream error
 * becomes a CommonBAPEntity with success false and the exception text. A single consumer then
 * calls either lockAlertSuccess, which gets the whole wrapper rather than its data, or
 * lockAlertFailed, with the message parsed by ErrorMsgHelper.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.model.bean.LockEntity;
import com.vallator.mes.module_login.model.contract.LockAlertContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class LockAlertPresenter extends LockAlertContract.Presenter {

    @Override
    public void lockAlert(String lockId) {
        // The lockId is passed straight through; no null or empty check is made here.
        mCompositeSubscription.add(LoginHttpClient.lockAlert(lockId).onErrorReturn(new Function<Throwable, CommonBAPEntity<LockEntity>>() {
            @Override
            public CommonBAPEntity<LockEntity> apply(Throwable throwable) throws Exception {
                CommonBAPEntity entity = new CommonBAPEntity<>();
                entity.success = false;
                entity.msg = throwable.toString();
                return entity;
            }
        }).subscribe(new Consumer<CommonBAPEntity<LockEntity>>() {
            @Override
            public void accept(CommonBAPEntity<LockEntity> entity) throws Exception {
                if (entity.success) {
                    getView().lockAlertSuccess(entity);
                } else {
                    getView().lockAlertFailed(ErrorMsgHelper.msgParse(entity.msg));
                }
            }
        }));
    }
}
