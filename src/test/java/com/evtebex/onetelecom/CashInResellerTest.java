/*
 * Covers moving balance to another user through Transfer and adding a reseller through Addres,
 * then reads the Myreseller list each one opens. Transfer looks up the typed username after a
 * pause and fills in the name, and confirm is enabled only for a found user. The tests step the
 * main looper past that pause and then wait for the lookup. The payment tests check toasts,
 * dialogs and both users' balances, and one holds the payment on a paused executor to prove that a
 * refusal reaches the turned screen.
 */
package com.evtebex.onetelecom;

import static com.evtebex.onetelecom.Session.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Cash In to a user (Transfer), the reseller list (Myreseller) and adding a reseller (Addres). */
@RunWith(RobolectricTestRunner.class)
public class CashInResellerTest {

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
    }

    /** Opens Transfer from the dashboard's sendmoney and types a username; the lookup runs after the pause. */
    private static ActivityController<Transfer> lookUp(String username) {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.sendmoney).performClick();
        ActivityController<Transfer> transfer = Robolectric.buildActivity(Transfer.class, shadowOf(welcome).getNextStartedActivity()).setup();
        type(transfer.get(), R.id.username, username);
        // Advancing the main looper 800 ms lets the delayed lookup start; its reply still comes
        // later, so callers wait for the name or the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return transfer;
    }

    /** The Myreseller row (name, info line) for this name, once the list has loaded. */
    private static String rowInfo(Intent next, String name) throws Exception {
        // Checks that the started screen is Myreseller, then scans every row for the name in text1
        // and returns its text2; an unlisted name fails the test.
        assertEquals(Myreseller.class.getName(), next.getComponent().getClassName());
        Myreseller screen = Robolectric.buildActivity(Myreseller.class, next).setup().get();
        ListView list = screen.findViewById(R.id.list);
        Session.waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                return ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void cashInMovesTheAmountAndOpensMyreseller() throws Exception {
        Transfer transfer = lookUp("rahim").get();
        TextView name = transfer.findViewById(R.id.name);
        Session.waitUntil(() -> name.getText().toString().equals("Rahim Uddin"));
        // Confirm is enabled once the lookup has filled in the name.
        assertTrue(transfer.findViewById(R.id.sub).isEnabled());

        type(transfer, R.id.amount, "100");
        type(transfer, R.id.pin, "1234");
        transfer.findViewById(R.id.sub).performClick();
        Session.waitUntil(transfer::isFinishing);

        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        // Sending 100 leaves demo at 4900.00 and raises rahim from 700.00 to 800.00, so neither
        // side pays a charge.
        assertEquals("4900.00", StubServer.balance("demo"));
        assertEquals("800.00", StubServer.balance("rahim"));
        List<Map<String, String>> rahim = StubServer.transactions("rahim");
        Map<String, String> in = rahim.get(rahim.size() - 1);
        // The credit appears in rahim's history under service 12, with demo as sender.
        assertEquals("12", in.get("service_id"));
        assertEquals("demo", in.get("sender"));
        // Transfer finishes and starts Myreseller, whose row for rahim already shows the new
        // 800.00 balance.
        assertEquals("rahim · Personal · Balance: 800.00", rowInfo(shadowOf(transfer).getNextStartedActivity(), "Rahim Uddin"));
    }

    @Test
    public void unknownUsernameKeepsConfirmDisabledWithTheServersMessage() throws Exception {
        Transfer transfer = lookUp("nobody").get();
        Session.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account found with this username.", ShadowToast.getTextOfLatestToast());
        // The name stays empty and confirm stays disabled, so nothing can be sent to an unknown
        // user.
        assertEquals("", ((TextView) transfer.findViewById(R.id.name)).getText().toString());
        assertFalse(transfer.findViewById(R.id.sub).isEnabled());
    }

    @Test
    public void wrongPinIsAnsweredInTheDialogAndNothingMoves() throws Exception {
        Transfer transfer = lookUp("rahim").get();
        Session.waitUntil(() -> transfer.findViewById(R.id.sub).isEnabled());
        type(transfer, R.id.amount, "100");
        type(transfer, R.id.pin, "9999");
        transfer.findViewById(R.id.sub).performClick();
        // A dialog without the dialogOpen view does not end the wait; only the one holding the
        // server's answer does.
        Session.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogOpen) != null);

        assertEquals("Wrong PIN", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogOpen)).getText().toString());
        // The screen stays open on a refusal, and neither balance moves.
        assertFalse(transfer.isFinishing());
        assertEquals("5000.00", StubServer.balance("demo"));
        assertEquals("700.00", StubServer.balance("rahim"));
    }

    @Test
    public void turningTheScreenWhileThePaymentRunsShowsTheRefusalOnTheTurnedScreen() throws Exception {
        ActivityController<Transfer> transfer = lookUp("rahim");
        Session.waitUntil(() -> transfer.get().findViewById(R.id.sub).isEnabled());
        type(transfer.get(), R.id.amount, "100");
        type(transfer.get(), R.id.pin, "9999");
        // The executor is overridden after the lookup has finished, so the payment is the task
        // held here.
        PausedExecutorService payments = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(payments);
        transfer.get().findViewById(R.id.sub).performClick();

        // The turn happens while the payment is held, so its refusal must be delivered to the new
        // activity.
        Session.turn(transfer);
        payments.runAll();
        Session.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogOpen) != null);

        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("Wrong PIN", ((TextView) refusal.findViewById(R.id.dialogOpen)).getText().toString());
        // The dialog's base context is the controller's current activity, which shows the dialog
        // was raised on the turned screen.
        assertSame(transfer.get(), ((ContextWrapper) refusal.getContext()).getBaseContext());
    }

    @Test
    public void addedResellerAppearsInMyreseller() throws Exception {
        // Tapping the addres service row starts Addres directly.
        Intent started = Session.tapService(Welcome.act, "addres");
        Addres addres = Robolectric.buildActivity(Addres.class, started).setup().get();
        type(addres, R.id.name, "Salam Store");
        type(addres, R.id.username, "salam");
        type(addres, R.id.password, "salam123");
        type(addres, R.id.pin, "4321");
        addres.findViewById(R.id.sub).performClick();
        Session.waitUntil(addres::isFinishing);

        assertEquals("Reseller salam added", ShadowToast.getTextOfLatestToast());
        // The new reseller is listed under the store name as a Retailer with a 0.00 balance and
        // the username given.
        assertEquals("salam · Retailer · Balance: 0.00", rowInfo(shadowOf(addres).getNextStartedActivity(), "Salam Store"));
    }
}
