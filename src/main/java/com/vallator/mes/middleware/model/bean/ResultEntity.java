package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Data of a plain operation answer; callers read only the envelope.
 */
public class ResultEntity extends BaseEntity {
}
