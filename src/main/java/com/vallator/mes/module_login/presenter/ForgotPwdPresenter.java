/*
 * Resets the password using a new password and a verification code, and hands the wrapped result
 * or its error message to the view. The request map carries the user name stored in MyApplication
 * and, when an account is already loaded, its id.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.ResultEntity;
import com.vallator.mes.module_login.model.contract.ForgotPwdContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * des:忘记密码
 */

public class ForgotPwdPresenter extends ForgotPwdContract.Presenter {
    @Override
    public void ForgotPwd(String newPassword, String verificationCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("password", newPassword);
        map.put("verificationCode", verificationCode);
        map.put("userName", MyApplication.getUserName());
        // The id key is added only when account info exists, so this also works before login;
        // without an account the map has three keys.
        if (MyApplication.getAccountInfo() != null) {
            map.put("id", MyApplication.getAccountInfo().id);
        }
        mCompositeSubscription.add(LoginHttpClient.forgotPwd(map).onErrorReturn(new Function<Throwable, CommonBAPEntity<ResultEntity>>() {
            @Override
            public CommonBAPEntity apply(Throwable throwable) throws Exception {
                // Errors become a failed entity whose msg is the exception's toString, so network
                // errors reach ForgotPwdFailed the same way server failures do.
                CommonBAPEntity entity = new CommonBAPEntity<>();
                entity.success = false;
                entity.msg = throwable.toString();
                return entity;
            }
        }).subscribe(new Consumer<CommonBAPEntity>() {
            @Override
            public void accept(CommonBAPEntity entity) throws Exception {
                if (entity.success) {
                    // The whole CommonBAPEntity is passed on, not just its data.
                    getView().ForgotPwdSuccess(entity);
                } else {
                    getView().ForgotPwdFailed(entity.msg);
                }
            }
        }));

    }
}
