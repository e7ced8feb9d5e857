/*
 * Turns a failed logout request into an ordinary result, so a single subscriber handles both
 * outcomes and reports each result through logoutSuccess or logoutFailed.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_login.model.contract.MineContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Logs the account out (for MineAPI and LogoutAPI alike); on success the stored login flag,
 * password and account are cleared.
 */
public class LogoutPresenter extends MineContract.Presenter {

    @Override
    public void logout() {
        // subscribe is given no error handler, so without onErrorReturn a network error would
        // bypass the Consumer. Here the error becomes an entity with success false and the
        // exception text as msg, which the else branch passes to the view.
        mCompositeSubscription.add(LoginHttpClient.logout().onErrorReturn(new Function<Throwable, CommonBAPEntity>() {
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
                    MBapApp.setIsLogin(false);
                    MBapApp.setPassword("");
                    MyApplication.setAccountInfo(null);
                    getView().logoutSuccess();
                } else {
                    getView().logoutFailed(entity.msg);
                }
            }
        }));
    }
}
