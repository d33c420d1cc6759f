package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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
        Map<String, String> fields = new HashMap<>();
        fields.put("amount", amount.getText().toString().trim());
        fields.put("sender", sender.getText().toString().trim());
        fields.put("trxid", trxid.getText().toString().trim());
        fields.put("pincode", pin.getText().toString().trim());
        fields.put("source", source == null ? "main" : source);
        fields.put("type", type == null ? "" : type);
        Welcome.post(this, "addbalance", fields, () -> {
            startActivity(new Intent(this, Welcome.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }
}
