/*
 * Fetches donation organisations from the configured server, keeps the full list in memory and
 * shows a filtered copy that follows the search box. onCreate sets up the toolbar, the
 * RecyclerView adapter and the search watcher, then starts loadDonationList. The Volley response
 * goes to parseDonationResponse, which rebuilds all and reapplies the current query through
 * filter. The adapter holds the same show list object, so filter edits it in place and then calls
 * notifyDataSetChanged. Tapping a row opens DonationPayActivity with that organisation's id, name,
 * phone and logo as extras.
 */
package com.evtebex.onetelecom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DonationListActivity extends AppCompatActivity {

    private RecyclerView rv;
    private EditText search;

    /**
     * Every organisation parsed from the last successful response; only parseDonationResponse
     * replaces its contents.
     */
    private final ArrayList<DonationOrg> all = new ArrayList<>();
    /**
     * Rows currently displayed. This exact instance is passed to the adapter, so it must be
     * cleared and refilled rather than reassigned, or the adapter would keep showing the old list.
     */
    private final ArrayList<DonationOrg> show = new ArrayList<>();
    private DonationOrgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        rv = findViewById(R.id.rv);
        search = findViewById(R.id.search);

        if (toolbar != null) {
            toolbar.setTitle("ডোনেশন");
            toolbar.setTitleTextColor(0xFFFFFFFF);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Without these views there is nothing to bind. Returning here also skips the network load
        // and leaves adapter null.
        if (rv == null || search == null) {
            Toast.makeText(this, "Donation layout ঠিকভাবে load হয়নি", Toast.LENGTH_LONG).show();
            return;
        }

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DonationOrgAdapter(this, show, new DonationOrgAdapter.OnClick() {
            @Override
            public void onClick(DonationOrg org) {
                openDonationPayment(org);
            }
        });
        rv.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke against the in-memory list, so no new request
                // is sent while typing.
                filter(s == null ? "" : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadDonationList();
    }

    private void openDonationPayment(DonationOrg org) {
        if (org == null) return;

        // The id arrives as a string. A null, blank or non-numeric id such as "12a" makes parseInt
        // throw, the exception is swallowed, and orgId stays 0. Null text fields become empty
        // strings, so the receiver never gets null extras.
        int orgId = 0;
        try {
            orgId = Integer.parseInt(org.id == null ? "0" : org.id.trim());
        } catch (Exception ignored) {
        }

        Intent i = new Intent(this, DonationPayActivity.class);
        i.putExtra("org_id", orgId);
        i.putExtra("name", org.name == null ? "" : org.name);
        i.putExtra("phone", org.phone == null ? "" : org.phone);
        i.putExtra("logo", org.logo == null ? "" : org.logo);
        startActivity(i);
    }

    private void filter(String q) {
        // The query is lower-cased with the default locale and trimmed. Names are lower-cased the
        // same way, but phones are compared as stored. A query "017" therefore matches any phone
        // containing 017, and "ABC" matches a name "Abc Trust". An empty query keeps every
        // non-null entry.
        String query = q == null ? "" : q.toLowerCase(Locale.getDefault()).trim();

        show.clear();
        for (DonationOrg o : all) {
            if (o == null) continue;

            String name = o.name == null ? "" : o.name.toLowerCase(Locale.getDefault());
            String phone = o.phone == null ? "" : o.phone;

            if (query.isEmpty() || name.contains(query) || phone.contains(query)) {
                show.add(o);
            }
        }

        // adapter is null only when onCreate returned early.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void loadDonationList() {
        // The base URL, token and device id come from stored preferences. Nothing is requested
        // when the URL is missing or blank.
        String baseUrl = Welcome.getPref("url", getApplicationContext());
        String token = Welcome.getPref("token", getApplicationContext());
        String deviceId = Welcome.getPref("device", getApplicationContext());

        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            Toast.makeText(this, "Server URL পাওয়া যায়নি", Toast.LENGTH_LONG).show();
            return;
        }

        // Strip any scheme / "www." prefix; the request always goes over https
        String baseUrlApi = (baseUrl + "/apiapp/")
                .replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");

        String finalUrl = "https://" + baseUrlApi + "donation_list"
                + "?token=" + Uri.encode(token == null ? "" : token)
                + "&deviceid=" + Uri.encode(deviceId == null ? "" : deviceId);

        StringRequest request = new StringRequest(
                Request.Method.GET,
                finalUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseDonationResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Volley delivers callbacks on the main thread, so a Toast can be shown
                        // directly here. The raw error text is displayed.
                        Toast.makeText(DonationListActivity.this, e == null ? "Network error" : e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        );

        // The list stays empty until the response arrives.
        ServerApi.queue(this).add(request);
    }

    private void parseDonationResponse(String response) {
        // Expects an object whose success is 1 and whose data is an array of objects with id,
        // name, phone and logo. Any other success value shows the server's message. A missing data
        // array shows an error. In both cases all is left untouched. A non-JSON body or any other
        // exception is caught and reported in a toast.
        try {
            JSONObject root = new JSONObject(response);

            int success = root.optInt("success", 0);
            if (success != 1) {
                String msg = root.optString("message", "Donation list load failed");
                Toast.makeText(DonationListActivity.this, msg, Toast.LENGTH_LONG).show();
                return;
            }

            JSONArray data = root.optJSONArray("data");
            if (data == null) {
                Toast.makeText(DonationListActivity.this, "Donation data পাওয়া যায়নি", Toast.LENGTH_LONG).show();
                return;
            }

            // Cleared only after both checks pass, so a failed response keeps the previous list on
            // screen.
            all.clear();

            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                // Non-object entries are skipped. Missing fields become empty strings.
                if (item == null) continue;

                DonationOrg o = new DonationOrg();
                o.id = item.optString("id", "");
                o.name = item.optString("name", "");
                o.phone = item.optString("phone", "");
                o.logo = item.optString("logo", "");
                all.add(o);
            }

            // Reapplies whatever is already typed so the fresh data respects it. search is
            // non-null here because the load only starts after the view check in onCreate.
            filter(search.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(DonationListActivity.this, "JSON error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
