/*
 * Follows a bill payment from a Bill Pay service row through the provider list and the
 * schema-built form to confirmation and success. It also checks that bad input or a wrong PIN
 * leaves the stub's records untouched. Each test starts from a reset stub signed in as demo, and
 * each screen is built from the intent the previous one started. Session.waitUntil covers the
 * network loads of providers, the form schema and the payment itself.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BillPayTest {

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
    }

    /** The dynamic form's text input at this position (schema order). */
    private static EditText field(DynamicBillActivity bill, int index) {
        // Each child of the container is one field row holding its own dynamicInput, so the index
        // follows the schema's field order; a row without that view gives null.
        LinearLayout fields = bill.findViewById(R.id.dynamicFieldsContainer);
        return fields.getChildAt(index).findViewById(R.id.dynamicInput);
    }

    @Test
    public void billIsPaidFromTheBankServiceThroughConfirmationToSuccess() throws Exception {
        Welcome home = Robolectric.buildActivity(Welcome.class).setup().get();
        HashMap<String, String> row = new HashMap<>();
        row.put(Welcome.act, "bank");
        row.put(Welcome.Service_id, "4");
        row.put(Welcome.Service_n, "Bill Pay");
        row.put(Welcome.img, "");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row);
        // Building the row through service_adafter exercises the real click handling for the bank
        // action instead of starting BillProviderActivity by hand.
        View service = new service_adafter(home, rows).getView(0, null, new LinearLayout(home));
        assertEquals("পে বিল", ((TextView) service.findViewById(R.id.title)).getText().toString());
        service.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BillProviderActivity.class.getName(), next.getComponent().getClassName());

        BillProviderActivity providers = Robolectric.buildActivity(BillProviderActivity.class, next).setup().get();
        ListView list = providers.findViewById(R.id.providerList);
        // The list fills from the server, with 10 providers before any category is chosen.
        Session.waitUntil(() -> list.getAdapter().getCount() == 10);
        // Category chips are found by tag; other holds only the paused provider, whose name
        // carries the paused mark.
        providers.findViewById(R.id.categoryGrid).findViewWithTag("other").performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Titas Gas (paused)", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.providerName)).getText().toString());
        providers.findViewById(R.id.categoryGrid).findViewWithTag("electricity").performClick();
        // Electricity gives two providers, and the search box narrows them to DPDC alone without
        // another tap.
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) providers.findViewById(R.id.searchProvider)).setText("dpdc");
        assertEquals(1, list.getAdapter().getCount());
        View provider = list.getAdapter().getView(0, null, list);
        assertEquals("DPDC Postpaid", ((TextView) provider.findViewById(R.id.providerName)).getText().toString());
        assertEquals("বিদ্যুৎ", ((TextView) provider.findViewById(R.id.providerType)).getText().toString());
        provider.performClick();
        next = shadowOf(providers).getNextStartedActivity();
        // The provider's id travels as a string extra, which DynamicBillActivity uses to load its
        // form.
        assertEquals("2", next.getStringExtra("provider_id"));

        DynamicBillActivity bill = Robolectric.buildActivity(DynamicBillActivity.class, next).setup().get();
        // Submit stays disabled until the form schema has loaded and the fields are built.
        Session.waitUntil(() -> bill.findViewById(R.id.submitBill).isEnabled());
        LinearLayout fields = bill.findViewById(R.id.dynamicFieldsContainer);
        assertEquals(3, fields.getChildCount());   // account no, bill month (a month picker), amount
        // The middle row is a month picker, so the helper is used only for positions 0 and 2.
        assertTrue(fields.getChildAt(1).findViewById(R.id.dynamicMonthSpinner) != null);
        field(bill, 0).setText("123456789");
        field(bill, 2).setText("500");
        // DPDC: fixed charge 5, fixed commission 2
        assertEquals("৳503.00", ((TextView) bill.findViewById(R.id.totalValue)).getText().toString());
        ((EditText) bill.findViewById(R.id.pinInput)).setText("1234");
        // With a PIN entered, the click opens a confirmation dialog rather than sending.
        bill.findViewById(R.id.submitBill).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("DPDC Postpaid", ((TextView) confirm.findViewById(R.id.confirmProvider)).getText().toString());
        assertEquals("৳503.00", ((TextView) confirm.findViewById(R.id.confirmTotal)).getText().toString());
        confirm.findViewById(R.id.confirmSubmit).performClick();
        // The success dialog appears only after the server answers, so the wait targets its
        // request id view.
        Session.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.successRequestId) != null);

        Dialog success = ShadowDialog.getLatestDialog();
        List<Map<String, String>> txs = StubServer.transactions("demo");
        Map<String, String> paid = txs.get(txs.size() - 1);
        String requestId = ((TextView) success.findViewById(R.id.successRequestId)).getText().toString();
        assertTrue(requestId.startsWith("APP-BP-"));
        // The request id shown to the user is the one the stub stored.
        assertEquals(requestId, paid.get("request_id"));
        assertEquals("৳503.00", ((TextView) success.findViewById(R.id.successTotalDeduction)).getText().toString());
        assertEquals("Pending", ((TextView) success.findViewById(R.id.successStatus)).getText().toString());
        assertEquals("4", paid.get("service_id"));
        assertEquals("123456789", paid.get("number"));
        // Taking the 503.00 total from 5000.00 gives 4497.00, so the whole displayed total is
        // deducted.
        assertEquals("4497.00", StubServer.balance("demo"));

        success.findViewById(R.id.successDone).performClick();
        assertTrue(bill.isFinishing());
    }

    @Test
    public void emptyRequiredFieldIsRefusedBeforeAnyRequestAndAWrongPinWithTheServersMessage() throws Exception {
        // Starting the form directly with provider 2 skips the list and loads the same DPDC
        // schema.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicBillActivity.class).putExtra("provider_id", "2");
        DynamicBillActivity bill = Robolectric.buildActivity(DynamicBillActivity.class, intent).setup().get();
        Session.waitUntil(() -> bill.findViewById(R.id.submitBill).isEnabled());
        field(bill, 2).setText("500");
        ((EditText) bill.findViewById(R.id.pinInput)).setText("9999");
        // The dialog shown before the click is kept so the next check can prove the click opened
        // none.
        Dialog before = ShadowDialog.getLatestDialog();
        bill.findViewById(R.id.submitBill).performClick();
        // The empty account field gets an inline error built from its label, and validation stops
        // the submit there.
        assertEquals("Account No লিখুন", String.valueOf(field(bill, 0).getError()));
        assertEquals(before, ShadowDialog.getLatestDialog());   // no confirmation, nothing sent

        field(bill, 0).setText("123456789");
        bill.findViewById(R.id.submitBill).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmSubmit).performClick();
        Session.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.errorMessage) != null);
        // Once every field is valid, the server's Wrong PIN text is shown unchanged in the error
        // dialog.
        assertEquals("Wrong PIN", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.errorMessage)).getText().toString());
        // 12 transactions and 5000.00 are the figures after setUp, so the refused payment recorded
        // nothing and took nothing.
        assertEquals(12, StubServer.transactions("demo").size());
        assertEquals("5000.00", StubServer.balance("demo"));
    }
}
