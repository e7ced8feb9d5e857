/*
 * Holds app-wide login state in static fields, restored from the preferences in onCreate and
 * written back by each setter through store. The keys read in onCreate must match those the
 * setters pass to store. The type of each default (boolean or String) decides which preference
 * getter reads the value.
 */
package com.vallator.mes.mbap;

import android.app.Application;
import android.content.Context;

import com.vallator.common.view.util.SharedPreferencesUtils;

/**
 * The application base: the app context and the login state (login flag, user name, password),
 * kept in the preferences and restored at start.
 */
public class MBapApp extends Application {

    private static Context appContext;
    private static boolean isLogin;
    /**
     * Both start as "" and onCreate reads them with "" as default, so the getters give "" rather
     * than null when nothing was stored.
     */
    private static String userName = "";
    private static String password = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // The Application context lives as long as the process, so it can be kept statically and
        // used by store.
        appContext = this;
        // The false default is a Boolean, so SharedPreferencesUtils reads the flag with
        // getBoolean; the "" defaults below read strings.
        isLogin = SharedPreferencesUtils.getParam(this, "IS_LOGIN", false);
        userName = SharedPreferencesUtils.getParam(this, "USER_NAME", "");
        password = SharedPreferencesUtils.getParam(this, "PASSWORD", "");
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isIsLogin() {
        return isLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        MBapApp.isLogin = isLogin;
        store("IS_LOGIN", isLogin);
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        MBapApp.userName = userName;
        store("USER_NAME", userName);
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        MBapApp.password = password;
        store("PASSWORD", password);
    }

    private static void store(String key, Object value) {
        // Before onCreate there is no context, so a setter called then changes only the in-memory
        // value.
        if (appContext != null) {
            SharedPreferencesUtils.setParam(appContext, key, value);
        }
    }
}
