/*
 * Requests an SMS verification code before login and hands the result to the view's getCode
 * callbacks. The type picks both the identifier key ("userName" for 0, "nationalId" otherwise) and
 * the LoginHttpClient endpoint. The password is added only when it is non-empty. Request errors
 * are turned into a failed CommonBAPEntity whose msg is the throwable's text, so the view receives
 * them through getCodeFailed.
 */
package com.vallator.mes.module_login.presenter;

import android.text.TextUtils;

import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_login.model.contract.VeriCodeContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class VeriCodePresenter extends VeriCodeContract.Presenter {


    @Override
    public void getCode(int type, String userName, String password) {
        Map<String, Object> map = new HashMap<>();
        // Callers that pass "" for the password, as the forgot-password screen does, send a map
        // without a password key.
        if (!TextUtils.isEmpty(password))  map.put("password", password);
        // The stored user type decides the branch: 0 uses the user-name endpoint and any other
        // value uses the national-ID one.
        if (type==0){
            map.put("userName", userName);
            // The subscription is added to the inherited composite so it can be disposed with the
            // presenter's other requests.
            mCompositeSubscription.add(LoginHttpClient.sendVerificationCode(map).onErrorReturn(new Function<Throwable, CommonBAPEntity>() {
                @Override
                public CommonBAPEntity apply(Throwable throwable) throws Exception {
                    // This fallback entity stands in for the response, so the subscriber's else
                    // branch handles network failures too.
                    CommonBAPEntity commonBAPEntity = new CommonBAPEntity<>();
                    commonBAPEntity.success = false;
                    commonBAPEntity.msg = throwable.toString();
                    return commonBAPEntity;
                }
            }).subscribe(new Consumer<CommonBAPEntity>() {
                @Override
                public void accept(CommonBAPEntity commonBAPEntity) throws Exception {
                    // On success the whole entity is passed on, and the view shows its msg.
                    if (commonBAPEntity.success) {
                        getView().getCodeSuccess(commonBAPEntity);
                    } else {
                        getView().getCodeFailed(commonBAPEntity.msg);
                    }
                }
            }));
        }else {
            // The identifier goes under "nationalId" for this endpoint; the rest matches the
            // type-0 branch.
            map.put("nationalId", userName);
            mCompositeSubscription.add(LoginHttpClient.sendVerCodeByFac(map).onErrorReturn(new Function<Throwable, CommonBAPEntity>() {
                @Override
                public CommonBAPEntity apply(Throwable throwable) throws Exception {
                    CommonBAPEntity commonBAPEntity = new CommonBAPEntity<>();
                    commonBAPEntity.success = false;
                    commonBAPEntity.msg = throwable.toString();
                    return commonBAPEntity;
                }
            }).subscribe(new Consumer<CommonBAPEntity>() {
                @Override
                public void accept(CommonBAPEntity commonBAPEntity) throws Exception {
                    if (commonBAPEntity.success) {
                        getView().getCodeSuccess(commonBAPEntity);
                    } else {
                        getView().getCodeFailed(commonBAPEntity.msg);
                    }
                }
            }));
        }
    }
}
