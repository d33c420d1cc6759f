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
 * The user's transaction history (extra "filter": all, recharge or mobile), shown through
 * ListViewAdapter. The keys below are the row keys ListViewAdapter reads, named as the server
 * sends them.
 */
public class Mainlist extends Activity {
    public static String service_id = "service_id";
    public static String FLAG = "FLAG";
    public static String debit = "debit";
    public static String credit = "credit";
    public static String Phone = "Phone";
    public static String TITLE = "TITLE";
    public static String TYPe = "TYPe";
    public static String Model = "Model";
    public static String LINK = "LINK";
    public static String BALANCE = "BALANCE";
    public static String Uptime = "Uptime";
    public static String CONTENT = "CONTENT";
    public static String Pcode = "Pcode";
    public static String img = "img";
    public static String SENder = "SENder";
    public static String ut = "ut";

    private static final String[] KEYS = {service_id, FLAG, debit, credit, Phone, TITLE, TYPe, Model, LINK,
            BALANCE, Uptime, CONTENT, Pcode, img, SENder, ut};

    private FragmentSimpleListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentSimpleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String filter = getIntent().getStringExtra("filter");
        String url;
        try {
            url = Welcome.getPref("url", this) + "/apiapp/history?token="
                    + URLEncoder.encode(String.valueOf(Welcome.getPref("token", this)), "UTF-8")
                    + "&deviceid=" + URLEncoder.encode(String.valueOf(Welcome.getPref("device", this)), "UTF-8")
                    + "&filter=" + (filter == null ? "all" : filter);
        } catch (Exception e) {
            return;
        }
        Volley.newRequestQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET, url,
                response -> {
                    binding.progress.setVisibility(View.GONE);
                    ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                    try {
                        JSONArray list = new JSONObject(response).getJSONArray("bmtelbd");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject row = list.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            for (String key : KEYS) {
                                map.put(key, row.optString(key));
                            }
                            rows.add(map);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "History could not be loaded", Toast.LENGTH_SHORT).show();
                    }
                    binding.list.setAdapter(new ListViewAdapter(this, rows));
                    if (rows.isEmpty()) {
                        binding.empty.setText("No transactions");
                        binding.empty.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    binding.progress.setVisibility(View.GONE);
                    Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
                }));
    }
}
