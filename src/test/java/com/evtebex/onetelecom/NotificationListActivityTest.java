/*
 * Checks the notification list screen against a reset stub: the signed-in user's notifications and
 * their detail screen, the empty state, an invalid session, and that opening the screen again adds
 * no Volley network threads. openListAndWait builds the screen and waits for its progress bar to
 * be hidden, which the tests take to mean the request has been handled. Each test therefore signs
 * in, or sets a token, before calling it.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    @Before
    public void setUp() {
        Session.freshServer();
    }

    private NotificationListActivity openListAndWait() throws Exception {
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        View progress = list.findViewById(R.id.progress_bar);
        Session.waitUntil(() -> progress.getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void listsTheUsersNotificationsNewestFirstAndARowOpensItsDetail() throws Exception {
        Session.signIn("demo", "1234");
        NotificationListActivity list = openListAndWait();
        RecyclerView rows = list.findViewById(R.id.recycler_view_notifications);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The RecyclerView creates no child views until it is measured and laid out; a 1080 by
        // 1920 layout leaves room for the rows read below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals("নতুন অফার", ((TextView) first.findViewById(R.id.text_view_title)).getText().toString());
        // The expected timestamp is built from the current date because the stub dates this
        // notification one day back at 11:00:00.
        assertEquals(LocalDate.now().minusDays(1) + " 11:00:00",
                ((TextView) first.findViewById(R.id.text_view_timestamp)).getText().toString());
        assertEquals("System maintenance",
                ((TextView) rows.getChildAt(1).findViewById(R.id.text_view_title)).getText().toString());

        // Clicking the first row starts NotificationDetailActivity, and the intent it starts
        // carries the title and body the detail screen shows.
        first.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), next.getComponent().getClassName());
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, next).setup().get();
        assertEquals("নতুন অফার", ((TextView) detail.findViewById(R.id.text_view_detail_title)).getText().toString());
        assertEquals("GP 5GB 30 দিনের অফার এখন মাত্র 298 টাকায়।",
                ((TextView) detail.findViewById(R.id.text_view_detail_body)).getText().toString());
    }

    @Test
    public void openingTheListAgainStartsNoFurtherRequestThreads() throws Exception {
        Session.signIn("demo", "1234");
        openListAndWait();
        // The count after the first opening is the baseline, since that opening may start the
        // request queue's threads; two more openings must leave it unchanged.
        long threads = requestThreads();
        openListAndWait();
        openListAndWait();
        assertEquals(threads, requestThreads());
    }

    /** The live Volley threads that send requests, in the whole process. */
    private static long requestThreads() {
        // NetworkDispatcher is Volley's dispatcher thread class, so this counts every live
        // dispatcher of every request queue in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void aUserWithoutNotificationsSeesTheEmptyText() throws Exception {
        // rahim has no notifications in the stub, so the empty text shows and the list stays
        // hidden.
        Session.signIn("rahim", "rahim123");
        NotificationListActivity list = openListAndWait();
        TextView empty = list.findViewById(R.id.text_view_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("এখন কোনো নোটিফিকেশন নেই।", empty.getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view_notifications).getVisibility());
    }

    @Test
    public void aStaleSessionShowsTheServersMessage() throws Exception {
        Session.signIn("demo", "1234");
        // The stored token is overwritten with expired and committed before the screen opens, so
        // the server refuses the session, and its message appears in the empty text view.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("token", "expired").commit();
        NotificationListActivity list = openListAndWait();
        TextView empty = list.findViewById(R.id.text_view_empty);
        assertEquals("Invalid session. Please log in again.", empty.getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view_notifications).getVisibility());
    }
}
