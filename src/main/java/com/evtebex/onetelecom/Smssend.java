package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS through the server: number, message text and PIN are posted to sms, and the
 * server's message is shown.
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
        StringRequest request = new StringRequest(Request.Method.POST,
                Welcome.getPref("url", this) + "/apiapp/sms",
                response -> {
                    try {
                        Toast.makeText(this, new JSONObject(response).optString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(this, "Invalid server response.", Toast.LENGTH_LONG).show();
                    }
                },
                error -> Toast.makeText(this, "No network connection", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", String.valueOf(Welcome.getPref("token", Smssend.this)));
                params.put("deviceid", String.valueOf(Welcome.getPref("device", Smssend.this)));
                params.put("number", number.getText().toString().trim());
                params.put("message", message.getText().toString());
                params.put("pincode", pin.getText().toString().trim());
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
