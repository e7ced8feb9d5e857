package com.vallator.mes.module_webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallator.common.com_router.api.IRouter;
import com.vallator.common.com_router.util.RouterManager;
import com.vallator.mes.module_webview.ui.NewsWebActivity;

/**
 * Maps string route keys to activities. The static block registers this module's web screen
 * under "web" and "newsweb" with the shared RouterManager when the class loads.
 */
public final class IntentRouter implements IRouter {
    public static final String WEB = "web";
    public static final String NEWS_WEB = "newsweb";

    static {
        RouterManager.getInstance().register(WEB, NewsWebActivity.class);
        RouterManager.getInstance().register(NEWS_WEB, NewsWebActivity.class);
    }

    /**
     * Empty on purpose: calling it loads the class, which runs the registration block above.
     */
    public static void setup() {
        //do nothing
    }

    /**
     * The two local keys open NewsWebActivity; any other key is looked up in the shared registry,
     * and an unregistered key starts nothing. A null bundle means the intent carries no extras.
     */
    public static void go(Context from, String to, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        switch (to) {
            case WEB:
            case NEWS_WEB:
                intent.setClass(from, NewsWebActivity.class);
                break;
            default:
                Class destinationClazz = RouterManager.getInstance().getDestination(to);
                if (destinationClazz != null) {
                    intent.setClass(from, destinationClazz);
                } else {
                    return;
                }
        }
        from.startActivity(intent);
    }
}
