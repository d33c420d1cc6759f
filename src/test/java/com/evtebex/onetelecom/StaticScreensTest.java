package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void commissionChargeShowsItsOneRowAndTheToolbarCloses() {
        OneCommissionChargeActivity screen = Robolectric.buildActivity(OneCommissionChargeActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rvServices);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("Service", ((TextView) row.findViewById(R.id.tvServiceName)).getText().toString());
        assertEquals("Charge and commission", ((TextView) row.findViewById(R.id.tvHint)).getText().toString());
        assertEquals("--", ((TextView) row.findViewById(R.id.tvCharge)).getText().toString());
        assertEquals("--", ((TextView) row.findViewById(R.id.tvCommission)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvEmpty).getVisibility());

        screen.findViewById(R.id.toolbar).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsTheAppDescription() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertTrue(shows(about, "About One Telecom"));
        assertEquals("One Telecom is a reseller app for mobile recharge, internet packs, mobile banking, bill payment and donations.",
                ((TextView) about.findViewById(R.id.news)).getText().toString());
    }

    @Test
    public void developShowsTheDeveloperPage() {
        assertTrue(shows(Robolectric.buildActivity(Develop.class).setup().get(), "Developer"));
    }
}
