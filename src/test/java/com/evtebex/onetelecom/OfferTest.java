/*
 * Drives the offer screens against a freshly reset stub server with the demo user signed in. A
 * test taps a home-screen service row, builds Operator from the intent, clicks an operator button
 * and waits for the offer grid. It then opens the first offer, which leads either to the number
 * picker and then PinActivity, or straight to PinActivity. openOffers must return before
 * tapFirstOffer reads the grid's adapter. Outcomes are read from the screens, the latest toast,
 * and the stub's balance and transaction list for the demo user.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtebex.onetelecom.view.MainActivityc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Internet and drive offers, from the home screen's service row to the stub's records. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
    }

    /** Taps the home screen's service row with this service id, then an operator; the offers screen. */
    private static Operator openOffers(String serviceId, int operator) throws Exception {
        // The intent comes from tapping the row whose Welcome.Service_id value equals serviceId,
        // so Operator is built with whatever extras that row put on it.
        Intent started = Session.tapService(Welcome.Service_id, serviceId);
        Operator offers = Robolectric.buildActivity(Operator.class, started).setup().get();
        // The operator click is what fills the grid; its adapter starts out null, which is why the
        // wait is on the adapter and not on the screen.
        offers.findViewById(operator).performClick();
        GridView grid = offers.findViewById(R.id.grid);
        Session.waitUntil(() -> grid.getAdapter() != null);
        return offers;
    }

    /** Taps the offer grid's first row; the screen it opens. */
    private static Intent tapFirstOffer(Operator offers) {
        GridView grid = offers.findViewById(R.id.grid);
        // getView with a null convertView inflates a fresh row for position 0 and clicking it runs
        // that row's own listener, so the grid never needs to be laid out.
        grid.getAdapter().getView(0, null, grid).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so a second call
        // returns the next intent or null.
        return shadowOf(offers).getNextStartedActivity();
    }

    @Test
    public void driveOfferBoughtForATypedNumber() throws Exception {
        // Service 32 with the R.id.gp operator goes through MainActivityc first, so the number is
        // typed in the picker before the PIN screen opens.
        Operator offers = openOffers("32", R.id.gp);
        Intent next = tapFirstOffer(offers);
        assertEquals(MainActivityc.class.getName(), next.getComponent().getClassName());

        MainActivityc picker = Robolectric.buildActivity(MainActivityc.class, next).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText("01712345678");
        picker.findViewById(R.id.go).performClick();
        next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), next.getComponent().getClassName());

        PinActivity pin = Robolectric.buildActivity(PinActivity.class, next).setup().get();
        assertEquals("20GB + 300 Min 30 Days", text(pin, R.id.pkg));
        assertEquals("Price: 499 Tk", text(pin, R.id.amount));
        assertEquals("Operator: GP", text(pin, R.id.operator));
        assertEquals("01712345678", text(pin, R.id.number));
        ((EditText) pin.findViewById(R.id.pin)).setText("1234");
        pin.findViewById(R.id.submit).performClick();
        // Submitting is asynchronous, and the screen finishes only after a successful answer, so
        // the wait is on isFinishing.
        Session.waitUntil(pin::isFinishing);

        assertEquals(Welcome.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
        assertEquals("20GB + 300 Min 30 Days sent to 01712345678", ShadowToast.getTextOfLatestToast());
        // The charge is 499 minus the 15 commission, 484, so the balance goes from 5000.00 to 5000
        // - 484 = 4516.00.
        assertEquals("4516.00", StubServer.balance("demo")); // 499 - 15 commission
        List<Map<String, String>> txs = StubServer.transactions("demo");
        // The purchase is the newest record, so the list's last entry is read. Number, note and
        // amount are joined so that a single assertion shows all three on failure.
        Map<String, String> last = txs.get(txs.size() - 1);
        assertEquals("01712345678 20GB + 300 Min 30 Days 499.00", last.get("number") + " " + last.get("note") + " " + last.get("amount"));
    }

    @Test
    public void wrongPinIsRefusedWithTheServersMessage() throws Exception {
        // An internet offer goes straight to PinActivity, which asks for the number itself.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, tapFirstOffer(openOffers("16", R.id.rb))).setup().get();
        assertEquals("2GB 7 Days", text(pin, R.id.pkg));
        ((EditText) pin.findViewById(R.id.number)).setText("01812345678");
        ((EditText) pin.findViewById(R.id.pin)).setText("9999");
        // A refusal starts no screen, so the wait is for a toast. The server's message is shown,
        // the screen stays open and the balance keeps 5000.00.
        pin.findViewById(R.id.submit).performClick();
        Session.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        assertEquals("5000.00", StubServer.balance("demo"));
    }

    @Test
    public void reusedRowDropsTheLogoForAnUnknownOperator() {
        // The screen exists only to give the adapter a Context and a parent GridView. The adapter
        // is then fed hand-made rows, not the stub's offers.
        Operator offers = Robolectric.buildActivity(Operator.class, new Intent().putExtra("type", "internet")).setup().get();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Map.of returns an immutable Map that is not a HashMap, so each one is copied to match
        // the ArrayList<HashMap<String, String>> the adapter takes. The second row's empty opname
        // is the unknown operator.
        rows.add(new HashMap<>(Map.of("title", "1GB", "opname", "GP")));
        rows.add(new HashMap<>(Map.of("title", "Bundle", "opname", "")));
        Internet_after adapter = new Internet_after(offers, rows);
        GridView grid = offers.findViewById(R.id.grid);

        View row = adapter.getView(0, null, grid);
        ImageView logo = row.findViewById(R.id.firstt);
        assertEquals(R.drawable.grameenphone, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // Passing the first row back as convertView checks recycling. The same view must come back
        // with its title overwritten and its logo cleared, otherwise the first row's logo would
        // linger on the second.
        assertSame(row, adapter.getView(1, row, grid));
        assertEquals("Bundle", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertNull(logo.getDrawable());
    }

    private static String text(PinActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
