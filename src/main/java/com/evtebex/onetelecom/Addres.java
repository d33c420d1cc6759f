/*
 * Collects name, username, password and PIN and posts them through Welcome.post to add_reseller,
 * passing a callback that replaces this screen with Myreseller.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a reseller under this user: name, username, password and the new reseller's PIN are posted
 * to add_reseller; success opens Myreseller.
 */
public class Addres extends Activity {

    private EditText name, username, password, pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addres);
        name = findViewById(R.id.name);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        pin = findViewById(R.id.pin);
        findViewById(R.id.sub).setOnClickListener(v -> submit());
    }

    private void submit() {
        Map<String, String> fields = new HashMap<>();
        fields.put("name", name.getText().toString().trim());
        fields.put("username", username.getText().toString().trim());
        // Unlike the other three fields, the password is not trimmed, so leading and trailing
        // spaces are sent as typed.
        fields.put("password", password.getText().toString());
        fields.put("pin", pin.getText().toString().trim());
        // The lambda is the completion callback handed to Welcome.post. finish() removes this form
        // from the back stack.
        Welcome.post(this, "add_reseller", fields, () -> {
            startActivity(new Intent(this, Myreseller.class));
            finish();
        });
    }
}
