package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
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
 * Manual add-balance request: amount, the payment's sender number and transaction id, and the
 * PIN are posted to addbalance. Payment_type passes "source"; the "make" service passes "type"
 * (its service id) and no source, which is sent as "main".
 */
public class makepay extends Activity {

    private EditText amount, sender, trxid, pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makepay);
        amount = findViewById(R.id.amount);
        sender = findViewById(R.id.sender);
        trxid = findViewById(R.id.trxid);
        pin = findViewById(R.id.pin);
        findViewById(R.id.sub).setOnClickListener(v -> submit());
    }

    private void submit() {
        String source = getIntent().getStringExtra("source");
        String type = getIntent().getStringExtra("type");
        StringRequest request = new StringRequest(Request.Method.POST,
                Welcome.getPref("url", this) + "/apiapp/addbalance",
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        Toast.makeText(this, json.optString("message"), Toast.LENGTH_LONG).show();
                        if (json.optInt("success", 0) == 1) {
                            startActivity(new Intent(this, Welcome.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Invalid server response.", Toast.LENGTH_LONG).show();
                    }
                },
                error -> Toast.makeText(this, "No network connection", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", String.valueOf(Welcome.getPref("token", makepay.this)));
                params.put("deviceid", String.valueOf(Welcome.getPref("device", makepay.this)));
                params.put("amount", amount.getText().toString().trim());
                params.put("sender", sender.getText().toString().trim());
                params.put("trxid", trxid.getText().toString().trim());
                params.put("pincode", pin.getText().toString().trim());
                params.put("source", source == null ? "main" : source);
                params.put("type", type == null ? "" : type);
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
