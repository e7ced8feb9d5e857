/*
 * Two calls on the user's health data: send a report, and fetch the current code.
 */
package com.vallator.mes.module_login.model.api;

import com.vallator.mes.module_login.model.bean.HealthEntity;

/**
 * The user's health code.
 */
public interface HealthAPI {

    void sendHealthEntity(HealthEntity mHealthEntity);

    void getMyHealthCode();
}
