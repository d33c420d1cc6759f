/*
 * Exercises the dashboard's profile picture, notices, message thread and support videos against a
 * reset stub server with the demo user signed in. Most tests tap a Welcome view, build the
 * activity from the intent it started, and read rows from the screen's list once its adapter is
 * set. The picture tests follow Welcome's picker result into Cropm and then Addpic. Fresh Welcome
 * screens then show which image Picasso puts in the header. Toasts, started intents and the stub's
 * stored bytes confirm the effects.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Base64;

/** Profile picture (chpic, Cropm, Addpic), notices (News), messages (Tricket_main_read), video player. */
@RunWith(RobolectricTestRunner.class)
public class PictureNewsMessagesVideoTest {
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /** A 2x2 PNG. */
    private static final byte[] PNG_2X2 = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAD0lEQVR4nGNgYPgPRmAKABf2A/1+6zfzAAAAAElFTkSuQmCC");

    /**
     * Created in setUp after sign-in; open and uploadPicture both start their flows from this
     * dashboard.
     */
    private Welcome welcome;

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        Session.signIn("demo", "1234");
        welcome = Robolectric.buildActivity(Welcome.class).setup().get();
    }

    /** Taps a dashboard view and builds the screen it starts. */
    private <T extends Activity> T open(int view, Class<T> screen) {
        welcome.findViewById(view).performClick();
        // The click must start exactly the given screen or the assertion fails. The intent, extras
        // included, is what the new activity is built from.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The list's rows, once the answer has filled it. */
    private static View[] rows(Activity screen) throws Exception {
        ListView list = screen.findViewById(R.id.list);
        // The adapter stays null until the answer arrives, so the count is read only after the
        // wait. Each getView call with a null convertView inflates its own row, so the ListView is
        // never laid out.
        Session.waitUntil(() -> list.getAdapter() != null);
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.getAdapter().getView(i, null, list);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks the image on the dashboard (chpic), saves it in Cropm and waits for Addpic's upload. */
    private Addpic uploadPicture(Welcome from, byte[] png) throws Exception {
        // The bytes are written to a temp file so the picker result can point at them with a file
        // Uri.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), png);
        from.findViewById(R.id.chpic).performClick();
        // chpic must start a get-content request for any image type, expecting a result.
        // receiveResult then answers it as if the user had chosen the temp file.
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // After the pick Welcome starts Cropm, and Cropm's save starts Addpic. Each is built from
        // the intent its predecessor started, and Addpic finishes once the upload is done.
        Cropm crop = Robolectric.buildActivity(Cropm.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) crop.findViewById(R.id.imagePreview)).getDrawable());
        crop.findViewById(R.id.save).performClick();
        Addpic upload = Robolectric.buildActivity(Addpic.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        Session.waitUntil(upload::isFinishing);
        return upload;
    }

    /** The width of the picture a new dashboard shows in its header, once Picasso has set it. */
    private static int shownPictureWidth() throws Exception {
        ImageView header = Robolectric.buildActivity(Welcome.class).setup().get().findViewById(R.id.header_profile_image);
        Session.waitUntil(() -> {
            // Picasso's dispatcher hands on its results in 200 ms batches, on Robolectric's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The header first shows the launcher icon; any other drawable means Picasso has set
            // the downloaded bitmap, whose width tells which picture arrived.
            return shadowOf(header.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher;
        });
        return ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void pickedPictureIsPreviewedAndUploaded() throws Exception {
        Addpic upload = uploadPicture(welcome, PNG);

        // The status is read through the decor view because the text helper takes a View.
        assertEquals("Profile picture updated", text(upload.getWindow().getDecorView(), R.id.status));
        String picture = Welcome.getPref("picture", upload);
        // The URL depends only on the user name, so both uploads in this test store under the same
        // address.
        assertEquals(Session.URL + "/apiapp/picture?u=demo", picture);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Downloads the stored bytes back from that address and compares them with the uploaded
        // PNG byte for byte.
        Utils.CopyStream(new URL(picture).openStream(), stored);
        assertArrayEquals(PNG, stored.toByteArray());
        // Width 1 matches the 1x1 PNG just uploaded.
        assertEquals(1, shownPictureWidth());

        // A second picture keeps the URL: the dashboard shows it, not the first one Picasso cached.
        uploadPicture(welcome, PNG_2X2);
        // Only PNG_2X2 has width 2, so this value can come only from the second upload.
        assertEquals(2, shownPictureWidth());
    }

    @Test
    public void pickedPictureWhoseReadBreaksOffIsNotPreviewed() {
        Uri picked = Uri.parse("content://media/external/images/1");
        // The stream gives out the first 16 bytes of PNG on its first bulk read and throws on the
        // next, so the image read fails part way through. The single-byte read() returns -1 as end
        // of stream.
        shadowOf(welcome.getContentResolver()).registerInputStream(picked, new InputStream() {
            private boolean sent;

            @Override
            public int read() {
                return -1;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (sent) throw new IOException("read broke off");
                sent = true;
                System.arraycopy(PNG, 0, b, off, 16);
                return 16;
            }
        });
        welcome.findViewById(R.id.chpic).performClick();
        // The picker's request is taken with getNextStartedActivity here; the result carries the
        // content Uri registered above.
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

        // The broken read must end in a toast and stop the flow, so no Cropm screen is started.
        assertEquals("Image could not be read", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void newsListsTheNoticesNewestFirst() throws Exception {
        View[] rows = rows(open(R.id.noticeb, News.class));
        assertEquals(3, rows.length);
        assertEquals("ঈদের ছুটিতে ব্যাংক ট্রান্সফার বন্ধ থাকবে।", text(rows[0], R.id.notice));
        // The newest notice is dated two days before today, so the expected date is computed from
        // LocalDate.now() and not fixed. With newest first, rows[2] holds the oldest notice.
        assertEquals(LocalDate.now().minusDays(2).toString(), text(rows[0], R.id.date));
        assertEquals("নতুন রিচার্জ কমিশন 2.5%।", text(rows[2], R.id.notice));
    }

    @Test
    public void messageThreadShowsOwnAndSupportMessagesWithTheirLayouts() throws Exception {
        View[] rows = rows(open(R.id.help, Tricket_main_read.class));
        assertEquals(2, rows.length);
        assertEquals("My bank transfer is still pending.", text(rows[0], R.id.message_body));
        // Each row's root is a LinearLayout. Masking with HORIZONTAL_GRAVITY_MASK drops the
        // vertical bits, leaving RIGHT for the user's own message and LEFT for the support reply.
        assertEquals(Gravity.RIGHT, ((LinearLayout) rows[0]).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("It was completed today. Thank you for waiting.", text(rows[1], R.id.message_body));
        assertEquals(Gravity.LEFT, ((LinearLayout) rows[1]).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void tappingASupportVideoPlaysItsUrl() throws Exception {
        SupportActivity support = open(R.id.support, SupportActivity.class);
        RecyclerView videos = support.findViewById(R.id.rv_video_tutorials);
        // The adapter is present from the start, because getItemCount is called on it without a
        // null check, so the wait is for the count to reach 3.
        Session.waitUntil(() -> videos.getAdapter().getItemCount() == 3);
        // Exact 1080 by 1920 specs and a layout pass make the RecyclerView create its rows, so
        // getChildAt(2), the third video, exists to be clicked.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 1920);
        videos.getChildAt(2).performClick();

        Intent next = shadowOf(support).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
        // The third entry's title and address must reach the player. The VideoView's shadow keeps
        // the URI set on it, so the address can be read back.
        assertEquals("How to pay a bill", text(player.getWindow().getDecorView(), R.id.video_title));
        assertEquals("https://api.example/apiapp/video?id=3",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }
}
