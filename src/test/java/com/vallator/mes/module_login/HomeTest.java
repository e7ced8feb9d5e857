/*
 * Logs in to the main screen and checks the home tab's header, health code card and message button
 * against backend account 1001. The health code part changes fields of the backend's HealthCode
 * object, taps refresh after each change and waits for the card to pick up the new state. Settings
 * made earlier, such as colour -1 or residualTimes 0, carry into the later steps. Switching tabs
 * away and back makes the home tab read the unread state again, and ink() reads the drawn colour
 * from the QR bitmap.
 */
package com.vallator.mes.module_login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_login.ui.fragment.HomeFragment;
import com.vallator.mes.module_message.ui.MessageListActivity;
import com.vallator.mes.module_webview.ui.NewsWebActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab with the staff name, the clock, the health code, its web links and limits, and the message badge. */
public class HomeTest extends LoggedInTestCase {

    @Test
    public void homeShowsNameClockCodeAndBadge() {
        MainActivity main = loginToMain();
        TextView time = view(main, HomeFragment.class, "homeTime");
        assertEquals("Adam Smith", this.<TextView>view(main, HomeFragment.class, "homeEmployeeName").getText().toString());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()),
                this.<TextView>view(main, HomeFragment.class, "homeDate").getText().toString());
        String first = time.getText().toString();
        assertTrue(first, first.matches("\\d\\d:\\d\\d:\\d\\d"));
        // The clock text is read once and the test waits until it differs, which shows the time
        // updates by itself.
        waitUntil("the clock to tick", () -> !first.equals(time.getText().toString()));

        ImageView qr = view(main, HomeFragment.class, "homeHealthQrCode");
        View layout = view(main, HomeFragment.class, "homeHealthQrCodeLayout");
        BackendServer.HealthCode code = server.account("1001").healthCode;
        View refresh = view(main, HomeFragment.class, "homeCodeRefreshBtn");
        // Each row is a code colour, the expected card background and the expected QR ink; the -2
        // row has no ink, since that state shows the no-code image, and the length check skips it.
        int[][] colours = {{0, R.drawable.sh_home_code_green, 0xFF2E7D32}, {1, R.drawable.sh_home_code_yellow, 0xFFB8860B},
                {2, R.drawable.sh_home_code_red, 0xFFC62828}, {-2, R.drawable.pic_no_code}};
        for (int[] colour : colours) {
            code.healthCodeColor = colour[0];
            tap(refresh);
            waitUntil("code " + colour[0], () -> shadowOf(layout.getBackground()).getCreatedFromResId() == colour[1]);
            if (colour.length > 2) {
                assertEquals(colour[2], ink(((BitmapDrawable) qr.getDrawable()).getBitmap()));
            }
        }
        // None of the coloured states or the no-code state starts another screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        TextView info = view(main, HomeFragment.class, "homeHealthQrCodeInfo");
        // Colour -1 with info text opens the health edit page; two different texts are set so each
        // refresh is seen, yet only one edit screen may be started.
        code.healthCodeColor = -1;
        for (String text : new String[]{"first", "again"}) {
            code.codeInfo = text;
            tap(refresh);
            waitUntil("the info " + text, () -> text.equals(info.getText().toString()));
        }
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(host() + "/#/HealthEdit", edit.getStringExtra("WEB_URL"));
        assertNull("the edit page opens once", shadowOf(main).getNextStartedActivity());
        // With no residual times left the appeal button shows, and the daily report is refused
        // with a toast instead of opening a page.
        code.residualTimes = 0;
        tap(refresh);
        waitUntil("the appeal button", () -> view(main, HomeFragment.class, "homeCodeAppeal").getVisibility() == View.VISIBLE);
        tap(view(main, HomeFragment.class, "homeDailyReportTv"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.login_home_code_done_warning), latestToast());
        // Each pair is a view tag and the web route its tap must open under host().
        for (String[] link : new String[][]{{"homeCodeAppeal", "/#/HealthAppeal"}, {"homeDailyReportHistoryTv", "/#/HealthList"}}) {
            tap(view(main, HomeFragment.class, link[0]));
            assertEquals(host() + link[1], shadowOf(main).getNextStartedActivity().getStringExtra("WEB_URL"));
        }

        ViewGroup msgBtn = view(main, HomeFragment.class, "msgBtn");
        ImageView badge = (ImageView) msgBtn.getChildAt(0);
        waitUntil("the unread badge", () -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.sl_top_msg_unread);
        // Marking every message read and then leaving and re-entering the home tab makes it fetch
        // the unread state again.
        server.messages("1001").forEach(m -> m.status = "READ");
        main.findViewById(R.id.tabRadioMine).performClick();
        main.findViewById(R.id.tabRadioHome).performClick();
        waitUntil("the badge to clear", () -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.sl_top_msg);
        tap(msgBtn);
        assertEquals(MessageListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first pixel that is not white on the QR code's diagonal. */
    private static int ink(Bitmap bitmap) {
        // Walks the diagonal from the top-left corner; returns white when every diagonal pixel is
        // white, so a blank bitmap reads as white.
        for (int i = 0; i < bitmap.getWidth(); i++) {
            if (bitmap.getPixel(i, i) != Color.WHITE) {
                return bitmap.getPixel(i, i);
            }
        }
        return Color.WHITE;
    }
}
