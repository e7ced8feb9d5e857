/*
 * Pairs the screen and the presenter for the location trail. submitTrail sends one LocationEntity
 * point and answers through submitTrailSuccess or submitTrailFailed. getCity takes a Context and a
 * Location and has no callback in this View.
 */
package com.vallator.mes.middleware.model.contract;

import android.content.Context;
import android.location.Location;

import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.mes.middleware.model.bean.LocationEntity;

/**
 * The user's location trail.
 */
public class TrailContract {

    public interface View {

        void submitTrailSuccess();

        void submitTrailFailed(String errorMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public abstract void submitTrail(LocationEntity locationEntity);

        public abstract void getCity(Context context, Location location);
    }
}
