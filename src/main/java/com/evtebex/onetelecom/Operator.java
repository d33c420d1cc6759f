package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Internet and drive offers: the user picks an operator and its offers show in a grid through
 * Internet_after. Started by service_adafter with type="internet" (and drive="drive" for drive
 * offers), type3 (service id) and type2 (service name).
 */
public class Operator extends Activity {

    private GridView grid;
    private ProgressBar progress;
    private TextView empty;

    private String type3 = "";
    private String drive = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);

        grid = findViewById(R.id.grid);
        progress = findViewById(R.id.progress);
        empty = findViewById(R.id.empty);

        type3 = extra("type3");
        drive = extra("drive");
        ((TextView) findViewById(R.id.title)).setText(drive.isEmpty() ? "Internet offers" : "Drive offers");

        pick(R.id.gp, "GP");
        pick(R.id.rb, "RB");
        pick(R.id.bl, "BL");
        pick(R.id.at, "AT");
        pick(R.id.sk, "SK");
        pick(R.id.tt, "TT");
    }

    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    private void pick(int id, String code) {
        findViewById(id).setOnClickListener(v -> loadOffers(code));
    }

    private void loadOffers(String code) {
        String url;
        try {
            url = Welcome.getPref("url", this) + "/apiapp/offers?token="
                    + URLEncoder.encode(String.valueOf(Welcome.getPref("token", this)), "UTF-8")
                    + "&deviceid=" + URLEncoder.encode(String.valueOf(Welcome.getPref("device", this)), "UTF-8")
                    + "&operator=" + code + "&type=" + (drive.isEmpty() ? "internet" : "drive");
        } catch (Exception e) {
            return;
        }
        grid.setAdapter(null);
        empty.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        Volley.newRequestQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET, url,
                response -> {
                    progress.setVisibility(View.GONE);
                    ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                    String message = "No offers";
                    try {
                        JSONObject json = new JSONObject(response);
                        message = json.optString("message", message);
                        JSONArray list = json.getJSONArray("bmtelbd");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject row = list.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                map.put(key, row.optString(key));
                            }
                            // Internet_after passes these on as type3 and type2.
                            map.put("service", type3);
                            map.put("drive", drive);
                            rows.add(map);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Offers could not be loaded", Toast.LENGTH_SHORT).show();
                    }
                    grid.setAdapter(new Internet_after(this, rows));
                    if (rows.isEmpty()) {
                        empty.setText(message.isEmpty() ? "No offers" : message);
                        empty.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
                }));
    }
}
