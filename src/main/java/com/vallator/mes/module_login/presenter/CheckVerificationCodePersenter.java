/*
 * Sends a verification-code check for the given bean through LoginHttpClient and reports the
 * outcome to the view. Network errors are folded into a failed CheckVerificationCodeEntity, so the
 * consumer handles success and failure on one path and the stream never ends in an error.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeBean;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeEntity;
import com.vallator.mes.module_login.model.contract.CheckVerificationCodeContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class CheckVerificationCodePersenter extends CheckVerificationCodeContract.Presenter {
    @Override
    public void CheckVerificationCodeAPI(CheckVerificationCodeBean bean) {
        // onErrorReturn turns any upstream Throwable into an entity with success false and the
        // exception's toString as msg. The subscription is kept in mCompositeSubscription from the
        // base presenter.
        mCompositeSubscription.add(LoginHttpClient.checkVerificationCode(bean).onErrorReturn(new Function<Throwable, CheckVerificationCodeEntity>() {
            @Override
            public CheckVerificationCodeEntity apply(Throwable throwable) throws Exception {
                CheckVerificationCodeEntity entity = new CheckVerificationCodeEntity();
                entity.setSuccess(false);
                entity.setMsg(throwable.toString());
                return entity;
            }
        }).subscribe(new Consumer<CheckVerificationCodeEntity>() {
            @Override
            public void accept(CheckVerificationCodeEntity checkVerificationCodeEntity) throws Exception {
                if (checkVerificationCodeEntity.isSuccess()) {
                    getView().CheckVerificationCodeAPISuccess(checkVerificationCodeEntity);
                } else {
                    // Failure text, whether it comes from the server or from the caught exception,
                    // goes through ErrorMsgHelper.msgParse before it reaches the view.
                    getView().CheckVerificationCodeAPIFailed(ErrorMsgHelper.msgParse(checkVerificationCodeEntity.getMsg()));
                }
            }
        }));
    }
}
