package com.vallator.mes.module_login.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Health report handed to HealthPresenter.sendHealthEntity, which sends nothing.
 */
public class HealthEntity extends BaseEntity {
}
