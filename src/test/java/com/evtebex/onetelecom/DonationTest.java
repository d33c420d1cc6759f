/*
 * Walks a donation from its service row through the organisation list, amount and PIN screens to a
 * confirmed send. It then checks the toast, the return to Welcome, the balance and the stored
 * transaction. Each screen is built from the intent the previous one started, which carries the
 * organisation's id, name and phone, and later the amount. Two more tests refuse a zero amount,
 * and turn the PIN screen while a held send runs.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DonationTest {

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
    }

    @Test
    public void donationGoesFromTheServiceThroughPinAndConfirmationAndLowersTheBalance() throws Exception {
        Welcome home = Robolectric.buildActivity(Welcome.class).setup().get();
        HashMap<String, String> row = new HashMap<>();
        row.put(Welcome.act, "donation");
        row.put(Welcome.Service_id, "2097152");
        row.put(Welcome.Service_n, "Donation");
        row.put(Welcome.img, "");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row);
        View service = new service_adafter(home, rows).getView(0, null, new LinearLayout(home));
        // The row's title is the Bengali ডোনেশন, although the row's service name is Donation.
        assertEquals("ডোনেশন", ((TextView) service.findViewById(R.id.title)).getText().toString());
        service.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DonationListActivity.class.getName(), next.getComponent().getClassName());

        DonationListActivity list = Robolectric.buildActivity(DonationListActivity.class, next).setup().get();
        RecyclerView orgs = list.findViewById(R.id.rv);
        // Three organisations load from the server, and typing flood filters them to one at once.
        Session.waitUntil(() -> orgs.getAdapter().getItemCount() == 3);
        ((EditText) list.findViewById(R.id.search)).setText("flood");
        assertEquals(1, orgs.getAdapter().getItemCount());
        // A RecyclerView makes no child views until it is measured and laid out, so getChildAt(0)
        // needs these two calls.
        orgs.measure(0, 0);
        orgs.layout(0, 0, 1080, 1920);
        assertEquals("Flood Relief Fund", ((TextView) orgs.getChildAt(0).findViewById(R.id.name)).getText().toString());
        orgs.getChildAt(0).performClick();
        next = shadowOf(list).getNextStartedActivity();

        DonationPayActivity pay = Robolectric.buildActivity(DonationPayActivity.class, next).setup().get();
        assertEquals("01911000103", ((TextView) pay.findViewById(R.id.phone)).getText().toString());
        TextView balance = pay.findViewById(R.id.balance);
        // The phone is shown as soon as the pay screen opens, while the balance arrives later from
        // the server.
        Session.waitUntil(() -> balance.getText().toString().contains("5000.00"));
        ((EditText) pay.findViewById(R.id.amount)).setText("250");
        // Next passes the amount on to the PIN screen without sending anything.
        pay.findViewById(R.id.next).performClick();
        next = shadowOf(pay).getNextStartedActivity();
        assertEquals(DonationPinActivity.class.getName(), next.getComponent().getClassName());

        DonationPinActivity pin = Robolectric.buildActivity(DonationPinActivity.class, next).setup().get();
        ((EditText) pin.findViewById(R.id.pin)).setText("1234");
        pin.findViewById(R.id.next).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String summary = shadowOf(confirm).getMessage().toString();
        // The confirmation names the organisation and the amount before anything is sent.
        assertTrue(summary, summary.contains("Flood Relief Fund") && summary.contains("250"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Session.waitUntil(pin::isFinishing);
        assertEquals("Donation of 250.00 Tk to Flood Relief Fund successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Welcome.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
        // Donating 250 lowers 5000.00 to 4750.00, so there is no extra charge, and the stored
        // amount carries two decimals.
        assertEquals("4750.00", StubServer.balance("demo"));
        List<Map<String, String>> txs = StubServer.transactions("demo");
        Map<String, String> donation = txs.get(txs.size() - 1);
        assertEquals("2097152", donation.get("service_id"));
        assertEquals("01911000103", donation.get("number"));
        assertEquals("250.00", donation.get("amount"));
    }

    @Test
    public void amountOfZeroIsRefused() {
        // The pay screen is started directly with the extras that the list screen would send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationPayActivity.class)
                .putExtra("org_id", 1).putExtra("name", "Shishu Kalyan Trust").putExtra("phone", "01711000101");
        DonationPayActivity pay = Robolectric.buildActivity(DonationPayActivity.class, intent).setup().get();
        ((EditText) pay.findViewById(R.id.amount)).setText("0");
        pay.findViewById(R.id.next).performClick();
        assertEquals("পরিমাণ ০ এর বেশি হতে হবে", ShadowToast.getTextOfLatestToast());
        // Zero is refused with a Bengali toast, and no PIN screen is started.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void turningTheScreenWhileADonationIsSentKeepsOneSendAndShowsItsRefusal() throws Exception {
        // The executor is paused before the screen is built, so the send cannot finish before the
        // turn.
        PausedExecutorService sends = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(sends);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationPinActivity.class)
                .putExtra("org_id", 3).putExtra("name", "Flood Relief Fund").putExtra("phone", "01911000103")
                .putExtra("amount", "250");
        ActivityController<DonationPinActivity> pin = Robolectric.buildActivity(DonationPinActivity.class, intent).setup();
        ((EditText) pin.get().findViewById(R.id.pin)).setText("9999");   // a wrong PIN
        pin.get().findViewById(R.id.next).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the confirmation is accepted, the latest alert is the progress dialog for the
        // running send.
        AlertDialog sending = ShadowAlertDialog.getLatestAlertDialog();   // the progress dialog

        Session.turn(pin);
        // Tapping next on the turned screen while the send runs opens no new dialog, so the
        // running send stays the only one.
        pin.get().findViewById(R.id.next).performClick();   // the send is still running
        assertSame(sending, ShadowAlertDialog.getLatestAlertDialog());

        // Releasing the held send lets the wrong PIN reach the server; the refusal dialog is then
        // showing, and the balance stays at 5000.00.
        sends.runAll();
        Session.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != sending);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refusal.isShowing());
        assertEquals("ডোনেশন ব্যর্থ", shadowOf(refusal).getTitle().toString());
        assertEquals("5000.00", StubServer.balance("demo"));
    }
}
