/*
 * Builds Retrofit services for the server address from MyApplication and wraps each NetworkAPI
 * request so it runs on the io scheduler and delivers on the Android main thread. createService
 * keeps one Retrofit instance in static fields and rebuilds it only when the address changes. Each
 * client it builds has an interceptor that adds the token and rejects requests while no address is
 * set. Every public request method asks for a fresh service, so a changed address applies to the
 * next call. The returned Flowables send nothing until a caller subscribes.
 */
package com.vallator.mes.middleware.model.network;

import android.text.TextUtils;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AppLogEntity;
import com.vallator.mes.middleware.model.bean.BAP5CommonEntity;
import com.vallator.mes.middleware.model.bean.BuildVersionEntity;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.DependentNumEntity;
import com.vallator.mes.middleware.model.bean.LocationEntity;
import com.vallator.mes.middleware.model.bean.ScheduleEntity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The middleware's requests, and the client setup every module's HttpClient shares: Retrofit on
 * MyApplication.getHost(), the token as Authorization header, work on io, results on the main thread.
 */
public class MiddlewareHttpClient {

    /**
     * Cached instance and the address it was built for; they are changed only inside the
     * synchronized createService.
     */
    private static Retrofit retrofit;
    private static String retrofitHost;

    /**
     * A Retrofit service on the current server address; a new client is built when it changed.
     * While no address is set, its requests fail with an IOException.
     */
    public static synchronized <S> S createService(Class<S> api) {
        String host = MyApplication.getHost();
        if (retrofit == null || !host.equals(retrofitHost)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Without a server address the request fails here, before any connection.
                        if (TextUtils.isEmpty(MyApplication.getHost())) {
                            throw new IOException("No server address is set");
                        }
                        Request.Builder request = chain.request().newBuilder();
                        String token = MyApplication.getToken();
                        // A null or empty token sends no Authorization header.
                        if (!TextUtils.isEmpty(token)) {
                            request.header("Authorization", token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(TextUtils.isEmpty(host) ? "http://localhost/" : host + "/")
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitHost = host;
        }
        return retrofit.create(api);
    }

    /**
     * Runs the request on io and delivers its result on the Android main thread.
     */
    public static <T> Flowable<T> schedule(Flowable<T> flowable) {
        // subscribeOn moves the network call off the main thread; observeOn delivers results and
        // errors on the main thread, so consumers can touch views.
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static NetworkAPI api() {
        // A new proxy on each call picks up a changed address through createService.
        return createService(NetworkAPI.class);
    }

    public static Flowable<CommonBAPEntity<BuildVersionEntity>> lastversion(Map<String, Object> map) {
        return schedule(api().lastversion(map));
    }

    public static Flowable<CommonBAPEntity> userEdit(Map<String, Object> map) {
        return schedule(api().userEdit(map));
    }

    public static Flowable<CommonBAPEntity<DependentNumEntity>> getAccompanynum(String userId) {
        return schedule(api().getAccompanynum(userId));
    }

    public static Flowable<CommonBAPEntity<ScheduleEntity>> getCheck(Map<String, Object> map) {
        return schedule(api().getCheck(map));
    }

    public static Flowable<CommonBAPEntity<ScheduleEntity>> checkin(Map<String, Object> map) {
        return schedule(api().checkin(map));
    }

    public static Flowable<CommonBAPEntity<ScheduleEntity>> checkout(Map<String, Object> map) {
        return schedule(api().checkout(map));
    }

    public static Flowable<CommonBAPEntity<LocationEntity>> submitTrail(Map<String, Object> map) {
        return schedule(api().submitTrail(map));
    }

    public static Flowable<BAP5CommonEntity<LinkedHashMap<String, Object>>> appLogEnable() {
        return schedule(api().appLogEnable());
    }

    public static Flowable<BAP5CommonEntity<LinkedHashMap<String, Object>>> errorLog(AppLogEntity entity) {
        return schedule(api().errorLog(entity));
    }
}
