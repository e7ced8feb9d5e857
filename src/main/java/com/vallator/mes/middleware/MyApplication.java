package com.vallator.mes.middleware;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.mbap.utils.GsonUtil;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.TokenEntity;
import com.vallator.mes.middleware.model.dao.DaoMaster;
import com.vallator.mes.middleware.model.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start and state: the server address, the token, the account (kept in the database),
 * the database session and the open activities. Login flag, user name and password are MBapApp's.
 */
public class MyApplication extends MBapApp {

    private static final String DB_NAME = "passport.db";

    private static DaoSession daoSession;
    private static AccountInfo accountInfo;
    private static String ip = "";
    private static long timeStep;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, DB_NAME).getWritableDb()).newSession();
        ip = SharedPreferencesUtils.getParam(this, "SERVER_IP", "");
        String accountId = SharedPreferencesUtils.getParam(this, "ACCOUNT_ID", "");
        accountInfo = TextUtils.isEmpty(accountId) ? null : daoSession.getAccountInfoDao().load(accountId);
        activities.clear();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        // Loading each module's router registers its routes with RouterManager.
        com.vallator.mes.module_login.IntentRouter.setup();
        com.vallator.mes.module_message.IntentRouter.setup();
        com.vallator.mes.module_webview.IntentRouter.setup();
        com.vallator.mes.module_camera.IntentRouter.setup();
    }

    public static DaoSession dao() {
        return daoSession;
    }

    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Keeps the account in memory and its id under ACCOUNT_ID, so the stored row is read back at
     * the next start; null forgets it.
     */
    public static void setAccountInfo(AccountInfo info) {
        accountInfo = info;
        SharedPreferencesUtils.setParam(getAppContext(), "ACCOUNT_ID", info == null || info.id == null ? "" : info.id);
    }

    /**
     * The server address, host[:port] without scheme; "" when none is set.
     */
    public static String getIp() {
        return ip;
    }

    public static void setIp(String serverIp) {
        ip = serverIp == null ? "" : serverIp;
        SharedPreferencesUtils.setParam(getAppContext(), "SERVER_IP", ip);
    }

    /**
     * "http://" plus the server address, without a trailing slash; "" when no address is set.
     */
    public static String getHost() {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        String host = "http://" + ip;
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * The access token of the TokenEntity stored under ACCESS_TOKEN at login; "" when none.
     */
    public static String getToken() {
        String json = SharedPreferencesUtils.getParam(getAppContext(), "ACCESS_TOKEN", "");
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        TokenEntity tokenEntity = GsonUtil.gsonToBean(json, TokenEntity.class);
        return tokenEntity == null || tokenEntity.accessToken == null ? "" : tokenEntity.accessToken;
    }

    public static String getAuthorization() {
        return getToken();
    }

    /**
     * The cookie web screens set for their pages: the access token; "" when none.
     */
    public static String getCooki() {
        String token = getToken();
        return TextUtils.isEmpty(token) ? "" : "token=" + token;
    }

    /**
     * The merchant of the logged-in facility account; null when no account is set.
     */
    public static String getMerchantId() {
        return accountInfo == null ? null : accountInfo.merchantId;
    }

    public static String getPushToken() {
        return SharedPreferencesUtils.getParam(getAppContext(), "PUSH_TOKEN", "");
    }

    /**
     * Server time minus local time, in milliseconds.
     */
    public static void setTimeStep(long step) {
        timeStep = step;
    }

    /**
     * Finishes every open activity of the app.
     */
    public static void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
