package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Before
    public void setUp() {
        Session.freshServer();
    }

    @Test
    public void listsTheVideosAndOpensTheDialerAndWhatsAppWithTheServersNumber() throws Exception {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        RecyclerView videos = support.findViewById(R.id.rv_video_tutorials);
        Session.waitUntil(() -> videos.getAdapter().getItemCount() > 0);
        videos.measure(0, 0);
        videos.layout(0, 0, 1080, 1920);
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals("কিভাবে রিচার্জ করবেন",
                ((TextView) videos.getChildAt(0).findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("How to pay a bill",
                ((TextView) videos.getChildAt(2).findViewById(R.id.tv_video_title)).getText().toString());

        support.findViewById(R.id.btn_hotline).performClick();
        Intent dial = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+8809600000000", dial.getDataString());

        support.findViewById(R.id.btn_messenger).performClick();
        Intent whatsApp = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=8801700000001", whatsApp.getDataString());
    }
}
