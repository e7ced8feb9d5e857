package com.vallator.mes.module_message.model.bean;

import com.vallator.common.com_http.BaseEntity;

import java.util.List;

/**
 * One page of the message list.
 */
public class MsgListEntity extends BaseEntity {
    public List<MsgEntity> records;
}
