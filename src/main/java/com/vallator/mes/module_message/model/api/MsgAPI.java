package com.vallator.mes.module_message.model.api;

import java.util.Map;

/**
 * The message list: paging, mark all read, batch delete and batch read.
 */
public interface MsgAPI {

    void getMsgList(int page, boolean isMessageUnread);

    void setAllRead();

    void deleteMsgs(Map<String, Object> map);

    void batchReadMsgs(Map<String, Object> map);
}
