package com.vallator.mes.middleware.model.bean;

/**
 * Response envelope of the newer endpoints; the same fields as CommonBAPEntity.
 */
public class BAP5CommonEntity<T> extends CommonBAPEntity<T> {
}
