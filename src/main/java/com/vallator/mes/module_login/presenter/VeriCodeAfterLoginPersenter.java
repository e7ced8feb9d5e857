/*
 * Asks the server to send a verification code to a user who is already logged in, then reports the
 * result to the view. The request map holds the password only when one is given. The user goes
 * under "userName" when type is 0, or under "nationalId" for any other type, and each type calls
 * its own LoginHttpClient method. onErrorReturn turns a request error into a failed
 * CommonBAPEntity holding the throwable's text, so the view hears of it through the failed
 * callback and not as a stream error.
 */
package com.vallator.mes.module_login.presenter;

import android.text.TextUtils;

import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_login.model.contract.VeriCodeAfterLoginContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class VeriCodeAfterLoginPersenter extends VeriCodeAfterLoginContract.Presenter {


    @Override
    public void sendVerificationCodeAfterLogin(int type, String userName, String password) {
        Map<String, Object> map = new HashMap<>();
        // A null or empty password is left out of the map and not sent as an empty value.
        // TextUtils.isEmpty counts null as empty.
        if (!TextUtils.isEmpty(password))  map.put("password", password);
        // Only 0 selects the user-name request; any other value, such as 1 or -1, takes the
        // national-ID branch below.
        if (type==0){
            map.put("userName", userName);
            // The disposable goes into the inherited composite, so disposing that container also
            // cancels this request.
            mCompositeSubscription.add(LoginHttpClient.sendVerificationCodeAfterLogin(map).onErrorReturn(new Function<Throwable, CommonBAPEntity>() {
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
                    // The server's success flag alone picks the callback; on failure the view gets
                    // only the msg text.
                    if (commonBAPEntity.success) {
                        getView().sendVerificationCodeAfterLoginSuccess(commonBAPEntity);
                    } else {
                        getView().sendVerificationCodeAfterLoginFailed(commonBAPEntity.msg);
                    }
                }
            }));
        }else {
            // The same caller-supplied identifier is sent here under "nationalId" instead of
            // "userName".
            map.put("nationalId", userName);
            // The error mapping and dispatch are the same as in the type-0 branch; only the
            // endpoint and the identifier key differ.
            mCompositeSubscription.add(LoginHttpClient.sendFacVerificationCodeAfterLogin(map).onErrorReturn(new Function<Throwable, CommonBAPEntity>() {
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
                        getView().sendVerificationCodeAfterLoginSuccess(commonBAPEntity);
                    } else {
                        getView().sendVerificationCodeAfterLoginFailed(commonBAPEntity.msg);
                    }
                }
            }));
        }


    }
}
