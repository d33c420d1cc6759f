package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS through the server: number, message text and PIN are posted to sms, and the
 * server's message is shown; success goes back to the dashboard.
 */
public class Smssend extends Activity {

    private EditText number, message, pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smssend);
        number = findViewById(R.id.number);
        message = findViewById(R.id.message);
        pin = findViewById(R.id.pin);
        findViewById(R.id.sub).setOnClickListener(v -> submit());
    }

    private void submit() {
        Map<String, String> fields = new HashMap<>();
        fields.put("number", number.getText().toString().trim());
        fields.put("message", message.getText().toString());
        fields.put("pincode", pin.getText().toString().trim());
        Welcome.post(this, "sms", fields, () -> {
            startActivity(new Intent(this, Welcome.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }
}
