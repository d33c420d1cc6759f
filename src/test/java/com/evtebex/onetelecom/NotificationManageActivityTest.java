/*
 * Tests the screen that lists paid notification services, each with a switch tagged by its service
 * code. press sends a real touch down and up, so the switch's own touch handling runs rather than
 * just setChecked, and it returns the dialog that the touch opened. confirmAndWaitForReload
 * presses the positive button, then waits first for the server's toast and then for the progress
 * view to hide after the reload. Changes to balance and transactions are read directly from the
 * stub.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationManageActivityTest {

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
    }

    private static NotificationManageActivity openAndWait() throws Exception {
        NotificationManageActivity screen = Robolectric.buildActivity(NotificationManageActivity.class).setup().get();
        View progress = screen.findViewById(R.id.notificationPageProgress);
        Session.waitUntil(() -> progress.getVisibility() == View.GONE);
        return screen;
    }

    private static Switch toggle(NotificationManageActivity screen, String code) {
        // The tests look the switch up again by tag after each reload, because an older reference
        // may belong to cards that were replaced.
        return screen.findViewById(R.id.notificationServiceContainer).findViewWithTag(code);
    }

    /** A finger's tap on the switch: down and up, then the posted click runs. */
    private static AlertDialog press(Switch toggle) {
        long t = SystemClock.uptimeMillis();
        // The touch lands at 5,5 inside the switch, and the up comes 50 ms after the down, well
        // short of a long press.
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Confirms the dialog and waits for the answer's toast and the reload that follows it. */
    private static void confirmAndWaitForReload(NotificationManageActivity screen, AlertDialog dialog) throws Exception {
        // The toast is cleared first so the wait below sees only the toast for this answer.
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        View progress = screen.findViewById(R.id.notificationPageProgress);
        Session.waitUntil(() -> progress.getVisibility() == View.GONE);
    }

    private static String cardText(Switch toggle) {
        // The card's status and expiry text is the second child of the switch's grandparent.
        return ((TextView) ((ViewGroup) toggle.getParent().getParent()).getChildAt(1)).getText().toString();
    }

    @Test
    public void switchingAServiceOnChargesItAndOffEndsIt() throws Exception {
        NotificationManageActivity screen = openAndWait();
        Switch sms = toggle(screen, "RECHARGE_SMS");
        assertFalse(sms.isChecked());

        AlertDialog confirm = press(sms);
        assertEquals("Recharge SMS Alert চালু করতে মাসিক ৳20 চার্জ কাটা হবে।", shadowOf(confirm).getMessage().toString());
        confirmAndWaitForReload(screen, confirm);
        // A subscription runs 30 days from today, and the monthly charge of 20 takes demo's
        // 5000.00 down to 4980.00.
        String expiry = LocalDate.now().plusDays(30).toString();
        assertEquals("Subscribed to Recharge SMS Alert until " + expiry, ShadowToast.getTextOfLatestToast());
        assertEquals("4980.00", StubServer.balance("demo"));
        List<Map<String, String>> txs = StubServer.transactions("demo");
        // The charge is recorded as the latest transaction, with service id 13.
        assertEquals("13", txs.get(txs.size() - 1).get("service_id"));
        sms = toggle(screen, "RECHARGE_SMS");
        assertTrue(sms.isChecked());
        assertTrue(cardText(sms).endsWith("চালু আছে • মেয়াদ: " + expiry));

        AlertDialog stop = press(sms);
        assertEquals("সার্ভিস বন্ধ করবেন?", shadowOf(stop).getTitle().toString());
        confirmAndWaitForReload(screen, stop);
        assertEquals("Unsubscribed from Recharge SMS Alert", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle(screen, "RECHARGE_SMS").isChecked());
        // Unsubscribing gives nothing back: the balance stays at 4980.00.
        assertEquals("4980.00", StubServer.balance("demo"));
    }

    @Test
    public void refusingTheDialogRestoresTheSwitchAndAnInactiveServiceCannotBeSwitched() throws Exception {
        NotificationManageActivity screen = openAndWait();
        Switch alert = toggle(screen, "BALANCE_ALERT");
        assertTrue(alert.isChecked());
        AlertDialog confirm = press(alert);
        // The touch flips the switch at once, before any answer, so cancelling the dialog has to
        // put it back.
        assertFalse(alert.isChecked());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isChecked());
        // Restoring the switch is not a touch, so no second dialog opens.
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        // The balance stays at 5000.00, so refusing the dialog charged nothing.
        assertEquals("5000.00", StubServer.balance("demo"));

        Switch bill = toggle(screen, "BILL_REMINDER");
        // BILL_REMINDER is inactive on the stub, so its switch is disabled and the third child of
        // its card shows the closed-service notice.
        assertFalse(bill.isEnabled());
        ViewGroup card = (ViewGroup) bill.getParent().getParent();
        assertEquals("এই সার্ভিসটি বর্তমানে বন্ধ আছে", ((TextView) card.getChildAt(2)).getText().toString());
    }

    @Test
    public void aRefusedSubscriptionTurnsTheSwitchBackWithTheServersMessage() throws Exception {
        // Both screens load the same unsubscribed state; subscribing through the second leaves the
        // first still showing its switch off.
        NotificationManageActivity stale = openAndWait();
        NotificationManageActivity other = openAndWait();
        confirmAndWaitForReload(other, press(toggle(other, "RECHARGE_SMS")));

        Switch sms = toggle(stale, "RECHARGE_SMS");
        ShadowToast.reset();
        // The stale screen asks to subscribe again and the stub refuses with its message; the
        // switch goes back to off, stays enabled, and nothing more is charged.
        press(sms).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Already subscribed to Recharge SMS Alert", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isChecked());
        assertTrue(sms.isEnabled());
        assertEquals("4980.00", StubServer.balance("demo"));
    }
}
