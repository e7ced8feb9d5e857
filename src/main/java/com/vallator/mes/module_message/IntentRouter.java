/*
 * Opens the message module's screens from a route key. Loading the class runs the static block,
 * which registers both keys with the shared RouterManager. go copies the optional bundle into an
 * Intent and resolves the target class: first from its own two keys, then from the RouterManager
 * registry. It then starts the activity from the given context.
 */
package com.vallator.mes.module_message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallator.common.com_router.api.IRouter;
import com.vallator.common.com_router.util.RouterManager;
import com.vallator.mes.module_message.ui.MessageInfoActivity;
import com.vallator.mes.module_message.ui.MessageListActivity;

public final class IntentRouter implements IRouter {
    public static final String MESSAGE = "MESSAGE";
    public static final String MSG_INFO = "MSG_INFO";

    static {
        RouterManager.getInstance().register(MESSAGE, MessageListActivity.class);
        RouterManager.getInstance().register(MSG_INFO, MessageInfoActivity.class);
    }

    /**
     * The body is empty, but calling a static method forces class initialization, so this ensures
     * the static registrations above have run.
     */
    public static void setup() {
        //do nothing
    }
    public static void go(Context from, String to, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // A null route key makes this switch throw NullPointerException.
        switch (to) {
            case MESSAGE:
                intent.setClass(from, MessageListActivity.class);
                break;
            case MSG_INFO:
                intent.setClass(from, MessageInfoActivity.class);
                break;
            default:
                Class destinationClazz = RouterManager.getInstance().getDestination(to);
                if (destinationClazz != null) {
                    intent.setClass(from, destinationClazz);
                } else {
                    // A key that matches no case and no registered destination starts nothing and
                    // gives no error.
                    return;
                }
        }
        from.startActivity(intent);
    }

    public static void go(Context from, String to) {
        go(from, to, null);
    }
}
