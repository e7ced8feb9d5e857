package com.vallator.mes.module_message.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Answer of the message read and delete calls: success flag and message.
 */
public class MsgResultEntity extends BaseEntity {
    public boolean success;
    public String msg;
}
