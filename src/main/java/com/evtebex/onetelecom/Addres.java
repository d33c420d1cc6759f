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
        StringRequest request = new StringRequest(Request.Method.POST,
                Welcome.getPref("url", this) + "/apiapp/add_reseller",
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        Toast.makeText(this, json.optString("message"), Toast.LENGTH_LONG).show();
                        if (json.optInt("success", 0) == 1) {
                            startActivity(new Intent(this, Myreseller.class));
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
                params.put("token", String.valueOf(Welcome.getPref("token", Addres.this)));
                params.put("deviceid", String.valueOf(Welcome.getPref("device", Addres.this)));
                params.put("name", name.getText().toString().trim());
                params.put("username", username.getText().toString().trim());
                params.put("password", password.getText().toString());
                params.put("pin", pin.getText().toString().trim());
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
