/*
 * Shows the organization passed in the launching Intent, shows a stored balance and then refreshes
 * it from the server, and on the button press checks the typed amount before handing everything to
 * DonationPinActivity. onCreate fixes the order of work: Intent extras fill the org fields before
 * they are displayed, and stored preferences build urlBase and the credentials before fetchBalance
 * uses them. fetchBalance posts a Volley request whose reply goes to parseBalance, which saves a
 * good value under "last_balance"; every failure path falls back to showCachedBalance.
 * isCheckingBalance is set when a request starts and cleared on every outcome, so overlapping
 * balance requests are prevented.
 */
package com.evtebex.onetelecom;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DonationPayActivity extends AppCompatActivity {

    /**
     * Appended to urlBase, which always ends in "/apiapp/", so the balance request goes to that
     * path plus "balance".
     */
    private static final String ENDPOINT_BALANCE = "balance";

    private EditText amount;
    private Button next;

    private ImageView logo;
    private TextView name;
    private TextView phone;
    private TextView balance;

    private String urlBase = "";
    private String userPhone = "";
    private String userPass = "";
    private String token = "";
    private String device = "";

    private String orgPhone = "";
    private String orgName = "";
    private String orgLogo = "";

    private int orgId = 0;
    /**
     * True only while a balance request is in flight; cleared by the error listener or by the
     * finally block in parseBalance.
     */
    private boolean isCheckingBalance = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_pay);

        applyWindowColor();

        Toolbar toolbar = findViewById(R.id.toolbar);

        logo = findViewById(R.id.logo);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        amount = findViewById(R.id.amount);
        balance = findViewById(R.id.balance);
        next = findViewById(R.id.next);

        // prepareServerInformation must run before fetchBalance, or the request would see an empty
        // urlBase and empty credentials; the stored balance is shown first so the label has text
        // until the reply arrives.
        setupToolbar(toolbar);
        readOrganizationData();
        showOrganizationData();
        prepareServerInformation();
        showCachedBalance();
        fetchBalance();

        // Tapping the balance label requests a fresh balance, and the tap does nothing while a
        // request is already in flight.
        if (balance != null) {
            balance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchBalance();
                }
            });
        }

        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPinPage();
                }
            });
        }
    }

    private void applyWindowColor() {
        getWindow().setStatusBarColor(Color.parseColor("#0FA958"));
        getWindow().setNavigationBarColor(Color.parseColor("#0FA958"));
    }

    private void setupToolbar(Toolbar toolbar) {
        // With no toolbar, the title, action bar and back navigation are all skipped.
        if (toolbar == null) return;

        toolbar.setTitle("পেমেন্ট");
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readOrganizationData() {
        Intent intent = getIntent();

        // With no Intent, orgId stays 0 and openPinPage later refuses to continue.
        if (intent == null) return;

        orgId = intent.getIntExtra("org_id", 0);
        orgName = safeText(intent.getStringExtra("name"));
        orgPhone = safeText(intent.getStringExtra("phone"));
        orgLogo = safeText(intent.getStringExtra("logo"));
    }

    private void showOrganizationData() {
        if (name != null) {
            name.setText(orgName);
        }

        if (phone != null) {
            phone.setText(orgPhone);
        }

        if (logo == null) return;

        // Only absolute http or https logo values go to Picasso; an empty or other value shows the
        // placeholder, which is also used while loading and on a load error.
        if (!TextUtils.isEmpty(orgLogo) && (orgLogo.startsWith("http://") || orgLogo.startsWith("https://"))) {
            Picasso.get()
                    .load(orgLogo)
                    .placeholder(R.drawable.ic_donation_placeholder)
                    .error(R.drawable.ic_donation_placeholder)
                    .fit()
                    .centerCrop()
                    .into(logo);
        } else {
            logo.setImageResource(R.drawable.ic_donation_placeholder);
        }
    }

    private void prepareServerInformation() {
        String url = Welcome.getPref("url", this);

        if (url == null) {
            url = "";
        }

        url = url + "/apiapp/";
        url = url.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
        urlBase = "https://" + url;

        userPhone = safeText(Welcome.getPref("phone", this));
        userPass = safeText(Welcome.getPref("pass", this));
        token = safeText(Welcome.getPref("token", this));
        device = safeText(Welcome.getPref("device", this));
    }

    private void openPinPage() {
        if (amount == null) return;

        // Checks run in order (empty, not a number, not above zero, missing org id) and each
        // failure shows a toast and stops.
        String amountValue = amount.getText().toString().trim();

        if (TextUtils.isEmpty(amountValue)) {
            Toast.makeText(this, "পরিমাণ লিখুন", Toast.LENGTH_SHORT).show();
            return;
        }

        double amountNumber;

        try {
            amountNumber = Double.parseDouble(amountValue);
        } catch (Exception e) {
            Toast.makeText(this, "সঠিক পরিমাণ লিখুন", Toast.LENGTH_SHORT).show();
            return;
        }

        if (amountNumber <= 0) {
            Toast.makeText(this, "পরিমাণ ০ এর বেশি হতে হবে", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checked after the amount, so an amount problem is reported before a missing organization
        // id.
        if (orgId <= 0) {
            Toast.makeText(this, "Organization ID Missing", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(this, DonationPinActivity.class);

        intent.putExtra("org_id", orgId);
        intent.putExtra("name", orgName);
        intent.putExtra("phone", orgPhone);
        intent.putExtra("logo", orgLogo);
        // The trimmed text is forwarded rather than the parsed number, so "05" arrives as "05" and
        // DonationPinActivity parses it again.
        intent.putExtra("amount", amountValue);

        startActivity(intent);
    }

    private void showCachedBalance() {
        String lastBalance = Welcome.getPref("last_balance", this);

        // A missing or blank stored balance is shown as "--".
        if (lastBalance == null || lastBalance.trim().isEmpty()) {
            lastBalance = "--";
        }

        if (balance != null) {
            balance.setText("ব্যবহারযোগ্য ব্যালেন্স: " + lastBalance + " টাকা");
        }
    }

    private void fetchBalance() {
        if (isCheckingBalance) return;

        // This only fires if prepareServerInformation has not run yet, since afterwards urlBase is
        // never empty.
        if (urlBase == null || urlBase.trim().isEmpty()) {
            Toast.makeText(this, "Server URL পাওয়া যায়নি", Toast.LENGTH_LONG).show();
            return;
        }

        // Set before the request is queued so a second tap arriving before the reply is ignored.
        isCheckingBalance = true;

        if (balance != null) {
            balance.setText("ব্যবহারযোগ্য ব্যালেন্স: লোড হচ্ছে...");
        }

        StringRequest request = new StringRequest(
                Request.Method.POST,
                urlBase + ENDPOINT_BALANCE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseBalance(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isCheckingBalance = false;
                        showCachedBalance();
                        Toast.makeText(DonationPayActivity.this, "ব্যালেন্স লোড করা যায়নি", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The balance request is a form POST carrying type "main" plus the stored phone,
                // password, token and device id.
                params.put("type", "main");
                params.put("username", userPhone);
                params.put("password", userPass);
                params.put("token", token);
                params.put("deviceid", device);

                return params;
            }
        };

        // Timeout of 50000 ms, zero retries and a backoff multiplier of 1, so there is exactly one
        // attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1f));

        ServerApi.queue(this).add(request);
    }

    private void parseBalance(String response) {
        try {
            JSONObject object = new JSONObject(response);

            // A missing or non-numeric "success" reads as 0 and falls through to the stored
            // balance.
            int success = object.optInt("success", 0);

            if (success == 1) {
                String value = object.optString("message", "--");

                // Saved so that later calls to showCachedBalance, including after a failed
                // refresh, show this value.
                savePref("last_balance", value);

                if (balance != null) {
                    balance.setText("ব্যবহারযোগ্য ব্যালেন্স: " + value + " টাকা");
                }

                return;
            }

            showCachedBalance();

        } catch (Exception e) {
            // Unparseable JSON also falls back to the stored balance.
            e.printStackTrace();
            showCachedBalance();

        } finally {
            // Runs on every path, including the early return after a good reply.
            isCheckingBalance = false;
        }
    }

    private void savePref(String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Turns null into "" so the org and credential fields are never null.
     */
    private String safeText(String value) {
        return value == null ? "" : value;
    }
}
