/*
 * Drives the bank transfer, add-balance and SMS screens under Robolectric against a stub server
 * that is reset and signed into as demo before each test. Tests tap dashboard rows or buttons,
 * fill forms with Session.type and wait with Session.waitUntil for background requests. They then
 * check the toast or dialog the screen showed, along with the balance and last transaction the
 * stub recorded. Two tests hold the transfer on a paused executor so the screen can be turned
 * before the request runs.
 */
package com.evtebex.onetelecom;

import static com.evtebex.onetelecom.Session.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Bank transfer (Billpay), add balance (Payment_type, makepay, web) and SMS (Smssend). */
@RunWith(RobolectricTestRunner.class)
public class BankBalanceSmsTest {

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
    }

    /**
     * Takes the newest transaction as the last entry of the stub's list; an empty list would
     * throw, so it is read only after a request was recorded.
     */
    private static Map<String, String> lastTransaction() {
        List<Map<String, String>> all = StubServer.transactions("demo");
        return all.get(all.size() - 1);
    }

    /** Taps the dashboard's service row with this action and builds the screen it starts. */
    private static <T extends Activity> T openService(String act, Class<T> screen) throws Exception {
        // Checking the started class first makes a wrong route fail as an assertion rather than as
        // a build of the wrong screen.
        Intent started = Session.tapService(Welcome.act, act);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Opens Payment_type from the dashboard's addbalance, picks a method and a source, and builds the next screen. */
    private static Intent choosePayment(int method, int source) {
        // Goes through the real Welcome and Payment_type screens so the choice travels in the
        // started intents; method and source are view ids clicked in that order before sub, and
        // the returned intent is null if Payment_type started nothing.
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.addbalance).performClick();
        Payment_type type = Robolectric.buildActivity(Payment_type.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        type.findViewById(method).performClick();
        type.findViewById(source).performClick();
        type.findViewById(R.id.sub).performClick();
        return shadowOf(type).getNextStartedActivity();
    }

    @Test
    public void bankTransferFromTheServiceIsConfirmedAndRecorded() throws Exception {
        Billpay bank = openService("banktransfer", Billpay.class);
        Spinner providers = bank.findViewById(R.id.flot);
        // The provider list loads in the background, so the spinner has no adapter until the
        // stub's reply arrives.
        Session.waitUntil(() -> providers.getAdapter() != null);
        assertEquals(10, providers.getAdapter().getCount());
        providers.setSelection(1);
        type(bank, R.id.name, "Demo Holder");
        type(bank, R.id.number, "1234567890");
        type(bank, R.id.branch, "Gulshan");
        type(bank, R.id.amount, "500");
        type(bank, R.id.pin, "1234");
        bank.findViewById(R.id.sub).performClick();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation shows the branch on the Type line and the provider at position 1, DPDC
        // Postpaid, on the Operator line.
        assertEquals("Number: 1234567890\nAmount: 500\nType: Gulshan\nOperator: DPDC Postpaid",
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.waitUntil(bank::isFinishing);

        assertEquals("Bank transfer request of 500.00 Tk to DPDC Postpaid received", ShadowToast.getTextOfLatestToast());
        // Taking 500 from 5000.00 reaches 4490.00 only if a further 10.00 is taken, so this pins
        // the transfer's charge as well as the amount.
        assertEquals("4490.00", StubServer.balance("demo"));
        Map<String, String> x = lastTransaction();
        assertEquals("8", x.get("service_id"));
        assertEquals("1234567890", x.get("number"));
        assertEquals("Pending", x.get("status"));
        // The holder name and the branch are stored together in the note, joined by a comma and
        // space.
        assertEquals("Demo Holder, Gulshan", x.get("note"));
    }

    @Test
    public void turningTheScreenWhileTheTransferRunsShowsTheRefusalOnTheTurnedScreen() throws Exception {
        ActivityController<Billpay> bank = Robolectric.buildActivity(Billpay.class).setup();
        Spinner providers = bank.get().findViewById(R.id.flot);
        Session.waitUntil(() -> providers.getAdapter() != null);
        type(bank.get(), R.id.name, "Demo Holder");
        type(bank.get(), R.id.number, "1234567890");
        type(bank.get(), R.id.amount, "500");
        type(bank.get(), R.id.pin, "9999");
        // With the executor paused, the transfer's background work waits until runAll, leaving
        // room to turn the screen while it is in flight.
        PausedExecutorService transfers = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(transfers);
        bank.get().findViewById(R.id.sub).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the task is queued on the paused
        // executor before the turn.
        shadowOf(Looper.getMainLooper()).idle();

        // The request is released only after the turn, so its result has to reach the recreated
        // activity.
        Session.turn(bank);
        transfers.runAll();
        // The latest alert is still the confirmation at first, so the wait polls until a dialog
        // carrying the refusal replaces it.
        Session.waitUntil(() -> "Wrong PIN".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The refusal's base context must be the controller's current activity, the one after the
        // turn, not the activity it replaced.
        assertSame(bank.get(), ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    @Test
    public void bankFormRefusesShortAccountAndEmptyAmountBeforeAnyRequest() throws Exception {
        Billpay bank = Robolectric.buildActivity(Billpay.class).setup().get();
        type(bank, R.id.number, "1234");
        type(bank, R.id.amount, "500");
        type(bank, R.id.pin, "1234");
        bank.findViewById(R.id.sub).performClick();
        // The number 1234 is refused with the account message even though amount and PIN are
        // filled.
        assertEquals("Please Enter correct AC number", ShadowToast.getTextOfLatestToast());

        type(bank, R.id.number, "1234567890");
        type(bank, R.id.amount, "");
        bank.findViewById(R.id.sub).performClick();
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        // No dialog and a transaction count still at 12, the figure after setUp, show that neither
        // refusal reached the server.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(12, StubServer.transactions("demo").size());
    }

    @Test
    public void manualAddBalanceRequestIsRecordedAsPending() throws Exception {
        Intent next = choosePayment(R.id.manual, R.id.drive);
        assertEquals(makepay.class.getName(), next.getComponent().getClassName());
        makepay pay = Robolectric.buildActivity(makepay.class, next).setup().get();
        type(pay, R.id.amount, "1000");
        type(pay, R.id.sender, "01711111111");
        type(pay, R.id.trxid, "BK7X9Q2");
        type(pay, R.id.pin, "1234");
        pay.findViewById(R.id.sub).performClick();
        Session.waitUntil(pay::isFinishing);

        assertEquals("Add balance request of 1000.00 Tk received. It will be added after verification.",
                ShadowToast.getTextOfLatestToast());
        // The balance stays at 5000.00 because the request is only recorded as Pending until it is
        // verified.
        assertEquals("5000.00", StubServer.balance("demo"));
        Map<String, String> x = lastTransaction();
        assertEquals("11", x.get("service_id"));
        assertEquals("Pending", x.get("status"));
        assertEquals("BK7X9Q2", x.get("ref"));
        // The actual note is passed as the failure message so a mismatch shows it; drive is the
        // source that was clicked.
        assertTrue(x.get("note"), x.get("note").startsWith("Add balance (drive)"));
    }

    @Test
    public void webLoadsTheUsersPaymentPageForTheChosenSource() throws Exception {
        // Choosing the auto method leads to web instead of makepay.
        Intent next = choosePayment(R.id.auto, R.id.bank);
        assertEquals(web.class.getName(), next.getComponent().getClassName());
        web page = Robolectric.buildActivity(web.class, next).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();

        ByteArrayOutputStream html = new ByteArrayOutputStream();
        // Fetching the loaded URL from the stub proves the query reached the server intact: the
        // page names the demo user, its 5000.00 balance and the bank source.
        Utils.CopyStream(new URL(url).openStream(), html);
        assertTrue(html.toString("UTF-8"), html.toString("UTF-8").contains("Demo Reseller (demo) &middot; balance 5000.00 Tk &middot; source bank"));
    }

    @Test
    public void smsIsSentAndCharged() throws Exception {
        Smssend sms = openService("sms", Smssend.class);
        type(sms, R.id.number, "01712345678");
        type(sms, R.id.message, "Your order is ready");
        type(sms, R.id.pin, "1234");
        sms.findViewById(R.id.sub).performClick();
        Session.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("SMS sent to 01712345678 (1 part)", ShadowToast.getTextOfLatestToast());
        // One part costs 0.50, taking 5000.00 down to 4999.50.
        assertEquals("4999.50", StubServer.balance("demo"));
        assertEquals("5", lastTransaction().get("service_id"));
        assertTrue(sms.isFinishing());
        // After sending, the SMS screen finishes and starts Welcome.
        assertEquals(Welcome.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
    }
}
