package com.vallator.mes.middleware.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands an e-mail address or a web address to the system's apps.
 */
public class SystemUtil {

    public static void sendEmail(Context context, String address) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public static void openBrowser(Context context, String url) {
        // Only apps that open links from a browser take it, as the address may come from a page.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyToast.showCenter(context, "No app can open this.", 2000);
        }
    }
}
