/*
 * Declares module_login's HTTP calls for Retrofit; each method yields a Flowable of the decoded
 * answer. The paths begin with "/", so Retrofit resolves them against the root of the base URL's
 * host rather than below any path the base URL has. GET calls send their argument as a query
 * parameter, and POST calls send a body through the configured converter. Most answers are wrapped
 * in CommonBAPEntity with a typed payload; the first-open, first-download and code-check calls
 * decode to bare entities.
 */
package com.vallator.mes.module_login.model.network;

import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.MessageNoReadEntity;
import com.vallator.mes.middleware.model.bean.ResultEntity;
import com.vallator.mes.middleware.model.bean.TokenEntity;
import com.vallator.mes.module_login.model.bean.AppDownloadDTO;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeBean;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeEntity;
import com.vallator.mes.module_login.model.bean.FacInfoEntity;
import com.vallator.mes.module_login.model.bean.FristDownEntity;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;
import com.vallator.mes.module_login.model.bean.LockEntity;
import com.vallator.mes.module_login.model.bean.ShowPolicyEntity;
import com.vallator.mes.module_login.model.bean.VerCodeResultEntity;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of module_login's requests.
 */
public interface LoginAPIService {

    /**
     * Sends neither a body nor parameters.
     */
    @POST("/healthcode/app/firstOpen")
    Flowable<FristDownEntity> getFristOpen();

    @POST("/healthcode/app/firstDown")
    Flowable<FristDownEntity> getFristDown(@Body AppDownloadDTO appDownloadDTO);

    @POST("/healthcode/user/checkVerificationCode")
    Flowable<CheckVerificationCodeEntity> checkVerificationCode(@Body CheckVerificationCodeBean bean);

    /**
     * The payload is a LockEntity telling whether the permit page is locked.
     */
    @GET("/healthcode/lock/alert")
    Flowable<CommonBAPEntity<LockEntity>> lockAlert(@Query("lockId") String lockId);

    @GET("/healthcode/message/noRead")
    Flowable<CommonBAPEntity<MessageNoReadEntity>> checkMsgNoRead(@Query("userId") String userId);

    @GET("/healthcode/app/showPolicy")
    Flowable<CommonBAPEntity<ShowPolicyEntity>> showPolicy(@Query("userId") String userId);

    /**
     * The interface fixes no keys of the map; the caller's keys become the body's field names.
     */
    @POST("/healthcode/user/forgotPassword")
    Flowable<CommonBAPEntity<ResultEntity>> forgotPwd(@Body Map<String, Object> map);

    @POST("/healthcode/healthcode/myCode")
    Flowable<CommonBAPEntity<HealthCodeEntity>> getHealthcode(@Body Map<String, Object> map);

    @GET("/healthcode/facility/info")
    Flowable<CommonBAPEntity<FacInfoEntity>> getFacilityInfo(@Query("id") String id);

    @POST("/healthcode/facility/verifyCode")
    Flowable<CommonBAPEntity<VerCodeResultEntity>> verCodeByFac(@Body Map<String, Object> map);

    @POST("/healthcode/user/modifyPassword")
    Flowable<CommonBAPEntity<ResultEntity>> modifyPassword(@Body Map<String, Object> map);

    /**
     * Facility twin of modifyPassword, with the same map body and ResultEntity payload.
     */
    @POST("/healthcode/facility/modifyPassword")
    Flowable<CommonBAPEntity<ResultEntity>> modifyPasswordbyfac(@Body Map<String, Object> map);

    /**
     * Raw CommonBAPEntity leaves the payload's type open; the same holds for the three sends
     * below.
     */
    @POST("/healthcode/user/sendVerificationCode")
    Flowable<CommonBAPEntity> sendVerificationCode(@Body Map<String, Object> map);

    @POST("/healthcode/facility/sendVerificationCode")
    Flowable<CommonBAPEntity> sendVerCodeByFac(@Body Map<String, Object> map);

    @POST("/healthcode/user/sendVerificationCodeAfterLogin")
    Flowable<CommonBAPEntity> sendVerificationCodeAfterLogin(@Body Map<String, Object> map);

    @POST("/healthcode/facility/sendVerificationCodeAfterLogin")
    Flowable<CommonBAPEntity> sendFacVerificationCodeAfterLogin(@Body Map<String, Object> map);

    /**
     * User and facility logins take the same kind of map, and both answer with a TokenEntity.
     */
    @POST("/healthcode/user/login")
    Flowable<CommonBAPEntity<TokenEntity>> login(@Body Map<String, Object> map);

    @POST("/healthcode/facility/login")
    Flowable<CommonBAPEntity<TokenEntity>> facilitylogin(@Body Map<String, Object> map);

    /**
     * No body; the token in the header is the one ended.
     */
    @POST("/healthcode/user/logout")
    Flowable<CommonBAPEntity> logout();
}
