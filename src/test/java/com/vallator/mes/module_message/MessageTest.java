/*
 * Tests the message list and detail screens as user 10001. Results are checked in the test
 * server's store for account 1001, not only on screen. openList starts MessageListActivity, takes
 * the first child adapter of the RecyclerView's ConcatAdapter and waits for page 1. It must run
 * first in each test, since row, id, tap and click all use list, rows and adapter. Every tap goes
 * through press, which fails unless the view is shown and enabled and then idles the looper. Views
 * are found by tag, never by id.
 */
package com.vallator.mes.module_message;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.mes.AppTestCase;
import com.vallator.mes.mbap.utils.DateUtil;
import com.vallator.mes.module_message.model.bean.MsgEntity;
import com.vallator.mes.module_message.ui.MessageInfoActivity;
import com.vallator.mes.module_message.ui.MessageListActivity;
import com.vallator.mes.module_message.ui.adapter.MessageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message list and the message detail, logged in as the seeded user 10001 (id 1001, 15 messages). */
public class MessageTest extends AppTestCase {

    /**
     * list, rows and adapter stay null until openList sets them.
     */
    private MessageListActivity list;
    private RecyclerView rows;
    private MessageAdapter adapter;

    @Before
    public void logInAsUser() {
        login("10001", "Passw0rd1", 0);
    }

    @Test
    public void listPagesSelectsReadsDeletesAndClears() {
        openList();
        assertEquals(10, adapter.getItemCount());
        // Position 10 is one past the first page's last row; scrolling there makes the list load
        // page 2, taking the count from 10 to the seeded 15.
        row(10);
        waitUntil("page 2", () -> adapter.getItemCount() == 15);

        click("rightBtn");
        click("msgSelectAllBtn");
        // After select all, unchecking row 3 excludes it, so the batch read marks every message
        // except this unread one.
        String kept = id(3);
        assertEquals("UNREAD", message(kept).status);
        tap(3, "chkBox");
        click("msgReadAllBtn");
        // The list reloads after the batch, so the test polls until row 4 reads READ.
        waitUntil("the reload after the batch read", () -> "READ".equals(adapter.getItem(4).status));
        assertEquals(Collections.singletonList(kept), unread());

        String gone = id(0);
        // The row's delete button only opens a confirm dialog; the server still has 15 until the
        // red button is pressed.
        tap(0, "itemViewBtn");
        assertEquals(15, server.messages("1001").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.redBtn).performClick();
        waitUntil("the reload after the delete", () -> !id(0).equals(gone));
        assertEquals(14, server.messages("1001").size());
        // message returns null once the id is gone from the server.
        assertTrue(message(gone) == null);

        click("rightBtn");
        // Clear unread also covers the message kept unread above.
        click("msgClearUnreadBtn");
        waitUntil("clear unread", () -> unread().isEmpty());
    }

    /** Opening one message from the list: the row hands its entity to MSG_INFO. */
    @Test
    public void rowOpensTheDetailWhichShowsAndReadsTheMessage() {
        openList();
        String unread = id(3);
        MsgEntity shown = adapter.getItem(3);
        assertEquals("UNREAD", shown.status);
        // Outside select mode, tapping a row's body opens the detail with that entity.
        tap(3, "main");
        MessageInfoActivity info = follow(list, MessageInfoActivity.class);
        waitUntil("the detail", () -> text(info, "msgContent").equals(shown.content));
        assertEquals(shown.type, text(info, "msgType"));
        // The date is shown through DateUtil.dateTimeFormat, so the expected text is built the
        // same way.
        assertEquals(DateUtil.dateTimeFormat(shown.createTime), text(info, "msgDate"));
        // Opening the detail marks the message READ on the server.
        waitUntil("the read mark", () -> "READ".equals(message(unread).status));
    }

    /** The ids and mode the batch calls send follow each tap: included ids, then excluded ids after select all. */
    @Test
    public void selectModeTracksTheSentIds() {
        openList();
        click("rightBtn");
        // In select mode, tapping row 0's body checks it. Tapping row 1's box, then row 0's box,
        // leaves only row 1 included.
        tap(0, "main");
        tap(1, "chkBox");
        tap(0, "chkBox");
        assertEquals(MessageAdapter.SELECT_MODE, adapter.getSelectMode());
        assertEquals(Collections.singleton(id(1)), adapter.getSelectData());

        click("msgSelectAllBtn");
        assertTrue(((CheckBox) row(0).findViewWithTag("chkBox")).isChecked());
        // After select all, unchecking one box switches to DESELECT_SINGLE_MODE, with that row
        // excluded.
        tap(0, "chkBox");
        assertEquals(MessageAdapter.DESELECT_SINGLE_MODE, adapter.getSelectMode());
        // Checking row 0 again through its body empties the excluded set and returns to
        // DESELECT_MODE.
        tap(0, "main");
        assertEquals(MessageAdapter.DESELECT_MODE, adapter.getSelectMode());
        assertTrue(adapter.getSelectData().isEmpty());

        // Pressed while every row is selected, select all clears the selection. Row 2's box then
        // includes only that message, and the delete goes from 15 to 14.
        click("msgSelectAllBtn");
        String third = id(2);
        tap(2, "chkBox");
        click("msgDeleteBtn");
        ShadowDialog.getLatestDialog().findViewById(R.id.redBtn).performClick();
        waitUntil("the delete", () -> server.messages("1001").size() == 14);
        assertTrue(message(third) == null);
    }

    private void openList() {
        list = start(MessageListActivity.class);
        rows = (RecyclerView) view(list, "contentView");
        // The message rows are the ConcatAdapter's first child adapter.
        adapter = (MessageAdapter) ((ConcatAdapter) rows.getAdapter()).getAdapters().get(0);
        waitUntil("page 1", () -> adapter.getItemCount() > 0);
    }

    private static View view(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(Activity activity, String tag) {
        return ((TextView) view(activity, tag)).getText().toString();
    }

    private void click(String tag) {
        press(view(list, tag), tag);
    }

    private View row(int position) {
        // The scroll needs 100 ms of idling for the row to be bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        rows.scrollToPosition(position);
        idleFor(100);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position, String tag) {
        press(row(position).findViewWithTag(tag), tag);
    }

    /** Taps a view the user can reach: shown and enabled. */
    private void press(View view, String tag) {
        // The tag is the assertion message, so a failure names the view.
        assertTrue(tag, view.isShown() && view.isEnabled());
        view.performClick();
        idle();
    }

    private String id(int position) {
        return adapter.getItem(position).id;
    }

    private BackendServer.Message message(String id) {
        for (BackendServer.Message m : server.messages("1001")) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }

    private List<String> unread() {
        List<String> ids = new ArrayList<>();
        for (BackendServer.Message m : server.messages("1001")) {
            // Any status other than READ counts as unread, including null.
            if (!"READ".equals(m.status)) ids.add(m.id);
        }
        return ids;
    }
}
