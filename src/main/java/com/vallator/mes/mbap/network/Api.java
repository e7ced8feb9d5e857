package com.vallator.mes.mbap.network;

/**
 * Network settings shared by the app, a singleton.
 */
public class Api {

    private static final Api INSTANCE = new Api();

    private boolean debug;

    public static Api getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
