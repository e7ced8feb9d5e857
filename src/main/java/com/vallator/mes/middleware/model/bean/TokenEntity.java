package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Login answer. Its JSON is stored under ACCESS_TOKEN and read back by MyApplication.getToken().
 */
public class TokenEntity extends BaseEntity {

    public String accessToken;

    public AccountInfo userInfo;

    /**
     * Server time in milliseconds.
     */
    public long currentTime;

    public String error;
}
