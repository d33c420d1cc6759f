/*
 * Checks the Welcome dashboard's navigation against a reset server with the demo user signed in.
 * Every service cell in the R.id.atachviewx grid, and every fixed dashboard view, must start its
 * expected screen. Both tests tap views on the one Welcome built in setUp, and opened turns
 * whatever the tap started into a comparable string. The grid test matches cells to a table by
 * service name, so the table's order need not follow the grid's.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtebex.onetelecom.view.MainActivityc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceGridTest {

    /**
     * Built in setUp; opened reads this dashboard's started-activity queue after each click.
     */
    private Welcome welcome;

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
        welcome = Robolectric.buildActivity(Welcome.class).setup().get();
    }

    /** Clicks the view; the screen class it started, or the action and link of a link intent. */
    private String opened(View view) {
        view.performClick();
        // getNextStartedActivity removes the intent, so each call sees only what this click
        // started, and null means nothing was started.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        if (next == null) return null;
        // An explicit intent gives its class name. An implicit one, such as the News row's link,
        // gives its action and data string separated by a space.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void eachServiceShowsItsTitleAndOpensTheScreenItsActionNames() throws Exception {
        // service name -> act, title in the grid, what a click opens
        Object[][] table = {
                {"Donation", "donation", "ডোনেশন", DonationListActivity.class.getName()},
                {"Recharge", "recharge", "রিচার্জ", MainActivityc.class.getName()},
                {"bKash", "mobile", "বিকাশ", MainActivityc.class.getName()},
                {"Nagad", "mobile", "নগদ", MainActivityc.class.getName()},
                {"Rocket", "mobile", "রকেট", MainActivityc.class.getName()},
                {"Upay", "mobile", "\u0989\u09aa\u09be\u09df", MainActivityc.class.getName()},
                {"Internet Package", "internet", "রেগুলার প্যাকেজ", Operator.class.getName()},
                {"Drive Offer", "drive", "ড্রাইভ প্যাকেজ", Operator.class.getName()},
                {"Cash In", "transfer", "Cash In", Transfer.class.getName()},
                {"Bank Transfer", "banktransfer", "ব্যাংকিং", Billpay.class.getName()},
                {"Bill Pay", "bank", "পে বিল", BillProviderActivity.class.getName()},
                {"Add Balance", "make", "Add Balance", makepay.class.getName()},
                {"SMS", "sms", "SMS", Smssend.class.getName()},
                {"My Resellers", "myres", "My Resellers", Myreseller.class.getName()},
                {"Add Reseller", "addres", "Add Reseller", Addres.class.getName()},
                {"History", "history", "হিস্ট্রি", history_op.class.getName()},
                {"News", "news", "News", Intent.ACTION_VIEW + " https://t.me/examplenews"},
        };
        // The table is keyed by service name. A repeated name would overwrite the earlier row, and
        // a grid name missing from the table gives a null want, which fails with a
        // NullPointerException below.
        Map<String, Object[]> byName = new HashMap<>();
        for (Object[] row : table) byName.put((String) row[0], row);

        GridView grid = welcome.findViewById(R.id.atachviewx);
        // The grid's adapter stays null until the services arrive, hence the wait before reading
        // it.
        Session.waitUntil(() -> grid.getAdapter() != null);
        ListAdapter adapter = grid.getAdapter();
        // The count must equal the table's length, so the grid shows exactly as many services as
        // are listed.
        assertEquals(table.length, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, String> service = (Map<String, String>) adapter.getItem(i);
            String name = service.get(Welcome.Service_n);
            Object[] want = byName.get(name);
            // The service name is the assertion message, so a failure points at the offending
            // service.
            assertEquals(name, want[1], service.get(Welcome.act));
            // A fresh cell from getView with no convertView is clicked directly; the started
            // intent shows it carries its own listener, so the grid is never laid out.
            View cell = adapter.getView(i, null, grid);
            assertEquals(name, want[2], ((TextView) cell.findViewById(R.id.title)).getText().toString());
            assertEquals(name, want[3], opened(cell));
        }
    }

    @Test
    public void eachDashboardLinkOpensItsScreen() {
        // Pairs of view id and the screen its click must start. Several views share a target, such
        // as both today-profit views and the support and inbox views.
        Object[][] links = {
                {R.id.notificationBell, NotificationListActivity.class},
                {R.id.rowNotificationManage, NotificationManageActivity.class},
                {R.id.rowTodayProfit, TodayProfitDetailsActivity.class},
                {R.id.cardTodayProfitHighlight, TodayProfitDetailsActivity.class},
                {R.id.rowCommission, OneCommissionChargeActivity.class},
                {R.id.rowOfferTerms, OfferTermsActivity.class},
                {R.id.rowAboutUs, About.class},
                {R.id.rowDeveloper, Develop.class},
                {R.id.addbalance, Payment_type.class},
                {R.id.sendmoney, Transfer.class},
                {R.id.support, SupportActivity.class},
                {R.id.noticeb, News.class},
                {R.id.help, Tricket_main_read.class},
                {R.id.myusers, Myreseller.class},
                {R.id.adduser, Addres.class},
                {R.id.histroy, history_op.class},
                {R.id.inbox, SupportActivity.class},
                {R.id.profile, Myprofile.class},
        };
        for (Object[] link : links) {
            // The id's resource entry name becomes the assertion message, so a failure names the
            // view.
            String id = welcome.getResources().getResourceEntryName((int) link[0]);
            assertEquals(id, ((Class<?>) link[1]).getName(), opened(welcome.findViewById((int) link[0])));
        }
        // performClick runs a listener even on a hidden view, so visibility is checked separately
        // for these two views.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.myusers).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.adduser).getVisibility());
    }
}
