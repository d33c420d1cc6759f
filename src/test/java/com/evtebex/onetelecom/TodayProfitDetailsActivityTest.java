package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodayProfitDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
    }

    private static String text(TodayProfitDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Seed: today a 100 recharge, a 98 GP offer and a 1000 bKash cash-in; within 30 days six more (one failed and one credit left out). */
    @Test
    public void showsTheStubsTotalsAndThe30DayChipChangesThem() throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.cardTodayProfitHighlight).performClick();
        TodayProfitDetailsActivity screen = Robolectric.buildActivity(TodayProfitDetailsActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();

        Session.waitUntil(() -> text(screen, R.id.tvTotalTxn).equals("3"));
        assertEquals("৳ 1198.00", text(screen, R.id.tvTotalAmount));
        assertEquals("৳ 9.50", text(screen, R.id.tvTotalProfit));
        assertEquals("3টি সার্ভিসের রিপোর্ট", text(screen, R.id.tvReportStatus));

        screen.findViewById(R.id.chip30).performClick();
        Session.waitUntil(() -> text(screen, R.id.tvTotalTxn).equals("9"));
        assertEquals("৳ 9148.00", text(screen, R.id.tvTotalAmount));
        assertEquals("৳ 24.75", text(screen, R.id.tvTotalProfit));
        assertEquals("7টি সার্ভিসের রিপোর্ট", text(screen, R.id.tvReportStatus));
        assertEquals("গত ৩০ দিনের সারসংক্ষেপ", text(screen, R.id.tvSelectedRange));
    }
}
