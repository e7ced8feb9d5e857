package com.vallator.mes.module_login.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * The user's health code: colour (-2 none, -1 must fill in, 0 green, 1 yellow, 2 red), the
 * appeals left and the text shown under the code.
 */
public class HealthCodeEntity extends BaseEntity {

    public int healthCodeColor;

    public int residualTimes;

    public String codeInfo;
}
