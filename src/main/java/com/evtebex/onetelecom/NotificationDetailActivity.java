/*
 * Shows one notification's title and body taken from the "title" and "body" intent extras, with a
 * back control that closes the screen.
 */
package com.evtebex.onetelecom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        View btnBack = findViewById(R.id.back_button_detail);
        // The back view is optional; without it, only the system back action leaves the screen.
        if (btnBack != null) btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = findViewById(R.id.text_view_detail_title);
        TextView tvBody = findViewById(R.id.text_view_detail_body);
        // A missing title falls back to "Notification" and a missing body shows as empty; each
        // text view is filled only if it exists in the layout.
        if (tvTitle != null) tvTitle.setText(getIntent().getStringExtra("title") == null ? "Notification" : getIntent().getStringExtra("title"));
        if (tvBody != null) tvBody.setText(getIntent().getStringExtra("body") == null ? "" : getIntent().getStringExtra("body"));
    }
}
