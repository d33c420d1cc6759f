/*
 * Lets the signed-in user send a cash-in payment to the user named in the username field, once the
 * server has confirmed that username and returned the holder's name. Each edit to that field
 * clears the shown name, disables confirm and cancels any pending lookup. After a 700 ms pause,
 * usernameLookupRunnable starts a UserLookupTask, whose reply fills the read-only name field and
 * enables confirm only on success. Confirm validates the fields and runs PaymentRequest, which
 * posts the payment and then opens Myreseller, shows a toast or shows a dialog. Both tasks read
 * the token, device id and base URL from default shared preferences.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Transfer extends Activity {

    private static final String TRANSFER_TAG = "CASHIN_TRANSFER";
    private static final String LOOKUP_TAG = "CASHIN_LOOKUP";

    /**
     * Debounce delay in milliseconds. Example: typing "a" and then "b" 200 ms later cancels the
     * first scheduled lookup and schedules a new one, so only "ab" is looked up, 700 ms after the
     * last keystroke.
     */
    private static final int USER_LOOKUP_DELAY = 700;

    public EditText username;
    public EditText name;
    public EditText amount;
    public EditText pin;

    private Button confirmButton;
    private TextView err;
    public ProgressDialog pDialog;

    private final JSONParser jsonParser = new JSONParser();

    /**
     * Bound to the main looper so the lookup runnable runs on the UI thread, where it can read the
     * fields and start an AsyncTask.
     */
    private final Handler lookupHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by PaymentRequest. 1 marks a local or connection failure, shown as a toast; 0 means the
     * server answered, and a refusal is shown in the dialog.
     */
    private int flag = 0;
    /**
     * Username of the newest lookup started. It is cleared on each edit and compared in
     * UserLookupTask.onPostExecute, so only the reply to the latest request is applied.
     */
    private String latestLookupUsername = "";

    /**
     * Runs on the main thread after the debounce delay. It rereads the field rather than using the
     * text captured when it was scheduled, so it looks up what is typed at that moment.
     */
    private final Runnable usernameLookupRunnable = new Runnable() {
        @Override
        public void run() {
            String typedUsername = username.getText().toString().trim();

            Log.d(LOOKUP_TAG, "Lookup runnable started. Username: " + typedUsername);

            if (typedUsername.isEmpty()) {
                Log.d(LOOKUP_TAG, "Lookup stopped: username is empty.");
                name.setText("");
                latestLookupUsername = "";
                return;
            }

            // Without a network the name stays empty, so confirm stays disabled until the user
            // edits the username again.
            if (!isOnline(Transfer.this)) {
                Log.e(LOOKUP_TAG, "Lookup stopped: no network connection.");
                name.setText("");
                return;
            }

            // Set before the task starts so that the task's reply has a value to compare against
            // when it arrives.
            latestLookupUsername = typedUsername;

            Log.d(LOOKUP_TAG, "Starting UserLookupTask for: " + typedUsername);
            new UserLookupTask(typedUsername).execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer);

        Log.d(LOOKUP_TAG, "Transfer activity created.");

        username = findViewById(R.id.username);
        name = findViewById(R.id.name);
        amount = findViewById(R.id.amount);
        pin = findViewById(R.id.pin);
        confirmButton = findViewById(R.id.sub);

        // Confirm starts disabled; only a successful lookup enables it.
        if (confirmButton != null) {
            confirmButton.setEnabled(false);
        }

        if (username == null) {
            Log.e(LOOKUP_TAG, "R.id.username was not found.");
        }

        if (name == null) {
            Log.e(LOOKUP_TAG, "R.id.name was not found.");
        }

        if (amount == null) {
            Log.e(LOOKUP_TAG, "R.id.amount was not found.");
        }

        if (pin == null) {
            Log.e(LOOKUP_TAG, "R.id.pin was not found.");
        }

        if (confirmButton == null) {
            Log.e(LOOKUP_TAG, "R.id.sub was not found.");
        }

        // The name is filled only by the lookup, so the field is made non-editable to keep the
        // shown name matching the server's answer.
        name.setFocusable(false);
        name.setFocusableInTouchMode(false);
        name.setClickable(false);
        name.setCursorVisible(false);

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs before afterTextChanged on every change. Resetting the name and
                // latestLookupUsername here makes any reply still in flight for the old text be
                // discarded, and removing the callback cancels a lookup that has not started yet.
                String changedUsername = s == null ? "" : s.toString().trim();

                Log.d(LOOKUP_TAG, "Username changed: " + changedUsername);

                name.setText("");
                latestLookupUsername = "";

                if (confirmButton != null) {
                    confirmButton.setEnabled(false);
                }

                lookupHandler.removeCallbacks(usernameLookupRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String username = s == null ? "" : s.toString().trim();

                Log.d(LOOKUP_TAG, "afterTextChanged username: " + username);

                // An empty field schedules nothing, so the name stays cleared.
                if (!username.isEmpty()) {
                    Log.d(LOOKUP_TAG, "Lookup scheduled after " + USER_LOOKUP_DELAY + "ms.");
                    lookupHandler.postDelayed(usernameLookupRunnable, USER_LOOKUP_DELAY);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure, focusing the offending
                // field where there is one.
                if (!isOnline(Transfer.this)) {
                    Toast.makeText(Transfer.this, "No network connection", Toast.LENGTH_LONG).show();
                    return;
                }

                String targetUsername = username.getText().toString().trim();
                String targetName = name.getText().toString().trim();
                String enteredAmount = amount.getText().toString().trim();
                String enteredPin = pin.getText().toString().trim();

                if (targetUsername.isEmpty()) {
                    username.setError("Enter username");
                    username.requestFocus();
                    return;
                }

                // An empty name means no lookup has succeeded for the current text.
                if (targetName.isEmpty()) {
                    Toast.makeText(Transfer.this, "Please enter a valid username", Toast.LENGTH_LONG).show();
                    return;
                }

                if (enteredAmount.isEmpty()) {
                    amount.setError("Enter amount");
                    amount.requestFocus();
                    return;
                }

                double parsedAmount;

                // Examples: "abc" fails parsing, "0" and "-5" fail the positive check, and "12.5"
                // passes. The parsed value is used only for this check; the trimmed text is what
                // gets sent.
                try {
                    parsedAmount = Double.parseDouble(enteredAmount);
                } catch (NumberFormatException e) {
                    amount.setError("Enter a valid amount");
                    amount.requestFocus();
                    return;
                }

                if (parsedAmount <= 0) {
                    amount.setError("Amount must be greater than zero");
                    amount.requestFocus();
                    return;
                }

                if (enteredPin.isEmpty()) {
                    pin.setError("Enter PIN");
                    pin.requestFocus();
                    return;
                }

                // An AsyncTask instance can be executed only once, so each tap creates a new one.
                new PaymentRequest().execute();
            }
        });
    }

    /**
     * Counts a network that is still connecting as online, and returns false when there is no
     * active network.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns null when the key has never been saved, which both tasks treat as missing login
     * data.
     */
    public static String getPref(String key, Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getString(key, null);
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible to getPref straight
     * away.
     */
    public void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setTextInTextView(String text) {
        if (err != null) {
            err.setText(text);
        }
    }

    public void onLoginClick(View view) {
        startActivity(new Intent(this, Welcome.class));
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.fade_out);
    }

    /**
     * Shows the message in a cancelable, untitled dialog built from custom_dialog_view, whose
     * dialogOpen text view holds the text. requestWindowFeature must come before setContentView,
     * because Android rejects window features requested after content is added.
     */
    public void showError(Activity activity, String errorMessage) {
        Dialog dialog = new Dialog(activity, R.style.my_dialog_style);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.custom_dialog_view);

        TextView text = dialog.findViewById(R.id.dialogOpen);
        text.setText(errorMessage);

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops a scheduled lookup from starting after the activity is gone. It also dismisses the
        // progress dialog so its window is not left attached to a destroyed activity.
        lookupHandler.removeCallbacks(usernameLookupRunnable);

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Posts the payment and reports the outcome. doInBackground sets serverMessage and flag on
     * every path, and onPostExecute picks the reaction in this order: success first, then flag 1
     * for a toast, and otherwise the server's refusal in a dialog.
     */
    private class PaymentRequest extends AsyncTask<String, String, String> {

        private String serverMessage = "";
        private boolean transactionSuccessful = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d(TRANSFER_TAG, "Payment task started.");

            // The non-cancelable dialog and the disabled button keep the user from sending a
            // second payment while this one is pending.
            pDialog = new ProgressDialog(Transfer.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            confirmButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... args) {

            ArrayList<NameValuePair> parameters = new ArrayList<>();

            String token = getPref("token", getApplicationContext());
            String deviceId = getPref("device", getApplicationContext());
            String baseUrl = getPref("url", getApplicationContext());

            // The field texts are read again here, so the values sent are whatever the fields hold
            // when the task runs.
            String targetUsername = username.getText().toString().trim();
            String enteredAmount = amount.getText().toString().trim();
            String enteredPin = pin.getText().toString().trim();

            // Only null is checked here. A missing device id does not stop the request; it is sent
            // as an empty string.
            if (token == null || baseUrl == null) {
                serverMessage = "Invalid login.";
                flag = 1;
                return null;
            }

            parameters.add(new BasicNameValuePair("deviceid", deviceId == null ? "" : deviceId));
            parameters.add(new BasicNameValuePair("token", token));
            parameters.add(new BasicNameValuePair("amount", enteredAmount));
            parameters.add(new BasicNameValuePair("ucid", targetUsername));
            parameters.add(new BasicNameValuePair("msg", ""));

            // Fixed values that mark this payment as a cash-in from the main source.
            parameters.add(new BasicNameValuePair("item", "cashin"));
            parameters.add(new BasicNameValuePair("type", "Cash In"));
            parameters.add(new BasicNameValuePair("source", "main"));

            parameters.add(new BasicNameValuePair("pincode", enteredPin));

            JSONObject responseJson;

            try {
                responseJson = jsonParser.makeHttpRequest(
                        baseUrl + "/apiapp/payment",
                        "POST",
                        parameters
                );
            } catch (IOException e) {
                Log.e(TRANSFER_TAG, "Payment IOException: " + e.getMessage(), e);

                serverMessage = "Unable to connect to server.";
                flag = 1;
                return null;
            }

            if (responseJson == null) {
                Log.e(TRANSFER_TAG, "Payment response is NULL.");

                serverMessage = "Invalid server response.";
                flag = 1;
                return null;
            }

            Log.d(TRANSFER_TAG, "Payment response: " + responseJson.toString());

            try {
                // A missing or non-numeric success counts as 0, a refusal. The server's message is
                // kept either way, with a default used when it is absent.
                int success = responseJson.optInt("success", 0);
                serverMessage = responseJson.optString("message", "Something went wrong.");

                if (success == 1) {
                    transactionSuccessful = true;
                    flag = 0;
                } else {
                    transactionSuccessful = false;
                    flag = 0;
                }
            } catch (Exception e) {
                Log.e(TRANSFER_TAG, "Payment response processing error.", e);

                serverMessage = "Invalid server response.";
                flag = 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Re-enabled on every outcome so the user can retry after a failure.
            confirmButton.setEnabled(true);

            if (transactionSuccessful) {
                Toast.makeText(Transfer.this, "Successful", Toast.LENGTH_LONG).show();

                // On success the activity is finished, so going back does not return to the
                // filled-in form.
                Intent intent = new Intent(getApplicationContext(), Myreseller.class);
                startActivity(intent);
                finish();
            } else if (flag == 1) {
                Toast.makeText(Transfer.this, serverMessage, Toast.LENGTH_LONG).show();
            } else {
                showError(Transfer.this, serverMessage);
            }
        }
    }

    /**
     * Looks up one username. The username is fixed at construction so the reply can be matched
     * against the field and against latestLookupUsername.
     */
    private class UserLookupTask extends AsyncTask<Void, Void, JSONObject> {

        private final String lookupUsername;

        UserLookupTask(String username) {
            lookupUsername = username;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d(LOOKUP_TAG, "UserLookupTask onPreExecute. Username: " + lookupUsername);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            Log.d(LOOKUP_TAG, "UserLookupTask doInBackground started.");

            ArrayList<NameValuePair> parameters = new ArrayList<>();

            String token = getPref("token", getApplicationContext());
            String deviceId = getPref("device", getApplicationContext());
            String baseUrl = getPref("url", getApplicationContext());

            Log.d(LOOKUP_TAG, "Saved base URL: " + baseUrl);
            Log.d(LOOKUP_TAG, "Token available: " + (token != null && !token.trim().isEmpty()));
            Log.d(LOOKUP_TAG, "Device ID available: " + (deviceId != null && !deviceId.trim().isEmpty()));

            // Unlike the payment task, blank values are rejected here as well as null. Each early
            // return yields null, which onPostExecute reports as an account that could not be
            // verified.
            if (token == null || token.trim().isEmpty()) {
                Log.e(LOOKUP_TAG, "Lookup stopped: saved token is empty.");
                return null;
            }

            if (baseUrl == null || baseUrl.trim().isEmpty()) {
                Log.e(LOOKUP_TAG, "Lookup stopped: saved URL is empty.");
                return null;
            }

            String lookupUrl = baseUrl + "/apiapp/cashin_user_lookup";

            Log.d(LOOKUP_TAG, "Lookup URL: " + lookupUrl);

            parameters.add(new BasicNameValuePair("token", token));
            parameters.add(new BasicNameValuePair("deviceid", deviceId == null ? "" : deviceId));
            parameters.add(new BasicNameValuePair("username", lookupUsername));

            Log.d(LOOKUP_TAG, "POST username: " + lookupUsername);
            Log.d(LOOKUP_TAG, "POST parameter count: " + parameters.size());

            try {
                JSONObject responseJson = jsonParser.makeHttpRequest(
                        lookupUrl,
                        "POST",
                        parameters
                );

                if (responseJson == null) {
                    Log.e(LOOKUP_TAG, "JSONParser returned NULL response.");
                    return null;
                }

                Log.d(LOOKUP_TAG, "Raw lookup response: " + responseJson.toString());

                return responseJson;

            } catch (IOException e) {
                Log.e(LOOKUP_TAG, "Lookup IOException: " + e.getMessage(), e);
                return null;
            } catch (Exception e) {
                Log.e(LOOKUP_TAG, "Unexpected lookup error: " + e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject responseJson) {
            super.onPostExecute(responseJson);

            Log.d(LOOKUP_TAG, "UserLookupTask onPostExecute started.");

            String currentUsername = username.getText().toString().trim();

            Log.d(LOOKUP_TAG, "Requested username: " + lookupUsername);
            Log.d(LOOKUP_TAG, "Current field username: " + currentUsername);
            Log.d(LOOKUP_TAG, "Latest lookup username: " + latestLookupUsername);

            // There are two staleness checks. The first drops a reply whose username no longer
            // matches the field. The second drops it when a newer lookup has started or an edit
            // has reset latestLookupUsername. Example: a reply for "ab" arrives after the user
            // typed "abc", so it fails the first check and the name stays empty.
            if (!lookupUsername.equals(currentUsername)) {
                Log.d(LOOKUP_TAG, "Response ignored: username field changed.");
                return;
            }

            if (!lookupUsername.equals(latestLookupUsername)) {
                Log.d(LOOKUP_TAG, "Response ignored: it is not the latest request.");
                return;
            }

            // A null response stands for every failure in doInBackground: missing login data, a
            // connection error, a null reply or an exception.
            if (responseJson == null) {
                Log.e(LOOKUP_TAG, "Name not filled because response is NULL.");

                name.setText("");
                if (confirmButton != null) {
                    confirmButton.setEnabled(false);
                }

                Toast.makeText(
                        Transfer.this,
                        "Unable to verify account. Please try again.",
                        Toast.LENGTH_LONG
                ).show();

                return;
            }

            try {
                int success = responseJson.optInt("success", 0);
                String message = responseJson.optString("message", "");

                Log.d(LOOKUP_TAG, "Response success: " + success);
                Log.d(LOOKUP_TAG, "Response message: " + message);

                // Only success 1 with a non-blank name fills the field and enables confirm.
                if (success == 1) {
                    String lookupName = responseJson.optString("name", "").trim();

                    Log.d(LOOKUP_TAG, "Response name: " + lookupName);

                    // Confirm is left as it is here, which is disabled, since the edit that led to
                    // this lookup disabled it.
                    if (lookupName.isEmpty()) {
                        Log.e(LOOKUP_TAG, "User found but name is empty.");
                        name.setText("");
                        return;
                    }

                    name.setText(lookupName);

                    if (confirmButton != null) {
                        confirmButton.setEnabled(true);
                    }

                    Log.d(LOOKUP_TAG, "Name successfully set in field.");
                } else {
                    name.setText("");

                    if (confirmButton != null) {
                        confirmButton.setEnabled(false);
                    }

                    // The server message is used when present; otherwise a default explains the
                    // refusal.
                    if (message == null || message.trim().isEmpty()) {
                        message = "Cash In is available only for Personal accounts.";
                    }

                    Toast.makeText(Transfer.this, message, Toast.LENGTH_LONG).show();

                    Log.e(LOOKUP_TAG, "Lookup failed: " + message);
                }

            } catch (Exception e) {
                // Clearing the name makes the empty-name check in the confirm handler reject the
                // form.
                name.setText("");
                Log.e(LOOKUP_TAG, "Response processing error: " + e.getMessage(), e);
            }
        }
    }
}
