/*
 * Posts an AppDownloadDTO through LoginHttpClient.getFristDown and reports the returned
 * FristDownEntity to the view. Stream errors are replaced by a FristDownEntity with success false.
 * On success the view gets the whole entity; on failure it gets the message parsed by
 * ErrorMsgHelper.
 */
package com.vallator.mes.module_login.presenter;

import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_login.model.bean.AppDownloadDTO;
import com.vallator.mes.module_login.model.bean.FristDownEntity;
import com.vallator.mes.module_login.model.contract.FristDownContract;
import com.vallator.mes.module_login.model.network.LoginHttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FristDownPresenter extends FristDownContract.Presenter {

    @Override
    public void fristDown(AppDownloadDTO appDownloadDTO) {
        // onErrorReturn keeps errors from reaching subscribe, which has no error callback. The
        // subscription is kept in the base presenter's mCompositeSubscription.
        mCompositeSubscription.add(LoginHttpClient.getFristDown(appDownloadDTO).onErrorReturn(new Function<Throwable, FristDownEntity>() {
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
                    getView().fristDownSuccess(entity);
                } else {
                    getView().fristDownFailed(ErrorMsgHelper.msgParse(entity.getMsg()));
                }
            }
        }));
    }
}
