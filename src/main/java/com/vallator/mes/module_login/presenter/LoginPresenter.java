/*
 * Logs in either an ordinary user or a facility user, depending on type, and stores the session on
 * success. Both branches build the same request map and differ only in the account key and
 * endpoint; their result handling is identical. A response counts as a login only when it carries
 * a TokenEntity with a non-empty accessToken. On success the account is saved locally and in
 * MyApplication, the view is notified, and then the token and clock offset are stored.
 */
package com.vallator.mes.module_login.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.TokenEntity;
import com.vallator.mes.module_login.model.contract.LoginContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends LoginContract.Presenter {


    /**
     * 登录请求
     *
     * @param account
     * @param password
     * @param verificationCode 验证码
     */
    @Override
    public void dologin(int type, String account, String password, String verificationCode) {
        // These fields are common to both login types; the account itself is added later, under a
        // key chosen by type.
        Map map = new HashMap();
        map.put("password", password);
        map.put("appType", 1);
        String pushToken = MyApplication.getPushToken();
        Log.e("common", "pushToken : " + (TextUtils.isEmpty(pushToken) ? "empty" : "present"));
        // registrationToken is sent only when a push token is available; otherwise the key is
        // absent from the map.
        if (!TextUtils.isEmpty(pushToken)) {
            map.put("registrationToken", pushToken);
        }
        map.put("verificationCode", verificationCode);
        // Type 0 sends the account as userName to login; any other value sends it as nationalId to
        // facilitylogin.
        if (0 == type) {
            //普通用户登录
            map.put("userName", account);
            // Errors become an entity with success false and no data, which falls to the last else
            // branch and shows the exception text.
            mCompositeSubscription.add(LoginHttpClient.login(map).onErrorReturn(e -> {
                CommonBAPEntity entity = new CommonBAPEntity();
                entity.success = false;
                entity.msg = e.toString();
                return entity;
            }).subscribe(new Consumer<CommonBAPEntity<TokenEntity>>() {
                @Override
                public void accept(CommonBAPEntity<TokenEntity> result) throws Exception {
                    LogUtil.i("onNext userEntity: success=" + result.success);
                    TokenEntity tokenEntity = result.data;
                    // Success is decided by the token, not by result.success. A non-null
                    // TokenEntity with an empty accessToken falls to the next branch and reports
                    // its error field.
                    if (tokenEntity != null && !TextUtils.isEmpty(tokenEntity.accessToken)) {
                        //登录成功，保存数据
                        AccountInfo userInfo = tokenEntity.userInfo;
                        // Copies the ip and password held by MyApplication onto the account before
                        // insertOrReplace writes it, so the stored record carries them.
                        userInfo.ip = MyApplication.getIp();
                        userInfo.password = MyApplication.getPassword();
                        MyApplication.dao().getAccountInfoDao().insertOrReplace(userInfo);
                        MyApplication.setAccountInfo(userInfo);
                        getView().dologinSuccess(userInfo);
                        //持久化token
                        SharedPreferencesUtils.setParam(MyApplication.getAppContext(), "ACCESS_TOKEN", tokenEntity.toString());
                        long currentTime = System.currentTimeMillis();
                        // Stores server time minus local time. For example, a server currentTime
                        // of 10,000 and a local clock of 9,400 gives 600; a server value behind
                        // the local clock gives a negative step.
                        MyApplication.setTimeStep(tokenEntity.currentTime - currentTime);
                    } else if (tokenEntity != null) {
                        getView().dologinFailed(tokenEntity.error);
                    } else {
                        getView().dologinFailed(result.msg);
                    }
                }
            }));

        } else {
            //设施用户登录
            map.put("nationalId", account);
            mCompositeSubscription.add(LoginHttpClient.facilitylogin(map).onErrorReturn(e -> {
                CommonBAPEntity entity = new CommonBAPEntity();
                entity.success = false;
                entity.msg = e.toString();
                return entity;
            }).subscribe(new Consumer<CommonBAPEntity<TokenEntity>>() {
                @Override
                public void accept(CommonBAPEntity<TokenEntity> result) throws Exception {
                    LogUtil.i("onNext userEntity: success=" + result.success);
                    TokenEntity tokenEntity = result.data;
                    if (tokenEntity != null && !TextUtils.isEmpty(tokenEntity.accessToken)) {
                        //登录成功，保存数据
                        AccountInfo userInfo = tokenEntity.userInfo;
                        userInfo.ip = MyApplication.getIp();
                        userInfo.password = MyApplication.getPassword();
                        MyApplication.dao().getAccountInfoDao().insertOrReplace(userInfo);
                        MyApplication.setAccountInfo(userInfo);
                        getView().dologinSuccess(userInfo);
                        //持久化token
                        SharedPreferencesUtils.setParam(MyApplication.getAppContext(), "ACCESS_TOKEN", tokenEntity.toString());
                        long currentTime = System.currentTimeMillis();
                        MyApplication.setTimeStep(tokenEntity.currentTime - currentTime);
                    } else if (tokenEntity != null) {
                        getView().dologinFailed(tokenEntity.error);
                    } else {
                        getView().dologinFailed(result.msg);
                    }
                }
            }));
        }

    }
}
