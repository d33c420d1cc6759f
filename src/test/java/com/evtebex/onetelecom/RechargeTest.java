/*
 * Drives recharge and cash-in from a home-screen service row through the MainActivityc number
 * picker to DisplayActivity or DisplayActivitya. Each flow ends by checking the toast, the demo
 * user's balance and the stub's transaction list. setUp resets the server, signs in, grants
 * contact access and installs one contact for the picker's list. Cash-in is confirmed by holding a
 * dialog's tap area, driven by touch events and by advancing the main looper's clock in 15 ms
 * steps. A number that is too short never leaves the picker, and a wrong PIN leaves the balance at
 * 5000.00.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtebex.onetelecom.view.MainActivityc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Recharge and mobile-banking cash-in, from the home screen's service row to the stub's balance. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
        Application app = RuntimeEnvironment.getApplication();
        // Contact access is granted before any screen starts. The RoboCursor answers queries on
        // Phone.CONTENT_URI with exactly one row holding a name and a number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        // The number is stored with a country code, spaces and a hyphen; the cash-in test expects
        // the screen to show it as 01911223344.
        contacts.setResults(new Object[][]{{"Nila", "+88 019-1122 3344"}});
        shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
    }

    /** Taps the home screen's service row with this service id; the number picker it opens. */
    private static MainActivityc openService(String serviceId) throws Exception {
        // Session.tapService taps the row whose Service_id value equals serviceId; for both ids
        // used here the intent starts MainActivityc.
        Intent started = Session.tapService(Welcome.Service_id, serviceId);
        return Robolectric.buildActivity(MainActivityc.class, started).setup().get();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void rechargeFromTypedNumberLowersTheBalance() throws Exception {
        MainActivityc picker = openService("64");
        AutoCompleteTextView search = picker.findViewById(R.id.et_search);
        // Numbers recharged before are offered (relnumber), the failed one left out.
        Session.waitUntil(() -> search.getAdapter() != null);
        List<Object> saved = new ArrayList<>();
        // The suggestions are copied into a list so that the assertion message, saved.toString(),
        // prints all of them on failure.
        for (int i = 0; i < search.getAdapter().getCount(); i++) saved.add(search.getAdapter().getItem(i));
        assertTrue(saved.toString(), saved.contains("01812345678") && !saved.contains("01412345678"));

        // The number is typed with a +88 prefix, and DisplayActivity must show it reduced to the
        // 11-digit 01812345678.
        search.setText("+8801812345678");
        picker.findViewById(R.id.go).performClick();
        // The screen is started asynchronously after go. peekNextStartedActivity leaves the intent
        // queued while polling, and getNextStartedActivity then takes it.
        Session.waitUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), next.getComponent().getClassName());

        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, next).setup().get();
        assertEquals("01812345678", ((TextView) display.findViewById(R.id.number)).getText().toString());
        assertEquals("Robi", ((TextView) display.findViewById(R.id.operator)).getText().toString());
        type(display.getWindow().getDecorView(), R.id.amount, "50");
        type(display.getWindow().getDecorView(), R.id.pin, "1234");
        display.findViewById(R.id.sub).performClick();
        // Submitting opens a confirmation dialog; nothing is sent until its positive button is
        // clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.waitUntil(display::isFinishing);

        assertEquals(Welcome.class.getName(), shadowOf(display).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Recharge of 50.00 Tk to 01812345678 successful", ShadowToast.getTextOfLatestToast());
        // 2.5% of 50 is 1.25, so 48.75 is charged and 5000.00 becomes 4951.25.
        assertEquals("4951.25", StubServer.balance("demo")); // 50 - 2.5% commission
        List<Map<String, String>> txs = StubServer.transactions("demo");
        Map<String, String> last = txs.get(txs.size() - 1);
        // The recharge is the newest record, so the last entry's number, operator code and amount
        // are joined for a single comparison.
        assertEquals("01812345678 RB 50.00", last.get("number") + " " + last.get("operator") + " " + last.get("amount"));
    }

    @Test
    public void cashInToAPickedContactAfterHoldToConfirm() throws Exception {
        MainActivityc picker = openService("128");
        RecyclerView contacts = picker.findViewById(R.id.contacts_list);
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition needs the measure and layout above, which create the
        // holders. Position 0 is the single contact installed in setUp.
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.go).performClick();
        // Unlike the typed number, the intent is read at once, so it must already be queued when
        // the go click returns.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(DisplayActivitya.class.getName(), next.getComponent().getClassName());

        DisplayActivitya cashIn = Robolectric.buildActivity(DisplayActivitya.class, next).setup().get();
        assertEquals("01911223344", ((TextView) cashIn.findViewById(R.id.number)).getText().toString());
        type(cashIn.getWindow().getDecorView(), R.id.amount, "500");
        type(cashIn.getWindow().getDecorView(), R.id.pin, "1234");
        cashIn.findViewById(R.id.sub).performClick();
        // The confirmation is a plain Dialog, so ShadowDialog finds it. before is recorded so that
        // exactly one new transaction can be counted at the end.
        Dialog confirm = ShadowDialog.getLatestDialog();
        View tap = confirm.findViewById(R.id.tap);
        ProgressBar bar = confirm.findViewById(R.id.horizontal_progress_bar);
        int before = StubServer.transactions("demo").size();

        // Let go halfway: the bar empties and nothing is sent.
        hold(tap, MotionEvent.ACTION_DOWN, 40);
        // 40 steps are 600 ms, so the bar is only partly filled. The range 30 to 100 leaves slack
        // for timing.
        assertTrue(bar.getProgress() > 30 && bar.getProgress() < 100);
        hold(tap, MotionEvent.ACTION_UP, 2);
        // Two steps after the lift the bar is back at 0 and the dialog is still showing, so
        // letting go early sends nothing.
        assertEquals(0, bar.getProgress());
        assertTrue(confirm.isShowing());
        // Held until the bar is full (100 steps of 15 ms): the cash-in is sent.
        hold(tap, MotionEvent.ACTION_DOWN, 101);
        assertFalse(confirm.isShowing());
        Session.waitUntil(cashIn::isFinishing);

        assertEquals(Welcome.class.getName(), shadowOf(cashIn).getNextStartedActivity().getComponent().getClassName());
        assertEquals("bKash Cash In of 500.00 Tk to 01911223344 successful", ShadowToast.getTextOfLatestToast());
        // 0.4% of 500 is 2, so 498 is charged and 5000.00 becomes 4502.00.
        assertEquals("4502.00", StubServer.balance("demo")); // 500 - 0.4% commission
        assertEquals(before + 1, StubServer.transactions("demo").size());
    }

    /** Sends a touch to the hold area, then lets the main looper's clock run for this many 15 ms steps. */
    private static void hold(View tap, int action, int steps) {
        // The event carries time 0 and position 0,0, so only its action matters. Idling advances
        // the paused main looper's clock, running every callback posted within those 15 ms steps.
        tap.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15L * steps));
    }

    @Test
    public void numberUnderTenDigitsIsRefusedBeforeAnyLookup() throws Exception {
        MainActivityc picker = openService("64");
        ((EditText) picker.findViewById(R.id.et_search)).setText("018123456");
        picker.findViewById(R.id.go).performClick();
        // 018123456 has nine digits, one short of ten. The picker answers with a toast alone: no
        // dialog is shown and no screen is started.
        assertEquals("সঠিক মোবাইল নম্বর লিখুন অথবা কন্ট্যাক্ট থেকে নির্বাচন করুন।", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void wrongPinIsAnsweredWithTheServersMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                .putExtra("number", "01812345678").putExtra("opt", "RB").putExtra("opt2", "Robi")
                .putExtra("type", "rc").putExtra("type3", "64");
        // DisplayActivity is built directly from hand-made extras, so the picker and its lookup
        // play no part.
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
        type(display.getWindow().getDecorView(), R.id.amount, "50");
        type(display.getWindow().getDecorView(), R.id.pin, "9999");
        display.findViewById(R.id.sub).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A refusal starts no screen, so the wait is for the toast. The server's message is shown,
        // the screen stays open and the balance keeps 5000.00.
        Session.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(display.isFinishing());
        assertEquals("5000.00", StubServer.balance("demo"));
    }
}
