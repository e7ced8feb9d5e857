/*
 * Edits the user profile and fetches the companion count for the logged-in account, reporting each
 * result to the view. Both methods turn thrown errors into a failed CommonBAPEntity, so the
 * subscriber is the only place that picks a callback. On failure, the message goes through
 * ErrorMsgHelper.msgParse before it reaches the view.
 */
package com.vallator.mes.middleware.presenter;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.DependentNumEntity;
import com.vallator.mes.middleware.model.contract.UserEditContract;
import com.vallator.mes.middleware.model.network.MiddlewareHttpClient;
import com.vallator.mes.middleware.util.ErrorMsgHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Map;

public class UserEditPresenter extends UserEditContract.Presenter {

    @Override
    public void userEdit(Map<String, Object> map) {
        mCompositeSubscription.add(
                MiddlewareHttpClient.userEdit(map)

                        .onErrorReturn(new Function<Throwable, CommonBAPEntity>() {
                            @Override
                            public CommonBAPEntity apply(Throwable throwable) throws Exception {
                                CommonBAPEntity entity = new CommonBAPEntity();
                                entity.success = false;
                                entity.msg = throwable.toString();
                                return entity;
                            }
                        })
                        .subscribe(new Consumer<CommonBAPEntity>() {
                            @Override
                            public void accept(CommonBAPEntity entity) throws Exception {
                                if (entity.success) {
                                    // The success callback gets the whole entity, since this call
                                    // has no typed data.
                                    getView().userEditSuccess(entity);
                                } else {
                                    // Unlike MerchantPresenter, which passes msg on unchanged,
                                    // this presenter runs msg through ErrorMsgHelper.msgParse
                                    // first.
                                    getView().userEditFailed(ErrorMsgHelper.msgParse(entity.msg));
                                }
                            }
                        }));
    }

    @Override
    public void getAccompanynum() {
        mCompositeSubscription.add(
                MiddlewareHttpClient.getAccompanynum(MyApplication.getAccountInfo().id)

                        .onErrorReturn(new Function<Throwable, CommonBAPEntity<DependentNumEntity>>() {
                            @Override
                            public CommonBAPEntity<DependentNumEntity> apply(Throwable throwable) throws Exception {
                                CommonBAPEntity entity = new CommonBAPEntity();
                                entity.success = false;
                                entity.msg = throwable.toString();
                                return entity;
                            }
                        })
                        .subscribe(new Consumer<CommonBAPEntity<DependentNumEntity>>() {
                            @Override
                            public void accept(CommonBAPEntity<DependentNumEntity> entity) throws Exception {
                                if (entity.success) {
                                    // On success the view gets only the DependentNumEntity
                                    // payload, not the whole response.
                                    getView().getAccompanynumSuccess(entity.data);
                                } else {
                                    getView().getAccompanynumFailed(ErrorMsgHelper.msgParse(entity.msg));
                                }
                            }
                        }));
    }
}
