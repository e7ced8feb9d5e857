/*
 * Saves a new password together with a verification code, for either an ordinary user or a
 * facility account, chosen by type. Both paths send password, verificationCode and the current
 * account id. Both wrap stream errors into a failed CommonBAPEntity and report through the same
 * saveNewPwdSuccess and saveNewPwdFailed view methods.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.ResultEntity;
import com.vallator.mes.module_login.model.contract.PasswordContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改&保存新密码
 */

public class PasswordPresenter extends PasswordContract.Presenter {
    @Override
    public void saveNewPwd(int type, String newPassword, String vcode) {

        Map<String, Object> map = new HashMap<>();
        map.put("password", newPassword);
        map.put("verificationCode", vcode);
        // Account info must already be set in MyApplication; a null value throws here for either
        // type.
        map.put("id", MyApplication.getAccountInfo().id);
        // Type 0 adds userName and calls modifyPassword; any other value skips userName and calls
        // modifyPasswordbyfac.
        if (type == 0) {
            //修改密码请求
            map.put("userName", MyApplication.getUserName());
            mCompositeSubscription.add(LoginHttpClient.modifyPassword(map).onErrorReturn(new Function<Throwable, CommonBAPEntity<ResultEntity>>() {
                @Override
                public CommonBAPEntity apply(Throwable throwable) throws Exception {
                    // The failure entity has success false and msg set to the exception's
                    // toString, so the view handles network errors the same way as server
                    // rejections.
                    CommonBAPEntity entity = new CommonBAPEntity<>();
                    entity.success = false;
                    entity.msg = throwable.toString();
                    return entity;
                }
            }).subscribe(new Consumer<CommonBAPEntity>() {
                @Override
                public void accept(CommonBAPEntity entity) throws Exception {
                    if (entity.success) {
                        // The whole entity is passed on success; the failure branch passes msg
                        // without ErrorMsgHelper parsing.
                        getView().saveNewPwdSuccess(entity);
                    } else {
                        getView().saveNewPwdFailed(entity.msg);
                    }
                }
            }));

        } else {
            //设施修改密码
            mCompositeSubscription.add(LoginHttpClient.modifyPasswordbyfac(map).onErrorReturn(new Function<Throwable, CommonBAPEntity<ResultEntity>>() {
                @Override
                public CommonBAPEntity apply(Throwable throwable) throws Exception {
                    CommonBAPEntity entity = new CommonBAPEntity<>();
                    entity.success = false;
                    entity.msg = throwable.toString();
                    return entity;
                }
            }).subscribe(new Consumer<CommonBAPEntity>() {
                @Override
                public void accept(CommonBAPEntity entity) throws Exception {
                    if (entity.success) {
                        getView().saveNewPwdSuccess(entity);
                    } else {
                        getView().saveNewPwdFailed(entity.msg);
                    }
                }
            }));

        }

    }
}
