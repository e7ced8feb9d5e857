package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Common response envelope: success is false until the server says otherwise.
 */
public class CommonBAPEntity<T> extends BaseEntity {
    public boolean success;
    public String msg;
    public T data;
}
