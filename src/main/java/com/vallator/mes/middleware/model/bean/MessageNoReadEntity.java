/*
 * Extends BaseEntity with a single public boolean flag, hasNoRead.
 */
package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

public class MessageNoReadEntity extends BaseEntity {

    public boolean hasNoRead;


}
