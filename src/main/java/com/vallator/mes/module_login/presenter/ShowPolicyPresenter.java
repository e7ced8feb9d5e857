/*
 * Requests the policy content for the logged-in user and passes the ShowPolicyEntity, or a parsed
 * error message, to the view. The user id comes from MyApplication, errors are mapped to a failed
 * CommonBAPEntity, and the subscription is added to mCompositeSubscription.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.model.bean.ShowPolicyEntity;
import com.vallator.mes.module_login.model.contract.ShowPolicyContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ShowPolicyPresenter extends ShowPolicyContract.Presenter {
    @Override
    public void showPolicy() {
        // Null account info in MyApplication throws NullPointerException here, so this must be
        // called after login.
        String userId = MyApplication.getAccountInfo().id;

        mCompositeSubscription.add(LoginHttpClient.showPolicy(userId).onErrorReturn(new Function<Throwable, CommonBAPEntity<ShowPolicyEntity>>() {
            @Override
            public CommonBAPEntity<ShowPolicyEntity> apply(Throwable throwable) throws Exception {
                CommonBAPEntity entity = new CommonBAPEntity<>();
                entity.success = false;
                entity.msg = throwable.toString();
                return entity;
            }
        }).subscribe(new Consumer<CommonBAPEntity<ShowPolicyEntity>>() {
            @Override
            public void accept(CommonBAPEntity<ShowPolicyEntity> entity) throws Exception {
                if (entity.success) {
                    getView().showPolicySuccess(entity.data);
                } else {
                    // Both server messages and exception messages go through
                    // ErrorMsgHelper.msgParse before display.
                    getView().showPolicyFailed(ErrorMsgHelper.msgParse(entity.msg));
                }
            }
        }));

    }
}
