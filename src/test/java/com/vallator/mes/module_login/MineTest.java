/*
 * Logs in, writes a 2048-byte file into the app cache, then checks the Mine tab's account text,
 * the cache size and clearing, a second update check, and where each row's tap leads. The rows are
 * table-driven: each entry is a view tag, then a screen class or a mailto address, then the
 * WEB_URL extra expected for web pages or null.
 */
package com.vallator.mes.module_login;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallator.mes.module_login.ui.AboutActivity;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.NetworkSettingActivity;
import com.vallator.mes.module_login.ui.PasswdSettingActivity;
import com.vallator.mes.module_login.ui.fragment.MineFragment;
import com.vallator.mes.module_webview.ui.NewsWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab shows the account, clears the cache, checks for updates and routes each row. */
public class MineTest extends LoggedInTestCase {

    @Test
    public void mineShowsAccountAndRoutesEachRow() throws Exception {
        MainActivity main = loginToMain();
        // 2048 bytes is shown as 2.0KB, since 2048 / 1024 = 2.0.
        Files.write(new File(app.getCacheDir(), "page.bin").toPath(), new byte[2048]);
        main.findViewById(R.id.tabRadioMine).performClick();
        idle();
        assertEquals("Adam Smith", this.<TextView>view(main, MineFragment.class, "mineUserName").getText().toString());
        assertEquals("ID-1001", this.<TextView>view(main, MineFragment.class, "mineIdNumer").getText().toString());
        ViewGroup cache = view(main, MineFragment.class, "mineClear");
        assertEquals("2.0KB", ((TextView) cache.getChildAt(1)).getText().toString());
        // Clearing takes effect right away: the size and the file are checked straight after the
        // click with no wait.
        cache.performClick();
        assertEquals("0B", ((TextView) cache.getChildAt(1)).getText().toString());
        assertFalse(new File(app.getCacheDir(), "page.bin").exists());
        view(main, MineFragment.class, "mineUpdate").performClick();
        // The update dialog was already shown once at login, so the count of matching dialogs must
        // reach 2.
        waitUntil("the update dialog again", () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.msgText) != null && ((TextView) d.findViewById(R.id.msgText))
                        .getText().toString().equals("Version 2.5.0 is available.")).count() == 2);

        String[][] rows = {{"mineAbout", AboutActivity.class.getName(), null},
                {"mineNetSettings", NetworkSettingActivity.class.getName(), null},
                {"minePWSettings", PasswdSettingActivity.class.getName(), null},
                {"mineFAQ", NewsWebActivity.class.getName(), host() + "/#/FAQ"},
                {"mineDependents", NewsWebActivity.class.getName(), host() + "/#/Dependents"},
                {"mineSuggestion", "mailto:user-service@mail.example", null},
                {"technicalSupport", "mailto:tech-contact@mail.example", null}};
        for (String[] row : rows) {
            View view = view(main, MineFragment.class, row[0]);
            assertEquals(row[0], View.VISIBLE, view.getVisibility());
            view.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Mail rows send an ACTION_SENDTO intent with the address as data instead of naming a
            // screen class.
            if (row[1].startsWith("mailto:")) {
                assertEquals(Intent.ACTION_SENDTO, next.getAction());
                assertEquals(row[1], next.getDataString());
            } else {
                assertEquals(row[1], next.getComponent().getClassName());
                // Native screens get no WEB_URL, so their expected value is null.
                assertEquals(row[2], next.getStringExtra("WEB_URL"));
            }
        }
    }
}
