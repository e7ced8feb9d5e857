/*
 * Pairs the screen and the presenter for merchant visits. The presenter takes checkMerchant,
 * checkin and checkout from MerchantAPI, each called with a merchant id. The View receives each
 * outcome as a ScheduleEntity on success or as a message on failure.
 */
package com.vallator.mes.middleware.model.contract;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.api.MerchantAPI;
import com.vallator.mes.middleware.model.bean.ScheduleEntity;

/**
 * Booking check, check-in and check-out at a merchant.
 */
public class MerchantContract {

    public interface View {

        void checkMerchantSuccess(ScheduleEntity scheduleEntity);

        void checkMerchantFailed(String msg);

        void checkinSuccess(ScheduleEntity scheduleEntity);

        void checkinFailed(String msg);

        void checkoutSuccess(ScheduleEntity scheduleEntity);

        void checkoutFailed(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> implements MerchantAPI {
    }
}
