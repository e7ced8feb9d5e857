/*
 * Starts the main screen after a login with the policy flag set on the account and FRIST_OPEN
 * cleared, so both the daily open report and the policy dialog are expected. It then clicks each
 * tab and checks that only the matching one of the four fragments is visible. Last, it presses
 * back three times through exits() to check the two-press exit rule.
 */
package com.vallator.mes.module_login;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.fragment.HomeFragment;
import com.vallator.mes.module_login.ui.fragment.MineFragment;
import com.vallator.mes.module_login.ui.fragment.NewsWebFragment;
import com.vallator.mes.module_login.ui.fragment.PermitWebFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's four tabs, its policy dialog, the daily open report and back twice within 2 s to leave. */
public class MainTabsTest extends LoggedInTestCase {

    @Test
    public void tabsSwitchPolicyShowsOpenIsReportedAndBackTwiceExits() throws Exception {
        server.account("10001").showPolicy = true;
        Intent next = login("10001", "Passw0rd1", 0);
        // Clearing FRIST_OPEN makes today's open count as not yet reported.
        SharedPreferencesUtils.setParam(app, "FRIST_OPEN", "");
        int opens = server.opens();
        MainActivity main = start(MainActivity.class, next);

        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence +1, and no zero padding is used, so month 3 day 7
        // gives year-3-7.
        String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
        waitUntil("the open report", () -> today.equals(SharedPreferencesUtils.getParam(app, "FRIST_OPEN", "")));
        assertEquals(opens + 1, server.opens());
        waitUntil("the policy dialog", () -> dialogShown("Our privacy policy has changed"));

        int[] tabs = {R.id.tabRadioTrend, R.id.tabRadioPermit, R.id.tabRadioMine, R.id.tabRadioHome};
        List<Class<? extends Fragment>> types = Arrays.asList(NewsWebFragment.class, PermitWebFragment.class,
                MineFragment.class, HomeFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // For each fragment, being shown must equal being of this tab's type.
                assertEquals(f.toString(), types.get(i).isInstance(f), !f.isHidden());
            }
        }
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());

        int toasts = ShadowToast.shownToastCount();
        // The first back only warns; the 2.1 s sleep lets the 2 s window lapse, so the second back
        // warns again instead of exiting, and the third, right after, ends the process with 0.
        assertFalse(exits(main::onBackPressed));
        Thread.sleep(2100);
        assertFalse(exits(main::onBackPressed));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.login_home_app_exit_warning), latestToast());
        assertTrue(exits(main::onBackPressed));
    }
}
