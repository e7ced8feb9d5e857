/*
 * Turns string page keys into Intents for this module's ten activities and starts them. The static
 * block registers the same keys with RouterManager once, when the class is first initialised. This
 * lets lookups by key find these screens. go() resolves its own keys through the switch. Any other
 * key, such as "web" used by the privacy controllers, falls through to RouterManager. If no
 * activity is registered for that key, the call does nothing.
 */
package com.vallator.mes.module_login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallator.common.com_router.api.IRouter;
import com.vallator.common.com_router.util.RouterManager;

public final class IntentRouter implements IRouter {

    /**
     * Runs once per class load. Any call to go or setup triggers it.
     */
    static
    {
        RouterManager.getInstance().register("NETWORK_SETTING", com.vallator.mes.module_login.ui.NetworkSettingActivity.class);
        RouterManager.getInstance().register("ABOUT", com.vallator.mes.module_login.ui.AboutActivity.class);
        RouterManager.getInstance().register("main", com.vallator.mes.module_login.ui.MainActivity.class);
        RouterManager.getInstance().register("FORGET_PASSWORD", com.vallator.mes.module_login.ui.ForgetPassWordActivity.class);
        RouterManager.getInstance().register("APPEAL", com.vallator.mes.module_login.ui.AppealActivity.class);
        RouterManager.getInstance().register("login", com.vallator.mes.module_login.ui.LoginActivity.class);
        RouterManager.getInstance().register("PASSWORD_SETTING", com.vallator.mes.module_login.ui.PasswdSettingActivity.class);
        RouterManager.getInstance().register("facility", com.vallator.mes.module_login.ui.MainFacAct.class);
        RouterManager.getInstance().register("ERROR", com.vallator.mes.module_login.ui.ErrorActivity.class);
        RouterManager.getInstance().register("FORGET_PASSWORD_NEW", com.vallator.mes.module_login.ui.ForgetPassWordNewActivity.class);
    }

    /**
     * 路由跳转方法
     * @param context 上下文
     * @param page 页面标识 无需要业务传递参数可调用{@link #go(Context, String)}
     * @param bundle 数据
     */
    public static void go(Context context, String page, Bundle bundle) {
        Intent intent = new Intent();
        // With a null bundle the Intent carries no extras; otherwise every entry in the bundle is
        // copied in.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Switching on a String calls hashCode, so a null page throws NullPointerException before
        // any lookup happens.
        switch (page) {
            case "NETWORK_SETTING":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.NetworkSettingActivity.class);
                 break;
            case "ABOUT":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.AboutActivity.class);
                 break;
            case "main":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.MainActivity.class);
                 break;
            case "FORGET_PASSWORD":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.ForgetPassWordActivity.class);
                 break;
            case "APPEAL":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.AppealActivity.class);
                 break;
            case "login":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.LoginActivity.class);
                 break;
            case "PASSWORD_SETTING":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.PasswdSettingActivity.class);
                 break;
            case "facility":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.MainFacAct.class);
                 break;
            case "ERROR":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.ErrorActivity.class);
                 break;
            case "FORGET_PASSWORD_NEW":
                 intent.setClass(context,  com.vallator.mes.module_login.ui.ForgetPassWordNewActivity.class);
                 break;
            default:
                // Keys not handled by the switch, such as "web", resolve through destinations
                // registered by any module.
                Class destination = RouterManager.getInstance().getDestination(page);
                if (destination == null)
                {
                    // An unregistered key starts nothing and reports no error to the caller.
                    return;
                }
                intent.setClass(context, destination);
                break;
        }
        context.startActivity(intent);
    }


    /**
     * 路由跳转方法
     * @param context 上下文
     * @param page 页面标识
     */
    public static void go(Context context, String page) {
        // Same as the three-argument go with a null bundle, so no extras are added.
        go(context,page,null);
    }


    /**
     * The body is empty. Calling it still forces class initialisation, which runs the static
     * registrations.
     */
    public static void setup()
    {

    }

}
