package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * The newest build of an app on the server.
 */
public class BuildVersionEntity extends BaseEntity {

    public int versionCode;

    public String versionName;
}
