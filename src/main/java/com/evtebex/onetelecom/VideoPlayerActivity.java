/*
 * Shows the title extra and streams the URL extra in a VideoView with a MediaController attached.
 * A missing or empty URL ends in a short toast instead, and so does a playback error.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Plays the video at the "VIDEO_URL" extra under the "VIDEO_TITLE" extra. Opened by VideoAdapter.
 */
public class VideoPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        TextView title = findViewById(R.id.video_title);
        VideoView videoView = findViewById(R.id.video_view);

        title.setText(getIntent().getStringExtra("VIDEO_TITLE"));
        String url = getIntent().getStringExtra("VIDEO_URL");
        // Returning here leaves the title on screen but never sets up the player.
        if (url == null || url.isEmpty()) {
            Toast.makeText(this, "ভিডিও লিংক পাওয়া যায়নি।", Toast.LENGTH_SHORT).show();
            return;
        }

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, "ভিডিও চালানো যায়নি।", Toast.LENGTH_SHORT).show();
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog on top of the toast.
            return true;
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
