package com.vallator.mes.middleware.model.api;

/**
 * Booking checks of the current user at a merchant.
 */
public interface MerchantAPI {

    void checkMerchant(String merchantId);

    void checkin(String merchantId);

    void checkout(String merchantId);
}
