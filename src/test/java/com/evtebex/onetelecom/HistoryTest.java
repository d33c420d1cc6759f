/*
 * Drives the transaction history screens against the stub server: a recharge made through
 * DisplayActivity then shows up in the history list, the filter buttons split recharges from
 * cash-ins, and the list adapter falls back to a placeholder image. openHistory goes from the home
 * screen's service row into history_op and then into Mainlist. It waits until the list has an
 * adapter, since the rows arrive from a request. numbersShown reads the number column of each
 * adapter row. setUp resets the stub and signs in as demo before each test, so the records always
 * start from the same state.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The history menu and list, read from the stub's records. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes before signIn, so the sign-in runs against the fresh stub and no record
        // from an earlier test is left over.
        Session.freshServer();
        Session.signIn("demo", "1234");
    }

    /** Home screen's history service row, then one of history_op's buttons; the loaded list. */
    private static ListView openHistory(int button) throws Exception {
        // Robolectric does not start activities by itself, so each screen is built by hand from
        // the intent the previous step asked to start.
        Intent started = Session.tapService(Welcome.Service_id, "3");
        history_op menu = Robolectric.buildActivity(history_op.class, started).setup().get();
        menu.findViewById(button).performClick();
        // The intent that the button click asked to start carries the filter it chose, so Mainlist
        // is built with exactly those extras.
        Mainlist list = Robolectric.buildActivity(Mainlist.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.list);
        // The wait polls until an adapter is attached, and the test treats that as the rows having
        // loaded; reading earlier would see no rows.
        Session.waitUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    /** The number column of every row the list shows. */
    private static List<String> numbersShown(ListView list) {
        List<String> numbers = new ArrayList<>();
        // Passing a null convertView to getView inflates a fresh row for each position, so every
        // row is read even though the ListView never laid any out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.to)).getText().toString());
        }
        return numbers;
    }

    @Test
    public void rechargeIsListedAndCopyPutsItsIdOnTheClipboard() throws Exception {
        // The recharge is set up through the extras a recharge screen passes, so the submit path
        // runs as it does in the app.
        Intent recharge = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                .putExtra("number", "01812345678").putExtra("opt", "RB").putExtra("opt2", "Robi")
                .putExtra("type", "rc").putExtra("type3", "64");
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, recharge).setup().get();
        ((EditText) display.findViewById(R.id.amount)).setText("75");
        ((EditText) display.findViewById(R.id.pin)).setText("1234");
        display.findViewById(R.id.sub).performClick();
        // Submit opens a confirmation dialog, and its positive button sends the request; the
        // activity finishes only after the stub answers, which is why the test waits on
        // isFinishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.waitUntil(display::isFinishing);
        // The last stub transaction for demo is the one just made, so its id is what both the
        // history row and the clipboard must show.
        List<Map<String, String>> txs = StubServer.transactions("demo");
        String id = txs.get(txs.size() - 1).get("id");

        ListView list = openHistory(R.id.all);
        // Checking row 0 relies on the newest record coming first in the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("01812345678", ((TextView) row.findViewById(R.id.to)).getText().toString());
        // The amount typed as 75 comes back with two decimals and an Amount: prefix.
        assertEquals("Amount: 75.00", ((TextView) row.findViewById(R.id.amountt)).getText().toString());
        assertEquals("Success", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals(id, ((TextView) row.findViewById(R.id.trns)).getText().toString());

        // Clicking a row opens a dialog whose yes button copies the transaction id; the clipboard
        // is then read through the list's own context.
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void filtersSeparateRechargesFromCashIns() throws Exception {
        // Both recharge numbers must be listed and the cash-in number 01911223344 must not be; the
        // listed numbers are the assertion message, so a failure shows what appeared.
        List<String> recharges = numbersShown(openHistory(R.id.flex));
        assertTrue(recharges.toString(), recharges.contains("01812345678") && recharges.contains("01712345679"));
        assertFalse(recharges.toString(), recharges.contains("01911223344"));

        List<String> cashIns = numbersShown(openHistory(R.id.roc));
        // Cash-ins are compared as an exact ordered list, so an extra row or a different order
        // fails.
        assertEquals(List.of("01911223344", "01611223344"), cashIns);
    }

    @Test
    public void rowWithoutAnImageShowsThePlaceholder() {
        // A Mainlist built without an intent only serves as the context and parent for the
        // adapter; the row data is made by hand instead of loaded.
        Mainlist host = Robolectric.buildActivity(Mainlist.class).setup().get();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // The empty img value is the case under test; wrapping Map.of in a HashMap gives the
        // mutable HashMap type the adapter takes.
        rows.add(new HashMap<>(Map.of(Mainlist.service_id, "4", Mainlist.TITLE, "5512345678", Mainlist.img, "")));
        ListView list = host.findViewById(R.id.list);

        ImageView image = new ListViewAdapter(host, rows).getView(0, null, list).findViewById(R.id.fla);
        // getCreatedFromResId tells which resource the drawable was made from, which shows that
        // the adapter set R.drawable.his.
        assertEquals(R.drawable.his, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
