/*
 * Offer confirmation: extras are read into fields, the package, price and operator are shown, and
 * the number field is locked when a number was given. submit checks the number length and the PIN,
 * then starts SendRequest. onPreExecute builds the parameters from prefs, fields and views on the
 * main thread and shows a blocking progress dialog, doInBackground posts to NewRequest, and
 * onPostExecute shows the server's message and returns to Welcome on success.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms an internet or drive offer with the PIN. Opened by Internet_after and by
 * ContactListFragment with extras id, paid, opt, amount, number, pkg, type3, type2, rol; the number
 * is asked for here when none came.
 */
public class PinActivity extends Activity {

    private EditText number;
    private EditText pin;

    /**
     * These values from extras are kept for the request; each is "" when its extra is missing.
     */
    private String id;
    private String amount;
    private String opt;
    private String type3;

    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        id = extra("id");
        amount = extra("amount");
        opt = extra("opt");
        type3 = extra("type3");
        String given = extra("number");

        ((TextView) findViewById(R.id.pkg)).setText(extra("pkg"));
        ((TextView) findViewById(R.id.amount)).setText("Price: " + amount + " Tk");
        ((TextView) findViewById(R.id.operator)).setText("Operator: " + opt);
        number = findViewById(R.id.number);
        number.setText(given);
        // The field is editable only when no number came, so a number passed in cannot be changed
        // here.
        number.setEnabled(given.isEmpty());
        pin = findViewById(R.id.pin);

        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    private void submit() {
        // Uses the same rule as the recharge screen: at least 10 characters after trimming, with
        // digits not checked.
        if (number.getText().toString().trim().length() < 10) {
            Toast.makeText(this, "সঠিক মোবাইল নম্বর লিখুন।", Toast.LENGTH_LONG).show();
            return;
        }
        if (pin.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "PIN লিখুন", Toast.LENGTH_SHORT).show();
            return;
        }
        new SendRequest().execute();
    }

    private class SendRequest extends AsyncTask<Void, Void, JSONObject> {

        /**
         * The list is filled in onPreExecute because it reads views, which must happen on the main
         * thread.
         */
        private final List<NameValuePair> params = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            params.add(new BasicNameValuePair("username", Welcome.getPref("phone", PinActivity.this)));
            params.add(new BasicNameValuePair("password", Welcome.getPref("pass", PinActivity.this)));
            params.add(new BasicNameValuePair("token", Welcome.getPref("token", PinActivity.this)));
            params.add(new BasicNameValuePair("deviceid", Welcome.getPref("device", PinActivity.this)));
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("number", number.getText().toString().trim()));
            params.add(new BasicNameValuePair("amount", amount));
            // The type3 service id is sent as "service". The offer's id, amount and operator are
            // sent as received.
            params.add(new BasicNameValuePair("service", type3));
            params.add(new BasicNameValuePair("operator", opt));
            params.add(new BasicNameValuePair("pincode", pin.getText().toString().trim()));
            // The progress dialog is indeterminate and not cancelable, so it stays up until
            // onPostExecute dismisses it.
            progress = ProgressDialog.show(PinActivity.this, null, "Please wait...", true, false);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                // Any exception becomes null, which is handled the same way as no reply.
                return new JSONParser().makeHttpRequest(
                        Welcome.getPref("url", PinActivity.this) + "/apiapp/NewRequest", "POST", params);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The progress dialog is dismissed before anything else on both the null path and the
            // reply path.
            progress.dismiss();
            if (json == null) {
                Toast.makeText(PinActivity.this, "সার্ভারের সঙ্গে যোগাযোগ করা যায়নি।", Toast.LENGTH_LONG).show();
                return;
            }
            // The message is shown whatever the outcome; when "message" is absent, optString gives
            // an empty toast.
            Toast.makeText(PinActivity.this, json.optString("message"), Toast.LENGTH_LONG).show();
            // Only an integer 1 counts as success. In that case the flags bring an existing
            // Welcome back to the top instead of stacking a new one.
            if (json.optInt("success", 0) == 1) {
                Intent intent = new Intent(PinActivity.this, Welcome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}
