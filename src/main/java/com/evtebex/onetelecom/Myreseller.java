package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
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
 * The resellers this user added (name, username, level, balance), from the reseller endpoint
 * without self=yes.
 */
public class Myreseller extends Activity {

    private FragmentSimpleListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentSimpleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String url = Welcome.getPref("url", this) + "/apiapp/reseller?token="
                + URLEncoder.encode(String.valueOf(Welcome.getPref("token", this)))
                + "&deviceid=" + URLEncoder.encode(String.valueOf(Welcome.getPref("device", this)));

        Volley.newRequestQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET, url,
                response -> {
                    binding.progress.setVisibility(View.GONE);
                    ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                    String message;
                    try {
                        JSONObject json = new JSONObject(response);
                        message = json.optString("message");
                        JSONArray list = json.optJSONArray("bmtelbd");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject row = list.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", row.optString("name"));
                            map.put("info", row.optString("username") + " · " + row.optString("level")
                                    + " · Balance: " + row.optString("balance"));
                            rows.add(map);
                        }
                    } catch (Exception e) {
                        message = "Invalid server response.";
                    }
                    binding.list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    if (rows.isEmpty()) {
                        if (!message.isEmpty()) {
                            binding.empty.setText(message);
                        }
                        binding.empty.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    binding.progress.setVisibility(View.GONE);
                    binding.empty.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
                }));
    }
}
