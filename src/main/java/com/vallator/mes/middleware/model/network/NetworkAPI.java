/*
 * Retrofit service interface for the backend calls: file upload and download, merchant check,
 * check-in and check-out, user edit, companion count, error log upload, latest version lookup and
 * trail submission. Each call returns an RxJava Flowable, so a request is only sent once something
 * subscribes. Most JSON calls take a Map body, so the key names come from the callers, such as the
 * presenters in this document.
 */
package com.vallator.mes.middleware.model.network;

import com.vallator.mes.middleware.model.bean.AppLogEntity;
import com.vallator.mes.middleware.model.bean.BAP5CommonEntity;
import com.vallator.mes.middleware.model.bean.BuildVersionEntity;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.DependentNumEntity;
import com.vallator.mes.middleware.model.bean.LocationEntity;
import com.vallator.mes.middleware.model.bean.ScheduleEntity;

import io.reactivex.Flowable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetworkAPI {

    /**
     * The upload flag is fixed in the path as a query string. Each Part in the list becomes one
     * section of the multipart body.
     */
    @POST("/foundation/workbench/uploadFile.action?__file_upload=true")
    @Multipart
    Flowable<String> uploadFile(@Part List<MultipartBody.Part> part);

    /**
     * Returns the raw ResponseBody so the caller reads the bytes itself. id and entityCode are
     * sent as query parameters.
     */
    @POST("/foundation/workbench/download.action")
    Flowable<ResponseBody> downloadFile(@Query("id") long id, @Query("entityCode") String entityCode);


    /**
     * With encoded = true, Retrofit inserts url without escaping it, so a prefix such as a/b keeps
     * its slashes instead of becoming a%2Fb. The result is a raw List with no element type.
     */
    @GET("{url}/dealInfo-list.action")
    Flowable<List> getDealInfoList(@Path(value = "url", encoded = true) String url, @Query("tableInfoId") Long appId);

    /**
     * The caller supplies the whole relative path, which is also left unescaped.
     */
    @GET("{url}")
    Flowable<String> getLocationInfo(@Path(value = "url", encoded = true) String point);

    /**
     * MerchantPresenter sends the same two keys, userId and merchantId, to getCheck, checkin and
     * checkout.
     */
    @POST("/healthcode/userpassport/getCheck")
    Flowable<CommonBAPEntity<ScheduleEntity>> getCheck(@Body Map<String, Object> map);

    @GET("/foundation/staff/image-staff.action")
    Flowable<ResponseBody> downloadStaffPic(@Query("id") long id);

    @POST("/healthcode/userpassport/checkin")
    Flowable<CommonBAPEntity<ScheduleEntity>> checkin(@Body Map<String, Object> map);

    @POST("/healthcode/userpassport/checkout")
    Flowable<CommonBAPEntity<ScheduleEntity>> checkout(@Body Map<String, Object> map);

    /**
     * Typed as a raw CommonBAPEntity, so no typed data payload is read back.
     */
    @POST("/healthcode/userpassport/useredit")
    Flowable<CommonBAPEntity> userEdit(@Body Map<String, Object> map);

    @GET("/healthcode/userpassport/accompanynum")
    Flowable<CommonBAPEntity<DependentNumEntity>> getAccompanynum(@Query("id") String userId);

    @POST("/healthcode/app/errorLog")
    Flowable<BAP5CommonEntity<LinkedHashMap<String, Object>>> errorLog(@Body AppLogEntity entity);

    @POST("/healthcode/app/lastversion")
    Flowable<CommonBAPEntity<BuildVersionEntity>> lastversion(@Body Map<String, Object> map);

    @POST("/api/v1/trace/submit")
    Flowable<CommonBAPEntity<LocationEntity>> submitTrail(@Body Map<String, Object> map);


    /**
     * POST with no request body.
     */
    @POST("/healthcode/app/appLogEnable")
    Flowable<BAP5CommonEntity<LinkedHashMap<String, Object>>> appLogEnable();
}
