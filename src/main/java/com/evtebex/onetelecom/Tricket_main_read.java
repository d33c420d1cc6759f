package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evtebex.onetelecom.databinding.FragmentSimpleListBinding;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's support message thread from /apiapp/messages, shown through
 * Tricket_main_adafter_read (aid "no" marks the user's own messages). Opened from the dashboard's
 * help.
 */
public class Tricket_main_read extends Activity {
    // Keys of a message row, read by Tricket_main_adafter_read.
    public static String aid = "aid";
    public static String TITLE = "TITLE";
    public static String date = "date";

    private FragmentSimpleListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentSimpleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        load();
    }

    private void load() {
        String url;
        try {
            url = "https://" + String.valueOf(Welcome.getPref("url", this))
                    .replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "")
                    + "/apiapp/messages?token=" + URLEncoder.encode(String.valueOf(Welcome.getPref("token", this)), "UTF-8")
                    + "&deviceid=" + URLEncoder.encode(String.valueOf(Welcome.getPref("device", this)), "UTF-8");
        } catch (Exception e) {
            return;
        }
        Volley.newRequestQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET, url,
                response -> {
                    binding.progress.setVisibility(View.GONE);
                    ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("success", 0) != 1) {
                            Toast.makeText(this, json.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                        JSONArray list = json.optJSONArray("bmtelbd");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject row = list.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put(aid, row.optString(aid));
                            map.put(TITLE, row.optString(TITLE));
                            map.put(date, row.optString(date));
                            rows.add(map);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Messages could not be loaded", Toast.LENGTH_SHORT).show();
                    }
                    binding.list.setAdapter(new Tricket_main_adafter_read(this, rows));
                    binding.empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                },
                error -> {
                    binding.progress.setVisibility(View.GONE);
                    binding.empty.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
                }));
    }
}
