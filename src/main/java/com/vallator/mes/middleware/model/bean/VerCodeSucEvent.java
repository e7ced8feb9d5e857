package com.vallator.mes.middleware.model.bean;

/**
 * A visitor code was verified; url is the page suffix to open on the host.
 */
public class VerCodeSucEvent {

    public String url;

    public VerCodeSucEvent(String url) {
        this.url = url;
    }
}
