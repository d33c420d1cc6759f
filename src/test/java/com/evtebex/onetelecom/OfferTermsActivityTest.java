/*
 * Builds OfferTermsActivity and checks that its RecyclerView shows a single entry carrying the
 * expected heading.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfferTermsActivityTest {

    @Test
    public void showsTheOfferTerm() {
        OfferTermsActivity activity = Robolectric.buildActivity(OfferTermsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerOfferTerms);
        // RecyclerView creates its child rows only during layout, so without the layout call below
        // getChildAt(0) would be null; measure(0, 0) passes unspecified specs for both sides.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("অফার ব্যবহারের নিয়ম", title.getText().toString());
    }
}
