/*
 * Entry screen of the app. When both a token and a url are saved, it skips the form and opens
 * Welcome; otherwise it shows the form prefilled with the last url and phone. login() validates
 * the input, creates or reuses a device id and posts through Volley on ServerApi.queue. The
 * response handler parses the JSON and, on success, writes all session prefs in one apply before
 * opening Welcome. The button is disabled while the request is in flight and re-enabled in both
 * callbacks.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evtebex.onetelecom.databinding.DeviceBinding;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The start: logs in to the server whose address is typed here and saves the session (url, token,
 * device, phone, pass, level) that every other screen reads. With a saved session it goes straight
 * to Welcome.
 */
public class Login extends Activity {
    private SharedPreferences prefs;
    private DeviceBinding binding;
    private EditText serverUrl;
    private EditText username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both prefs are required; a token without a url still shows the form.
        if (prefs.getString("token", null) != null && prefs.getString("url", null) != null) {
            openWelcome();
            return;
        }
        binding = DeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        serverUrl = findViewById(R.id.server_url);
        username = findViewById(R.id.username);
        serverUrl.setText(prefs.getString("url", ""));
        username.setText(prefs.getString("phone", ""));
        binding.login.setOnClickListener(v -> login());
    }

    private void login() {
        String url = serverUrl.getText().toString().trim().replaceAll("/+$", "");
        String user = username.getText().toString().trim();
        String password = binding.passwordpin.getText().toString().trim();
        if (url.isEmpty() || user.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter the server address, username and password", Toast.LENGTH_SHORT).show();
            return;
        }
        // The device id is created once and kept across logins. It is saved before the request, so
        // it persists even if the login fails.
        String device = prefs.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            prefs.edit().putString("device", device).apply();
        }
        // An effectively final copy is needed because the anonymous getParams reads it.
        String deviceId = device;
        binding.login.setEnabled(false);
        StringRequest request = new StringRequest(Request.Method.POST, url + "/apiapp/login",
                response -> {
                    binding.login.setEnabled(true);
                    try {
                        JSONObject json = new JSONObject(response);
                        // Returns before any pref is written, so a failed login leaves the
                        // previous session values untouched.
                        if (json.optInt("success", 0) != 1) {
                            Toast.makeText(this, json.optString("message", "Login failed"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // getString throws when "token" is missing. The throw happens before
                        // apply, so nothing is saved and the catch shows the invalid-response
                        // toast.
                        prefs.edit()
                                .putString("url", url)
                                .putString("token", json.getString("token"))
                                .putString("phone", user)
                                .putString("pass", password)
                                .putString("level", json.optString("level"))
                                .putString("name", json.optString("name"))
                                .putString("picture", json.optString("picture"))
                                .apply();
                        openWelcome();
                    } catch (Exception e) {
                        Toast.makeText(this, "Invalid server response.", Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    binding.login.setEnabled(true);
                    Toast.makeText(this, "Unable to connect to server.", Toast.LENGTH_LONG).show();
                }) {
            // Volley calls this to build the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", user);
                params.put("password", password);
                params.put("deviceid", deviceId);
                return params;
            }
        };
        ServerApi.queue(this).add(request);
    }

    /**
     * finish() removes Login from the back stack, so Back from Welcome does not return here.
     */
    private void openWelcome() {
        startActivity(new Intent(this, Welcome.class));
        finish();
    }
}
