package com.vallator.mes.module_login.model.api;

/**
 * Whether the user has unread messages.
 */
public interface HomeMsgAPI {

    void checkNoReadMsg();
}
