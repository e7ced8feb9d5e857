/*
 * Logs in with a facility account (login type 1) and checks MainFacAct. The home fragment's
 * WebView loads the FacHome route with exactly one Authorization header set to the token.
 * Switching to Mine hides home and shows the account's name and ID line, with the dependents row
 * gone; switching back reverses the hiding. Pressing back twice leaves the screen, and the first
 * press only shows the exit warning.
 */
package com.vallator.mes.module_login;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.MainFacAct;
import com.vallator.mes.module_login.ui.fragment.FacHomeFragment;
import com.vallator.mes.module_login.ui.fragment.MineFragment;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The facility main screen's home page and Mine tab, and back twice to leave. */
public class FacilityTest extends LoggedInTestCase {

    @Test
    public void facilityTabsShowTheirPagesAndBackTwiceExits() {
        MainFacAct main = loginTo(MainFacAct.class, "20001", "Passw0rd3", 1);
        // Looks the WebView up inside the named fragment by its tag.
        WebView webView = view(main, FacHomeFragment.class, "webview");
        assertEquals(host() + "/#/FacHome", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("Authorization", MyApplication.getToken()),
                shadowOf(webView).getLastAdditionalHttpHeaders());

        main.findViewById(R.id.tabRadioMine).performClick();
        // Lets the fragment transaction run before checking which fragment is hidden.
        idle();
        assertTrue(fragment(main, FacHomeFragment.class).isHidden());
        assertEquals("Carl Brown", this.<TextView>view(main, MineFragment.class, "mineUserName").getText().toString());
        // The ID line is a label followed by the login name "20001".
        assertEquals("National ID/Iqama:20001", this.<TextView>view(main, MineFragment.class, "mineIdNumer").getText().toString());
        assertEquals(View.GONE, view(main, MineFragment.class, "mineDependents").getVisibility());
        main.findViewById(R.id.tabRadioHome).performClick();
        idle();
        assertFalse(fragment(main, FacHomeFragment.class).isHidden());
        assertTrue(fragment(main, MineFragment.class).isHidden());

        // exits reports whether the press left the screen: false on the first press, true on the
        // second.
        assertFalse(exits(main::onBackPressed));
        assertEquals(main.getString(R.string.login_home_app_exit_warning), latestToast());
        assertTrue(exits(main::onBackPressed));
    }
}
