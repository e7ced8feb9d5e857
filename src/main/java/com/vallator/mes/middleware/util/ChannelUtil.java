package com.vallator.mes.middleware.util;

import com.vallator.mes.module_login.BuildConfig;

/**
 * The distribution channel of this build ("pub", "sandbox", or "" for none).
 */
public class ChannelUtil {

    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }
}
