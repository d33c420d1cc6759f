/*
 * Collects the donation PIN, confirms the donation and submits it to the server. The organization
 * and amount arrive as Intent extras from DonationPayActivity; validateAndConfirm checks them and
 * the PIN, then shows a confirmation dialog whose confirm button starts SendDonationRequest. That
 * task shows a progress dialog, builds form fields from stored preferences and the extras, posts
 * them through JSONParser to the stored URL plus "/apiapp/NewRequest", and turns the reply into a
 * DonationResult. On success it returns to Welcome and finishes; otherwise showError shows an
 * alert. isSending is shared by the confirm path and onPostExecute so only one submission runs at
 * a time.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DonationPinActivity extends Activity {

    private static final String TAG = "DonationPinActivity";

    /**
     * Sent as the "service" and "item" form fields of the donation request.
     */
    private static final String DONATION_SERVICE_ID = "2097152";
    private static final String DONATION_ITEM = "donation";

    private TextView orgNameText;
    private TextView orgPhoneText;
    private TextView amountText;

    private EditText pinEt;
    private Button nextButton;

    /**
     * Created in onPreExecute and released by dismissProgressDialog, which is called from both
     * onPostExecute and onDestroy.
     */
    private ProgressDialog progressDialog;

    private final JSONParser jsonParser = new JSONParser();

    private int orgId = 0;
    private String orgName = "";
    private String orgPhone = "";
    private String orgLogo = "";
    private String amount = "";

    /**
     * Set when the confirm button starts a submission and cleared in onPostExecute;
     * validateAndConfirm and the confirm handler both return early while it is true.
     */
    private boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_pin);

        // Any exception while colouring the bars is ignored and the default colours remain.
        try {
            getWindow().setStatusBarColor(Color.parseColor("#0FA958"));
            getWindow().setNavigationBarColor(Color.parseColor("#0FA958"));
        } catch (Exception ignored) {
        }

        // Views are bound before showDonationInformation and setupActions because both read the
        // bound fields and skip any that are null.
        readIntentData();
        bindViews();
        showDonationInformation();
        setupActions();
        openKeyboard();
    }

    private void readIntentData() {
        Intent intent = getIntent();

        if (intent == null) return;

        orgId = intent.getIntExtra("org_id", 0);
        orgName = safe(intent.getStringExtra("name"));
        orgPhone = safe(intent.getStringExtra("phone"));
        orgLogo = safe(intent.getStringExtra("logo"));
        // The amount is cleaned by safeAmount here, so the rest of the class sees digits and dots
        // only, or "0".
        amount = safeAmount(intent.getStringExtra("amount"));

        Log.d(TAG, "Intent orgId=" + orgId + ", orgName=" + orgName + ", orgPhone=" + orgPhone + ", amount=" + amount);
    }

    private void bindViews() {
        orgNameText = findViewById(R.id.org_name);
        orgPhoneText = findViewById(R.id.org_phone);
        amountText = findViewById(R.id.amount_text);

        pinEt = findViewById(R.id.pin);
        nextButton = findViewById(R.id.next);
    }

    private void showDonationInformation() {
        if (orgNameText != null) {
            orgNameText.setText(orgName);
        }

        if (orgPhoneText != null) {
            orgPhoneText.setText(orgPhone);
        }

        if (amountText != null) {
            amountText.setText("Amount: " + amount);
        }
    }

    private void setupActions() {
        if (nextButton == null) return;

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndConfirm();
            }
        });
    }

    private void openKeyboard() {
        if (pinEt == null) return;

        pinEt.requestFocus();
        // Asks the window to show the keyboard, then also requests it 200 ms later through
        // InputMethodManager, after onCreate has returned.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        pinEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.showSoftInput(pinEt, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    private void validateAndConfirm() {
        if (isSending) return;

        if (pinEt == null) {
            showError("PIN input পাওয়া যায়নি");
            return;
        }

        String typedPin = pinEt.getText().toString().trim();

        // An empty PIN shows a short toast, while the other failures below show the error dialog.
        if (TextUtils.isEmpty(typedPin)) {
            Toast.makeText(DonationPinActivity.this, "PIN লিখুন", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(orgPhone)) {
            showError("Organization Phone Missing");
            return;
        }

        if (orgId <= 0) {
            showError("Organization ID Missing");
            return;
        }

        double amountNumber = 0;

        // A value that does not parse, for example "1.2.3" from safeAmount, leaves amountNumber at
        // 0 and is rejected as invalid.
        try {
            amountNumber = Double.parseDouble(amount);
        } catch (Exception ignored) {
        }

        if (amountNumber <= 0) {
            showError("সঠিক ডোনেশন পরিমাণ পাওয়া যায়নি");
            return;
        }

        String message =
                "প্রতিষ্ঠান: " + orgName +
                "\nনাম্বার: " + orgPhone +
                "\nপরিমাণ: " + amount + " টাকা" +
                "\n\nডোনেশন নিশ্চিত করবেন?";

        // Cancel only closes the dialog; confirm checks isSending again so a second confirm cannot
        // start another task.
        new AlertDialog.Builder(DonationPinActivity.this)
                .setTitle("ডোনেশন নিশ্চিত করুন")
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("বাতিল", null)
                .setPositiveButton("কনফার্ম", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isSending) {
                            isSending = true;
                            // The PIN captured at validation time is sent, so edits made while the
                            // dialog is open are not used.
                            new SendDonationRequest(typedPin).execute();
                        }
                    }
                })
                .show();
    }

    private class SendDonationRequest extends AsyncTask<Void, Void, DonationResult> {

        private final String typedPin;

        SendDonationRequest(String typedPin) {
            this.typedPin = typedPin;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(DonationPinActivity.this);
            progressDialog.setMessage("ডোনেশন পাঠানো হচ্ছে...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected DonationResult doInBackground(Void... params) {
            // Read on the background thread; getPref returns null for a missing key.
            String username = getPref("phone", getApplicationContext());
            String password = getPref("pass", getApplicationContext());
            String mPin = getPref("pin", getApplicationContext());
            String license = getPref("token", getApplicationContext());
            String deviceid = getPref("device", getApplicationContext());

            String receiver = digitsOnly(orgPhone);
            String donationAmount = safeAmount(amount);

            // The stored "pin" is not required here; a missing one is sent as an empty string.
            if (TextUtils.isEmpty(username)
                    || TextUtils.isEmpty(password)
                    || TextUtils.isEmpty(license)
                    || TextUtils.isEmpty(deviceid)) {
                return DonationResult.error("Login তথ্য পাওয়া যায়নি");
            }

            if (TextUtils.isEmpty(receiver)) {
                return DonationResult.error("Organization Phone Invalid");
            }

            // Only an exact "0" is caught here; other non-positive amounts were already rejected
            // in validateAndConfirm.
            if (TextUtils.isEmpty(donationAmount) || donationAmount.equals("0")) {
                return DonationResult.error("Donation amount invalid");
            }

            // Form fields: stored credentials, fixed service fields, the typed PIN and stored pin,
            // then the recipient digits, amount and organization details.
            List<NameValuePair> pair = new ArrayList<>();

            pair.add(new BasicNameValuePair("username", username));
            pair.add(new BasicNameValuePair("password", password));
            pair.add(new BasicNameValuePair("deviceid", deviceid));
            pair.add(new BasicNameValuePair("token", license));

            pair.add(new BasicNameValuePair("service", DONATION_SERVICE_ID));
            pair.add(new BasicNameValuePair("item", DONATION_ITEM));
            pair.add(new BasicNameValuePair("orderid", "0"));
            pair.add(new BasicNameValuePair("drive", "2022"));
            pair.add(new BasicNameValuePair("type", "1"));

            pair.add(new BasicNameValuePair("pincode", typedPin));
            pair.add(new BasicNameValuePair("pincodetype", "yes"));
            pair.add(new BasicNameValuePair("pin", mPin == null ? "" : mPin));

            // Donation API format
            pair.add(new BasicNameValuePair("number", receiver));
            pair.add(new BasicNameValuePair("amount", donationAmount));
            pair.add(new BasicNameValuePair("unumber", username));
            pair.add(new BasicNameValuePair("name", orgName));
            pair.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
            pair.add(new BasicNameValuePair("optn", "DON"));

            try {
                // The stored URL is used as stored, with only "/apiapp/NewRequest" appended.
                String baseUrl = getPref("url", getApplicationContext());

                if (baseUrl == null || baseUrl.trim().isEmpty()) {
                    return DonationResult.error("Server URL পাওয়া যায়নি");
                }

                String requestUrl = baseUrl + "/apiapp/NewRequest";

                Log.d(TAG, "Request URL = " + requestUrl);

                JSONObject jsonResult = jsonParser.makeHttpRequest(requestUrl, "POST", pair);

                if (jsonResult == null) {
                    return DonationResult.error("Server response empty");
                }

                Log.d(TAG, "RAW RESPONSE = " + jsonResult);

                // A missing "success" reads as 0 and counts as failure; when "message" is absent
                // the default text depends on that outcome.
                int success = jsonResult.optInt("success", 0);

                String message = jsonResult.optString(
                        "message",
                        success == 1 ? "ডোনেশন সফল হয়েছে" : "ডোনেশন ব্যর্থ হয়েছে"
                );

                return new DonationResult(success == 1, message);

            } catch (IOException e) {
                Log.e(TAG, "Network error", e);
                return DonationResult.error("Network error");

            } catch (Exception e) {
                Log.e(TAG, "Request error", e);
                return DonationResult.error("Request build error");
            }
        }

        @Override
        protected void onPostExecute(DonationResult result) {
            super.onPostExecute(result);

            // The dialog is dismissed and isSending is reset before the isFinishing check, so both
            // happen even if the screen is closing.
            dismissProgressDialog();
            isSending = false;

            if (isFinishing()) return;

            if (result != null && result.success) {
                Toast.makeText(DonationPinActivity.this, result.message, Toast.LENGTH_LONG).show();

                Intent welcome = new Intent(DonationPinActivity.this, Welcome.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing Welcome in the back stack,
                // clearing the screens above it, instead of stacking a new copy.
                welcome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(welcome);
                finish();
                return;
            }

            // A failed or null result is shown in the error dialog and the screen stays open, so
            // the user can try again.
            showError(result == null ? "Unknown error" : result.message);
        }
    }

    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        // Cleared on every path, including after a dismiss exception, so a second call does
        // nothing.
        progressDialog = null;
    }

    private void showError(String message) {
        // No dialog is shown while the activity is finishing; an empty message is shown as
        // "Unknown error".
        if (isFinishing()) return;

        new AlertDialog.Builder(DonationPinActivity.this)
                .setTitle("ডোনেশন ব্যর্থ")
                .setMessage(TextUtils.isEmpty(message) ? "Unknown error" : message)
                .setPositiveButton("ঠিক আছে", null)
                .show();
    }

    /**
     * Reads a string from the default shared preferences, returning null when the key is absent.
     */
    public static String getPref(String key, Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(key, null);
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * Keeps only ASCII digits, so "(12) 34-5" becomes "12345" and null becomes "".
     */
    private static String digitsOnly(String value) {
        if (value == null) return "";
        return value.replaceAll("[^0-9]", "");
    }

    /**
     * Trims the value and keeps only digits and dots: " 1,250.50 " becomes "1250.50"; null, "abc"
     * and "" become "0".
     */
    private static String safeAmount(String value) {
        if (value == null) return "0";

        String clean = value.trim().replaceAll("[^0-9.]", "");

        if (TextUtils.isEmpty(clean)) {
            return "0";
        }

        return clean;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the progress dialog does not outlive the activity if it is destroyed
        // while a request is running.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Outcome passed from doInBackground to onPostExecute: a success flag plus text that is never
     * empty, since an empty message becomes "Unknown".
     */
    private static class DonationResult {
        final boolean success;
        final String message;

        DonationResult(boolean success, String message) {
            this.success = success;
            this.message = TextUtils.isEmpty(message) ? "Unknown" : message;
        }

        static DonationResult error(String message) {
            return new DonationResult(false, message);
        }
    }
}
