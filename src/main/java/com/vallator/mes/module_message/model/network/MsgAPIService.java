/*
 * All six endpoints sit under /healthcode/message and return three wrapper shapes. The page and
 * read-all calls return CommonBAPEntity, the detail returns BAP5CommonEntity, and delete, batch
 * read and single read return a bare MsgResultEntity.
 */
package com.vallator.mes.module_message.model.network;

import com.vallator.mes.middleware.model.bean.BAP5CommonEntity;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.module_message.model.bean.MsgEntity;
import com.vallator.mes.module_message.model.bean.MsgListEntity;
import com.vallator.mes.module_message.model.bean.MsgResultEntity;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit service of module_message's requests.
 */
public interface MsgAPIService {

    /**
     * The filter goes in the body, the page (current, size) in the query.
     */
    @POST("/healthcode/message/page")
    Flowable<CommonBAPEntity<MsgListEntity>> getMsgList(@Body Map<String, Object> body, @QueryMap Map<String, Object> query);

    /**
     * A POST with no body: the user id travels only as the userId query parameter.
     */
    @POST("/healthcode/message/readAll")
    Flowable<CommonBAPEntity<String>> setAllRead(@Query("userId") String userId);

    @POST("/healthcode/message/batchDelete")
    Flowable<MsgResultEntity> deleteMsgs(@Body Map<String, Object> map);

    @POST("/healthcode/message/batchRead")
    Flowable<MsgResultEntity> batchReadMsgs(@Body Map<String, Object> map);

    @GET("/healthcode/message/info")
    Flowable<BAP5CommonEntity<MsgEntity>> getMsgInfo(@Query("id") String messageId);

    /**
     * Marks one message read. Like getMsgInfo it sends the id as the id query parameter, but by
     * POST.
     */
    @POST("/healthcode/message/read")
    Flowable<MsgResultEntity> getReadMsg(@Query("id") String messageId);
}
