package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Body of the errorLog request: one stored network record with the app and device it came from.
 */
public class AppLogEntity extends BaseEntity {

    public int appType;

    public String appVersion;

    public String phoneModel;

    public String userId;

    public String uuid;

    public String url;

    public String status;

    public String content;

    public String time;
}
