/*
 * Recharge screen: it fills the number and operator from intent extras, validates the amount and
 * PIN, asks for confirmation, then sends the request through a RechargeRequest AsyncTask. The
 * requestRunning flag is set in onPreExecute and cleared in onPostExecute, and it blocks a second
 * submission while one is pending. The dialog field is shared between the task and onDestroy, so
 * the progress window is dismissed by whichever ends first. Session values come from Welcome prefs
 * via pref(), and the server's "success" flag decides whether the user returns to Welcome or stays
 * with the message.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Recharge screen for the number and operator that ContactListFragment found (extras number,
 * opt = operator code, opt2 = operator name, type, type3 = service id, type2): amount and PIN,
 * a confirmation, then POST <url>/apiapp/NewRequest.
 */
public class DisplayActivity extends Activity {

    private static final String TAG = "DisplayActivity";

    private TextView mobileNumber;
    private EditText amount;
    private EditText pin;
    private Dialog dialog;

    /**
     * These fields start as "" and extra() also maps missing extras to "", so the isEmpty checks
     * below never meet null.
     */
    private String number = "";
    private String opt = "";
    private String opt2 = "";
    private String type = "";
    private String type3 = "";

    /**
     * This flag is only touched on the main thread: in validateAndConfirm, the dialog callback,
     * onPreExecute and onPostExecute.
     */
    private boolean requestRunning = false;
    private final JSONParser jsonParser = new JSONParser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        overridePendingTransition(0, 0);

        Intent intent = getIntent();
        number = extra(intent, "number");
        opt = extra(intent, "opt");
        opt2 = extra(intent, "opt2");
        type = extra(intent, "type");
        type3 = extra(intent, "type3");

        mobileNumber = findViewById(R.id.number);
        TextView operator = findViewById(R.id.operator);
        amount = findViewById(R.id.amount);
        pin = findViewById(R.id.pin);
        mobileNumber.setText(number);
        // The operator name is preferred as the label, and the operator code is used when no name
        // came.
        operator.setText(opt2.isEmpty() ? opt : opt2);

        Button button = findViewById(R.id.sub);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndConfirm();
            }
        });
    }

    /**
     * A null intent or a missing key both yield "".
     */
    private static String extra(Intent intent, String key) {
        String value = intent == null ? null : intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    /**
     * A null from Welcome.getPref becomes "", so every request parameter holds a string.
     */
    private String pref(String key) {
        String value = Welcome.getPref(key, getApplicationContext());
        return value == null ? "" : value;
    }

    private void validateAndConfirm() {
        if (requestRunning) {
            Toast.makeText(this, "অনুরোধটি প্রক্রিয়াধীন আছে।", Toast.LENGTH_SHORT).show();
            return;
        }

        final String mNumber = mobileNumber.getText().toString().trim();
        final String amountTxt = amount.getText().toString().trim();
        String pinText = pin.getText().toString().trim();

        // Only the length is checked: at least 10 characters after trimming. Digits are not
        // verified.
        if (mNumber.length() < 10) {
            Toast.makeText(this, "সঠিক মোবাইল নম্বর লিখুন।", Toast.LENGTH_LONG).show();
            return;
        }
        if (amountTxt.isEmpty()) {
            Toast.makeText(this, "টাকার পরিমাণ লিখুন।", Toast.LENGTH_LONG).show();
            amount.requestFocus();
            return;
        }
        // parseInt rejects decimals such as "10.5" and anything beyond int range. Values such as
        // "0" or "-5" parse and are rejected by the next check.
        int amountValue;
        try {
            amountValue = Integer.parseInt(amountTxt);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "সঠিক টাকার পরিমাণ লিখুন।", Toast.LENGTH_LONG).show();
            return;
        }
        if (amountValue <= 0) {
            Toast.makeText(this, "টাকার পরিমাণ শূন্যের বেশি হতে হবে।", Toast.LENGTH_LONG).show();
            return;
        }
        if (pinText.isEmpty()) {
            Toast.makeText(this, "Transaction PIN লিখুন।", Toast.LENGTH_LONG).show();
            pin.requestFocus();
            return;
        }

        // The confirmation shows the amount exactly as typed. Nothing is sent until the positive
        // button is pressed.
        new AlertDialog.Builder(this)
                .setTitle("নিশ্চিত করুন")
                .setMessage("নম্বর: " + mNumber + "\nঅপারেটর: " + (opt2.isEmpty() ? opt : opt2)
                        + "\nটাকা: " + amountTxt)
                .setPositiveButton("হ্যাঁ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The check is repeated because the dialog can be confirmed after a
                        // request has already started, or while the activity is finishing.
                        if (!requestRunning && !isFinishing()) {
                            new RechargeRequest().execute();
                        }
                    }
                })
                .setNegativeButton("না", null)
                .show();
    }

    private class RechargeRequest extends AsyncTask<Void, Void, Boolean> {

        private String serverMessage = "";
        private String amountData;
        private String numberData;
        private String typedPin;

        @Override
        protected void onPreExecute() {
            requestRunning = true;
            // The inputs are copied here, on the main thread, so doInBackground never reads views.
            amountData = amount.getText().toString().trim();
            numberData = mobileNumber.getText().toString().trim();
            typedPin = pin.getText().toString().trim();

            dialog = new Dialog(DisplayActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The dialog is not cancelable, so the user cannot dismiss the spinner while the
            // request runs.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The service id comes in type3 (type is "rc" for a recharge).
            String service = type3.isEmpty() ? type : type3;

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("username", pref("phone")));
            params.add(new BasicNameValuePair("password", pref("pass")));
            params.add(new BasicNameValuePair("deviceid", pref("device")));
            params.add(new BasicNameValuePair("token", pref("token")));
            params.add(new BasicNameValuePair("amount", amountData));
            params.add(new BasicNameValuePair("number", numberData));
            params.add(new BasicNameValuePair("service", service));
            params.add(new BasicNameValuePair("item", service));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("operator", opt));
            // "pincode" is the PIN typed on this screen, while "pin" is the value stored in prefs;
            // these are two separate fields.
            params.add(new BasicNameValuePair("pincode", typedPin));
            params.add(new BasicNameValuePair("pin", pref("pin")));

            try {
                // The path is appended to the saved url pref. A null result is reported as "no
                // reply" rather than as a failure.
                JSONObject json = jsonParser.makeHttpRequest(pref("url") + "/apiapp/NewRequest", "POST", params);
                if (json == null) {
                    serverMessage = "সার্ভার থেকে কোনো উত্তর পাওয়া যায়নি।";
                    return false;
                }
                // Only an integer 1 counts as success. When "message" is absent, a default text
                // matching the outcome is used.
                boolean success = json.optInt("success", 0) == 1;
                serverMessage = json.optString("message", success ? "Request successful" : "Request failed");
                return success;
            } catch (Exception e) {
                Log.e(TAG, "Request failed", e);
                serverMessage = "সার্ভারের সঙ্গে যোগাযোগ করা যায়নি।";
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The flag is cleared before the isFinishing check, so it resets even when the screen
            // is closing.
            requestRunning = false;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            // No toast or navigation happens once the activity is closing.
            if (isFinishing()) {
                return;
            }

            Toast.makeText(DisplayActivity.this, serverMessage, Toast.LENGTH_LONG).show();
            // On failure the screen stays with its inputs filled, so the user can retry.
            if (success) {
                Intent intent = new Intent(DisplayActivity.this, Welcome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Skips the exit animation, matching the one skipped in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving its window when the screen is
        // destroyed mid-request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
