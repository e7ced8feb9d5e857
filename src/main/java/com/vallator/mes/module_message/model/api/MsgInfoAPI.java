package com.vallator.mes.module_message.model.api;

/**
 * One message: its detail and its read mark.
 */
public interface MsgInfoAPI {

    void getMsgInfo(String messageId);

    void getReadMsg(String messageId);
}
