package com.vallator.mes.module_login.model.api;

/**
 * Facility home: its information and the check of a visitor's booking code.
 */
public interface FacInfoAPI {

    void getFacilityInfo();

    void verifyCodeByFac(String merchantId, String bookingCode);
}
