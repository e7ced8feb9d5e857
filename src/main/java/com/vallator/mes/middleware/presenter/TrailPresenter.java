/*
 * Submits a LocationEntity's point to the trail endpoint and reverse-geocodes a Location.
 * submitTrail copies the user id, coordinates and timestamp into a request body and reports the
 * outcome to the view. getCity rounds the coordinates and passes them to AsyncGeocoder, and the
 * resolved address is only written to the log. Both methods add their work to
 * mCompositeSubscription.
 */
package com.vallator.mes.middleware.presenter;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.vallator.common.view.util.LogUtil;
import com.vallator.mes.mbap.utils.GsonUtil;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.LocationEntity;
import com.vallator.mes.middleware.model.contract.TrailContract;
import com.vallator.mes.middleware.model.network.MiddlewareHttpClient;
import com.vallator.mes.middleware.util.AsyncGeocoder;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class TrailPresenter extends TrailContract.Presenter {

    @Override
    public void submitTrail(LocationEntity locationEntity) {

        Map<String, Object> map = new HashMap<>();
        // Without a user id, the method returns before any request is made, and the view gets no
        // callback.
        if (locationEntity.userId == null) {
            return;
        }
        // The id is sent as a number. A non-numeric string throws NumberFormatException here,
        // before anything is sent.
        map.put("userId", Long.parseLong(locationEntity.userId));
        map.put("latitude", locationEntity.latitude);
        map.put("longitude", locationEntity.longitude);
        // The field timeStamp is sent under the lowercase key timestamp.
        map.put("timestamp", locationEntity.timeStamp);
        mCompositeSubscription.add(
                MiddlewareHttpClient.submitTrail(map)
                        .onErrorReturn(throwable -> {
                            CommonBAPEntity entity = new CommonBAPEntity();
                            entity.success = false;
                            entity.msg = throwable.toString();
                            return entity;
                        })
                        .subscribe(new Consumer<CommonBAPEntity<LocationEntity>>() {
                            @Override
                            public void accept(CommonBAPEntity<LocationEntity> entity) throws Exception {
                                if (entity.success) {
                                    // The success callback takes no arguments, so the returned
                                    // LocationEntity payload is not used.
                                    getView().submitTrailSuccess();
                                } else {
                                    getView().submitTrailFailed(entity.msg);
                                }
                            }
                        }));
    }

    @Override
    public void getCity(Context context, Location location) {
        AsyncGeocoder geocoder = new AsyncGeocoder(context);
        // BigDecimal takes the exact binary value of the double, then rounds it half-up to 6
        // decimals. For example, 31.12345678 becomes 31.123457.
        double lt = new BigDecimal(location.getLatitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        double lg = new BigDecimal(location.getLongitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        mCompositeSubscription.add(
                geocoder.reverseGeocode(lt, lg, new AsyncGeocoder.Callback() {
                    @Override
                    public void success(Address address) {
                        // The address is logged as JSON and not passed to the view.
                        LogUtil.d("" + GsonUtil.gsonString(address));
                    }

                    @Override
                    public void failure(Throwable t) {

                    }
                })
        );
    }
}
