package com.vallator.mes.middleware.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding on android.location.Geocoder off the main thread; the callback runs on the
 * main thread.
 */
public class AsyncGeocoder {

    public interface Callback {

        void success(Address address);

        void failure(Throwable t);
    }

    private final Geocoder geocoder;

    public AsyncGeocoder(Context context) {
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /**
     * Looks up the first address at the point; failure gets an IOException when there is none.
     */
    public Disposable reverseGeocode(double latitude, double longitude, Callback callback) {
        return Flowable.fromCallable(() -> {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                throw new IOException("No address found");
            }
            return addresses.get(0);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::success, callback::failure);
    }
}
