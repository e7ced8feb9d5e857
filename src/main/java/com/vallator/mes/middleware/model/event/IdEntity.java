package com.vallator.mes.middleware.model.event;

/**
 * A payload that names one id, such as a scanned merchant code.
 */
public class IdEntity {

    public String id;
}
