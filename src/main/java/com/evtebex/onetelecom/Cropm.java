/*
 * Previews an image file whose path arrives in the "path" intent extra and warns with a toast when
 * the path is missing or the file does not exist. Save hands the same path to Addpic under "path"
 * and closes this screen.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class Cropm extends Activity {
    private ImageView imagePreview;
    private String imagePath;
    private Uri sourceUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cropm);

        imagePreview = findViewById(R.id.imagePreview);
        Button save = findViewById(R.id.save);

        Intent intent = getIntent();
        // Without the extra, imagePath stays null, and the check below shows the "path not found"
        // toast.
        if (intent != null && intent.hasExtra("path")) {
            imagePath = intent.getStringExtra("path");
        }

        if (imagePath != null && imagePath.length() > 0) {
            File image = new File(imagePath);
            // sourceUri is set from the path even when the file does not exist.
            sourceUri = Uri.fromFile(image);
            if (image.exists()) {
                // decodeFile returns null for a file it cannot decode, which leaves the preview
                // empty.
                imagePreview.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
            } else {
                Toast.makeText(this, "Image file not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Image path not found", Toast.LENGTH_SHORT).show();
        }

        // Passes the previewed file's path on under "path" for Addpic to upload.
        save.setOnClickListener(v -> {
            Intent i = new Intent(Cropm.this, Addpic.class);
            // The path is passed on as received, so it may be null when the extra was missing.
            i.putExtra("path", imagePath);
            startActivity(i);
            finish();
        });
    }
}
