package com.vallator.mes.mbap.network;

/**
 * Network settings shared by the app, a singleton.
 */
public class Api {

    private static final Api INSTANCE = new Api();

    public static Api getInstance() {
        return INSTANCE;
    }

    /**
     * The network layer has no debug output to switch.
     */
    public void setDebug(boolean debug) {
    }
}
