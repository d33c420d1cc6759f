/*
 * Shows a chosen image file and uploads it to the server as a multipart POST on a background
 * thread, then keeps the returned picture URL. onCreate checks the "path" extra, previews the
 * bitmap and hands the file to upload. upload reads url, token and device from prefs on the UI
 * thread, writes the body through NidDetailsActivity's part writers and parses the JSON reply.
 * Results come back through runOnUiThread: on success the "picture" pref is saved and an existing
 * Welcome is brought back, and on failure the screen stays with the message in status.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the profile picture whose file path arrives in the "path" extra (from Cropm) as the
 * multipart part "image" to /apiapp/upload_picture. On success the returned "picture" URL is kept
 * in the "picture" pref, which Welcome shows in its header images.
 */
public class Addpic extends Activity {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpic);
        ImageView preview = findViewById(R.id.preview);
        status = findViewById(R.id.status);

        String path = getIntent().getStringExtra("path");
        File image = path == null ? null : new File(path);
        // A missing extra or a deleted file ends here, so neither the preview nor the upload runs
        // and only the error text is shown.
        if (image == null || !image.exists()) {
            status.setText("Image file not found");
            Toast.makeText(this, "Image file not found", Toast.LENGTH_SHORT).show();
            return;
        }
        preview.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
        upload(image);
    }

    private void upload(File image) {
        String base = String.valueOf(Welcome.getPref("url", this))
                .replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
        String apiUrl = "https://" + base + "/apiapp/upload_picture";
        String token = String.valueOf(Welcome.getPref("token", this));
        String deviceId = String.valueOf(Welcome.getPref("device", this));

        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                // A time-based boundary gives each upload its own separator. It must match the one
                // sent in the Content-Type header below.
                String boundary = "----OneTelecomPic" + System.currentTimeMillis();
                connection = (HttpURLConnection) new URL(apiUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(120000);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                // try-with-resources closes the body stream before getResponseCode is read. The
                // parts go in the order token, deviceid, image, followed by the closing
                // "--boundary--" line.
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    NidDetailsActivity.writeTextPart(out, boundary, "token", token);
                    NidDetailsActivity.writeTextPart(out, boundary, "deviceid", deviceId);
                    NidDetailsActivity.writeFilePart(out, boundary, "image", image);
                    out.writeBytes("--" + boundary + "--\r\n");
                    out.flush();
                }

                // 2xx and 3xx replies are read from the input stream and all others from the error
                // stream, so a JSON error message from the server still reaches the user. A body
                // that is not JSON throws and ends in the catch.
                int code = connection.getResponseCode();
                JSONObject response = new JSONObject(NidDetailsActivity.readStream(code >= 200 && code < 400
                        ? connection.getInputStream() : connection.getErrorStream()));
                // Only an integer 1 in "success" counts as success. When "message" is absent, a
                // default text matching the outcome is used.
                boolean success = response.optInt("success", 0) == 1;
                String message = response.optString("message", success ? "Picture uploaded" : "Upload failed");
                String picture = response.optString("picture", "");

                runOnUiThread(() -> {
                    status.setText(message);
                    Toast.makeText(Addpic.this, message, Toast.LENGTH_LONG).show();
                    if (success) {
                        // The pref is written before Welcome is started, so Welcome reads the new
                        // URL.
                        PreferenceManager.getDefaultSharedPreferences(Addpic.this).edit()
                                .putString("picture", picture).apply();
                        // The URL stays the same for a new picture: drop Picasso's cached copy.
                        Picasso.get().invalidate(picture);
                        // CLEAR_TOP with SINGLE_TOP brings an existing Welcome back to the top and
                        // closes the activities above it, instead of stacking a new Welcome.
                        startActivity(new Intent(Addpic.this, Welcome.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                });
            } catch (Exception e) {
                // An exception without a message gets a fixed fallback text, so the status never
                // shows null.
                String error = e.getMessage() == null ? "Server-এর সাথে সংযোগ করা যায়নি।" : e.getMessage();
                runOnUiThread(() -> {
                    status.setText(error);
                    Toast.makeText(Addpic.this, error, Toast.LENGTH_LONG).show();
                });
            } finally {
                // Runs after both success and failure, so the connection is always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
