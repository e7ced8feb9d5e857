package com.vallator.mes.middleware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallator.common.com_router.api.IRouter;
import com.vallator.common.com_router.util.RouterManager;

/**
 * Router with no pages of its own: opens the page the modules registered under the name with
 * RouterManager; an unknown name starts nothing.
 */
public final class IntentRouter implements IRouter {

    public static void go(Context context, String page, Bundle bundle) {
        Class destination = RouterManager.getInstance().getDestination(page);
        if (destination == null) {
            return;
        }
        Intent intent = new Intent(context, destination);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
