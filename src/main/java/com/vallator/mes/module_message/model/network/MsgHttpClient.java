/*
 * Static wrappers for the message module's server calls. Each one gets MsgAPIService from
 * MiddlewareHttpClient.createService, calls the method of the same name, and returns the Flowable
 * after passing it through MiddlewareHttpClient.schedule. getMsgList is the only one that reshapes
 * its input, splitting one map into the body map and the query map the service takes.
 */
package com.vallator.mes.module_message.model.network;

import com.vallator.mes.middleware.model.bean.BAP5CommonEntity;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.network.MiddlewareHttpClient;
import com.vallator.mes.module_message.model.bean.MsgEntity;
import com.vallator.mes.module_message.model.bean.MsgListEntity;
import com.vallator.mes.module_message.model.bean.MsgResultEntity;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * module_message's requests, on the client setup of MiddlewareHttpClient.
 */
public class MsgHttpClient {

    private static MsgAPIService api() {
        return MiddlewareHttpClient.createService(MsgAPIService.class);
    }

    /**
     * The map holds the request body under "body" and the query parameters under "query".
     */
    @SuppressWarnings("unchecked")
    public static Flowable<CommonBAPEntity<MsgListEntity>> getMsgList(Map<String, Object> map) {
        // Both keys must hold maps. For example, body holding the filter fields and query holding
        // current 1 and size 10 sends the filter in the body and current=1&size=10 in the query. A
        // value of another type fails these casts with ClassCastException.
        Map<String, Object> body = (Map<String, Object>) map.get("body");
        Map<String, Object> query = (Map<String, Object>) map.get("query");
        return MiddlewareHttpClient.schedule(api().getMsgList(body, query));
    }

    public static Flowable<CommonBAPEntity<String>> setAllRead(String userId) {
        return MiddlewareHttpClient.schedule(api().setAllRead(userId));
    }

    public static Flowable<MsgResultEntity> deleteMsgs(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().deleteMsgs(map));
    }

    public static Flowable<MsgResultEntity> batchReadMsgs(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().batchReadMsgs(map));
    }

    public static Flowable<BAP5CommonEntity<MsgEntity>> getMsgInfo(String messageId) {
        return MiddlewareHttpClient.schedule(api().getMsgInfo(messageId));
    }

    public static Flowable<MsgResultEntity> getReadMsg(String messageId) {
        return MiddlewareHttpClient.schedule(api().getReadMsg(messageId));
    }
}
