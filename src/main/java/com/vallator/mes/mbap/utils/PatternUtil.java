package com.vallator.mes.mbap.utils;

/**
 * Input patterns.
 */
public class PatternUtil {

    /** User names are numbers (the login's name field takes digits only). */
    public static boolean checkUserName(String userName) {
        return userName != null && userName.matches("[0-9]+");
    }
}
