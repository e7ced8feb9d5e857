package com.vallator.mes.mbap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text.
 */
public class DateUtil {

    /** Date and time of a moment in ms, or "" when there is none. */
    public static String dateTimeFormat(Long millis) {
        return millis == null ? "" : dateFormat(millis, "MM/dd/yyyy HH:mm:ss");
    }

    public static String dateFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
