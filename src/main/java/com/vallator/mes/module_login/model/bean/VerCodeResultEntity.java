package com.vallator.mes.module_login.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Answer of a visitor-code check at a facility: the passport of the matching booking.
 */
public class VerCodeResultEntity extends BaseEntity {

    public String passportId;
}
