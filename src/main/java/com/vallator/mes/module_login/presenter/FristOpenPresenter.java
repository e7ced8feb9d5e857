/*
 * Makes a parameterless LoginHttpClient.getFristOpen request and passes the result to the view,
 * reusing FristDownEntity as its response type. Errors become a failed entity carrying the
 * exception text. The success flag chooses between fristOpenSuccess with the full entity and
 * fristOpenFailed with the message run through ErrorMsgHelper.msgParse.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.model.bean.FristDownEntity;
import com.vallator.mes.module_login.model.contract.FristOpenContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FristOpenPresenter extends FristOpenContract.Presenter {
    @Override
    public void fristOpen() {
        // Needs no account or input; the subscription is kept in mCompositeSubscription.
        mCompositeSubscription.add(LoginHttpClient.getFristOpen().onErrorReturn(new Function<Throwable, FristDownEntity>() {
            @Override
            public FristDownEntity apply(Throwable throwable) throws Exception {
                FristDownEntity entity = new FristDownEntity();
                entity.setSuccess(false);
                entity.setMsg(throwable.toString());
                return entity;
            }
        }).subscribe(new Consumer<FristDownEntity>() {
            @Override
            public void accept(FristDownEntity entity) throws Exception {
                if (entity.isSuccess()) {
                    getView().fristOpenSuccess(entity);
                } else {
                    getView().fristOpenFailed(ErrorMsgHelper.msgParse(entity.getMsg()));
                }
            }
        }));
    }
}
