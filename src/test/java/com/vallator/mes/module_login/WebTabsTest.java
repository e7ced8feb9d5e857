/*
 * Logs in to MainActivity and drives its News and Permit tabs in one test. For each tab, the URL
 * must be the host plus the tab's hash route, and the only extra header must be Authorization with
 * the login token. It then checks the News text zoom limits, the Permit page's mapUrl bridge
 * handler and saving a JPEG data URI as a picture. Last, a health code colour of -1 on the server
 * makes each tab start NewsWebActivity on the HealthEdit page with the token. Everything waits
 * first for HEALTH_CODE to be stored as 0.
 */
package com.vallator.mes.module_login;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.view.js.BridgeWebView;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.fragment.NewsWebFragment;
import com.vallator.mes.module_login.ui.fragment.PermitWebFragment;
import com.vallator.mes.module_webview.ui.NewsWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The News and Permit tabs load their pages with the token and serve their handlers, News zooms, a -1 code opens the edit page. */
public class WebTabsTest extends LoggedInTestCase {

    @Test
    public void webTabsLoadWithTokenZoomAndAskForTheHealthForm() throws Exception {
        MainActivity main = loginToMain();
        // -2 is only the default getParam returns while nothing is stored, so this polls until the
        // home code was saved.
        waitUntil("the home code", () -> SharedPreferencesUtils.getParam(app, "HEALTH_CODE", -2) == 0);
        String token = MyApplication.getToken();
        assertFalse(token.isEmpty());
        // tabs, types and pages are parallel: entry i of each belongs to the same tab.
        int[] tabs = {R.id.tabRadioTrend, R.id.tabRadioPermit};
        List<Class<? extends Fragment>> types = Arrays.asList(NewsWebFragment.class, PermitWebFragment.class);
        String[] pages = {"/#/NewsFeed", "/#/Activity"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            WebView webView = view(main, types.get(i), "webview");
            assertEquals(host() + pages[i], shadowOf(webView).getLastLoadedUrl());
            // singletonMap makes Authorization the only extra header allowed.
            assertEquals(Collections.singletonMap("Authorization", token), shadowOf(webView).getLastAdditionalHttpHeaders());
        }

        WebView news = view(main, NewsWebFragment.class, "webview");
        // More enlarge presses than needed, so the zoom stops at its upper limit of 200. The 20
        // shrink presses below stop at the lower limit of 10.
        for (int i = 0; i < 11; i++) {
            fragment(main, NewsWebFragment.class).requireView().findViewById(R.id.btn_forbig).performClick();
        }
        assertEquals(200, news.getSettings().getTextZoom());
        for (int i = 0; i < 20; i++) {
            fragment(main, NewsWebFragment.class).requireView().findViewById(R.id.btn_forsmall).performClick();
        }
        assertEquals(10, news.getSettings().getTextZoom());

        // The page's map link: an app that opens links takes it; none, or no link, ends nothing.
        BridgeWebView permit = view(main, PermitWebFragment.class, "webview");
        // The handler takes the URI from "param"; the started intent must be BROWSABLE.
        call(permit, "mapUrl", "{\"param\":\"geo:0,0?q=Library\"}");
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
        // Without a param, nothing is started.
        call(permit, "mapUrl", "{}");
        assertNull(shadowOf(main).getNextStartedActivity());
        // checkActivities(true) makes Robolectric reject intents that no activity resolves, so the
        // same call now ends in the toast. It is switched off again afterwards.
        shadowOf(app).checkActivities(true);
        call(permit, "mapUrl", "{\"param\":\"geo:0,0?q=Library\"}");
        assertEquals("No app can open this.", latestToast());
        shadowOf(app).checkActivities(false);

        // A JPEG data URI with a parameter is saved as a picture.
        ((PermitWebFragment) fragment(main, PermitWebFragment.class)).savePic("data:image/jpeg;name=qr.jpg;base64," + jpeg());
        // The dialog's red button confirms the save, and exactly one file lands in the app's
        // Pictures directory.
        ShadowDialog.getLatestDialog().findViewById(com.vallator.mes.middleware.R.id.redBtn).performClick();
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);

        // Colour -1 on account 1001's server record is the case that sends each tab to the edit
        // page.
        server.account("1001").healthCode.healthCodeColor = -1;
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // peek leaves the started intent queued for the get on the next line.
            waitUntil("the edit page", () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent edit = shadowOf(main).getNextStartedActivity();
            assertEquals(NewsWebActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(host() + "/#/HealthEdit", edit.getStringExtra("WEB_URL"));
            assertEquals(token, edit.getStringExtra("WEB_AUTHORIZATION"));
        }
    }

    /**
     * Builds a real 8x8 RGB JPEG with ImageIO and returns it Base64-encoded, so savePic gets bytes
     * that decode as an image.
     */
    private static String jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
