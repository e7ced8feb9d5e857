package com.vallator.mes.middleware.model.bean;

/**
 * A merchant QR code was scanned; carries the scanned text.
 */
public class MerchantScanEvent {

    private String merchant;

    public MerchantScanEvent(String merchant) {
        this.merchant = merchant;
    }

    public String getMerchant() {
        return merchant;
    }
}
