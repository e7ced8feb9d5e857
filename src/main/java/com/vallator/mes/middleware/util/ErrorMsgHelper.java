package com.vallator.mes.middleware.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the text of a failed request (usually Throwable.toString()) into a short message for the
 * user; messages from the server pass through unchanged.
 */
public class ErrorMsgHelper {

    private static final Pattern HTTP_STATUS = Pattern.compile("HTTP (\\d{3})");

    public static String msgParse(String msg) {
        if (msg == null) {
            return null;
        }
        if (msg.contains("SocketTimeoutException") || msg.contains("TimeoutException")) {
            return "Connection timed out, please try again later.";
        }
        if (msg.contains("ConnectException") || msg.contains("UnknownHostException")
                || msg.contains("NoRouteToHostException") || msg.contains("SocketException")) {
            return "Unable to connect to the server, please check the network and the server address.";
        }
        if (msg.contains("HttpException")) {
            Matcher matcher = HTTP_STATUS.matcher(msg);
            return matcher.find() ? "Server error (HTTP " + matcher.group(1) + "), please try again later."
                    : "Server error, please try again later.";
        }
        return msg;
    }
}
