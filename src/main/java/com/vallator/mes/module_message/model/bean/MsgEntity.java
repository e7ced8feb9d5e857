/*
 * Plain message holder whose timestamps are boxed Longs, so they can be null and are checked
 * before formatting.
 */
package com.vallator.mes.module_message.model.bean;

import com.vallator.common.com_http.BaseEntity;

public class MsgEntity extends BaseEntity {
    public String title;
    public String content;
    public String status;
    public String typeCode;
    public String id;
    public String type;
    public String userId;
    public Long createTime;
    public Long modifyTime;
}
