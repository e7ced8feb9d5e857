package com.vallator.mes.module_login.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Facility information; its screen reads none of its fields.
 */
public class FacInfoEntity extends BaseEntity {
}
