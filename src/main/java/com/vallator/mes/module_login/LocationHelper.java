/*
 * Keeps one shared instance that, once started, feeds GPS fixes to a TrailPresenter. startLocation
 * attaches the instance as the presenter's view, asks for fine location through RxPermissions and,
 * if it is granted, registers the listener field with the GPS provider. Each fix becomes a
 * LocationEntity carrying the current account id, which is submitted, and the fix is also sent for
 * a city lookup. stopLocation unregisters the same listener and detaches the view. Trail results
 * are only logged.
 */
package com.vallator.mes.module_login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vallator.common.view.util.LogUtil;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.LocationEntity;
import com.vallator.mes.middleware.model.contract.TrailContract;
import com.vallator.mes.middleware.presenter.TrailPresenter;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Location updates on Android's LocationManager: each fix goes to the user's trail and is
 * resolved to a city. The main screen starts them and stops them when it closes.
 */
public class LocationHelper implements TrailContract.View {

    private static final String[] permissionsGroupLocation = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Created lazily by getInstance; because the getter is synchronized, two threads cannot each
     * build one.
     */
    private static LocationHelper instance;

    private final TrailPresenter trailPresenter = new TrailPresenter();

    /**
     * Kept as one field because removeUpdates in stopLocation must get the same object that was
     * registered.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationEntity locationEntity = new LocationEntity();
            AccountInfo accountInfo = MyApplication.getAccountInfo();
            // With no logged-in account the fix is still sent, with a null userId.
            locationEntity.userId = accountInfo == null ? null : accountInfo.id;
            locationEntity.latitude = location.getLatitude();
            locationEntity.longitude = location.getLongitude();
            locationEntity.timeStamp = location.getTime();
            trailPresenter.submitTrail(locationEntity);
            trailPresenter.getCity(MyApplication.getAppContext(), location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * The permission is checked through RxPermissions at run time, which lint cannot see.
     */
    @SuppressLint("MissingPermission")
    public void startLocation(FragmentActivity activity) {
        trailPresenter.attachView(this);
        RxPermissions rxPermissions = new RxPermissions(activity);
        // The timer emits once after 10 ms, and ensureEach turns that emission into one Permission
        // result per entry of the array, here exactly one.
        Observable.timer(10, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensureEach(permissionsGroupLocation))
                .subscribe(permission -> {
                    LocationManager locationManager = (LocationManager) MyApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
                    if (permission.granted && locationManager != null) {
                        // Asks for fixes at most every 60 000 ms and only after at least 10 metres
                        // of movement.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000L, 10, listener);
                    }
                });
    }

    public void stopLocation() {
        LocationManager locationManager = (LocationManager) MyApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        trailPresenter.detachView();
    }

    @Override
    public void submitTrailSuccess() {
        LogUtil.d("submitTrail success");
    }

    @Override
    public void submitTrailFailed(String errorMsg) {
        LogUtil.d("submitTrail failed: " + errorMsg);
    }
}
