package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Number of dependents of the user, the user included.
 */
public class DependentNumEntity extends BaseEntity {

    public int dependentNum;
}
