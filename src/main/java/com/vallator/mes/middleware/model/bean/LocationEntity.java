package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * One point of the user's location trail.
 */
public class LocationEntity extends BaseEntity {

    public String userId;

    public double latitude;

    public double longitude;

    /**
     * Milliseconds.
     */
    public long timeStamp;
}
