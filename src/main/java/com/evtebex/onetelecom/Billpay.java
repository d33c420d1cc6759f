/*
 * Collects a bill payment (account number, amount, area, PIN, a date in the remark field and an
 * operator from a spinner) and posts it to a server. onCreate wires the views and starts
 * DownloadProviders, which fills the spinner with provider names fetched from the stored "url"
 * base. Submit checks connectivity and the fields, then shows a confirmation dialog. Confirming
 * runs BankTransferRequest, which posts the values saved in activity fields at tap time together
 * with stored preferences. Both tasks share one progress dialog field, and BankTransferRequest
 * passes its outcome through flag and serverMessage.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Billpay extends Activity {


    public EditText name, number, amount, branch, pin, remark;


    JSONObject jsonobject;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;
    private static final String TAG_SUCCESS = "success";



    /**
     * nam holds the last provider name read while DownloadProviders parses the list.
     */
    String sname, snumber, samount,  sremarks, nam,  sbranch;

    Spinner spinner2;



    JSONParser jsonParser = new JSONParser();
    /**
     * Holds the names shown in the spinner. It is filled on the background thread and read in
     * onPostExecute.
     */
    List<String> responseList = new ArrayList<String>();
       /**
        * A value of 1 marks a failed submit and 0 a successful one; doInBackground sets it and
        * onPostExecute reads it.
        */
       int flag = 0;
    /**
     * text is the selected spinner item, empty until onItemSelected fires. It is sent as bank_name
     * and shown as Operator in the confirmation dialog.
     */
    String serverMessage, text = "", type = "";

    /**
     * One progress dialog is shared by both tasks. Each task's onPreExecute replaces it, and
     * dismissDialog closes whichever one is current.
     */
    Dialog dialog;

    /**
     * Reads a string from the default shared preferences and returns "" when the key is absent.
     */
    public static String getPref(String key, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(key, "");
    }

    /**
     * apply() writes the value in the background, without returning a result.
     */
    public void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        setContentView(R.layout.bank);
        spinner2 = findViewById(R.id.flot);
        name = findViewById(R.id.name);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        pin = findViewById(R.id.pin);
        branch = findViewById(R.id.branch);
        remark = findViewById(R.id.remark);
        // Tapping the remark field opens a date picker, so the remark sent with the payment is a
        // day-month-year string.
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        new DownloadProviders().execute();
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position,
                                       long arg3) {

                // The selection's string form is stored so that later submits send the operator
                // the user picked.
                text = parent.getItemAtPosition(position).toString();






            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button submit = findViewById(R.id.sub);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snumber = number.getText().toString().trim();
                samount = amount.getText().toString().trim();
                sname = name.getText().toString().trim();
                sbranch = branch.getText().toString().trim();
                // These fields are read later by BankTransferRequest on its background thread, so
                // they hold the values from the last submit tap.
                sremarks = remark.getText().toString().trim();




                if (isOnline(Billpay.this)) {

                    // Checks run in order: network, then an account number of at least 5
                    // characters, a non-empty amount and a non-empty PIN. The first check that
                    // fails shows a toast, and the dialog opens only when all checks pass.
                    if (snumber.length() < 5) {
                        Toast.makeText(Billpay.this, "Please Enter correct AC number", Toast.LENGTH_LONG).show();

                    } else if (samount.length() == 0) {
                        Toast.makeText(Billpay.this, "Please Enter Amount", Toast.LENGTH_LONG).show();

                    }  else if (pin.getText().toString().trim().length() == 0) {
                        Toast.makeText(Billpay.this, "Please Enter PIN", Toast.LENGTH_LONG).show();

                    }
                    else {


// The branch value is shown as Type and the spinner selection as Operator.
ViewDialog confirmDialog = new ViewDialog();
                        confirmDialog.showDialog(Billpay.this, snumber, samount, sbranch, text);
                    }

                } else {
                    Toast.makeText(Billpay.this, "No network connection", Toast.LENGTH_LONG).show();
                }





            }
        });

    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months start at 0, hence the +1. A pick with month index 2 and day 5 gives
        // text beginning "5-3-". The picker opens on today's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, month, dayOfMonth) ->
                        remark.setText(dayOfMonth + "-" + (month + 1) + "-" + year),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }

    private void dismissDialog() {
        // Dismissing can throw if the window is already gone, so any exception is swallowed.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isOnline(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



////*********download json data**///


    private class DownloadProviders extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog that cannot be cancelled. When offline, it is dismissed at
            // once, and doInBackground checks again and returns without loading.
            dialog = new Dialog(Billpay.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();

            if (!isOnline(Billpay.this)) {
                dismissDialog();
                Toast.makeText(Billpay.this, "No network connection", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            if (!isOnline(Billpay.this)) {

                return null;
            }

            String token = getPref("token", getApplicationContext());
            String deviceid = getPref("device", getApplicationContext());
            arraylist = new ArrayList<>();
            try {
                // The token and device id are URL-encoded so that characters such as '&' or spaces
                // cannot break the query string.
                String encodedToken = token == null ? "" : URLEncoder.encode(token, "UTF-8");
                String encodedDevice = deviceid == null ? "" : URLEncoder.encode(deviceid, "UTF-8");
                String urlAPI = getPref("url", getApplicationContext())
                        + "/apiapp/billpayProvider?token=" + encodedToken
                        + "&deviceid=" + encodedDevice;

                jsonobject = JSONfunctions.getJSONfromURL(urlAPI);
                // With no response, the method returns before responseList is cleared, so the
                // spinner keeps any names from an earlier load.
                if (jsonobject == null) {
                    return null;
                }
                // The response must hold an array under "bmtelbd" whose entries each have "name".
                // A missing key throws, the catch logs it, and the names added before the failure
                // are kept.
                jsonarray = jsonobject.getJSONArray("bmtelbd");
                Log.d("Create Response", jsonarray.toString());
                responseList.clear();
                for (int i = 0; i < jsonarray.length(); i++) {
                    final HashMap<String, String> map = new HashMap<>();
                    jsonobject = jsonarray.getJSONObject(i);
                    nam = jsonobject.getString("name");
                    responseList.add(nam);
                    arraylist.add(map);
                }
            } catch (Exception e) {
                Log.e("Billpay", "Provider load error", e);
            }
            return null;
        }



        @Override
        public void onPostExecute(Void args) {
            dismissDialog();
            // The spinner gets a new adapter only when at least one name loaded; otherwise it
            // keeps its current contents.
            if (!responseList.isEmpty()) {

                ArrayAdapter adapter = new ArrayAdapter<String>(Billpay.this, android.R.layout.simple_spinner_item, responseList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner2.setAdapter(adapter);

            }
        }


    }



    public class ViewDialog {

        /**
         * The message labels branchName as Type and bankName as Operator.
         */
        public void showDialog(Activity activity, String number, String amount, String branchName, String bankName) {

            new AlertDialog.Builder(activity)
                    .setTitle("Confirm")
                    .setMessage("Number: " + number
                            + "\nAmount: " + amount
                            + "\nType: " + branchName
                            + "\nOperator: " + bankName)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // A new task is created on each confirmation because an AsyncTask
                            // instance can only be executed once.
                            new BankTransferRequest().execute();

                        }
                    })
                    .setNegativeButton("NO", null)
                    .show();

        }

    }


    /**
     * Posts the payment. flag and serverMessage carry the outcome from doInBackground to
     * onPostExecute.
     */
    class BankTransferRequest extends AsyncTask<String, String, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(Billpay.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();

        }

        @Override
        public String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Two PINs are sent: "pin" comes from the stored preference and "pinn" from the PIN
            // field on screen.
            String user = getPref("phone", getApplicationContext());
            String pass = getPref("pass", getApplicationContext());
            String pin = getPref("pin", getApplicationContext());
            String pinn = Billpay.this.pin.getText().toString().trim();
            String token = getPref("token", getApplicationContext());
            String device = getPref("device", getApplicationContext());


            // Stored credentials, device and token come first, then the form values captured at
            // the last submit tap. The service and type entries are sent as fixed values.
            params.add(new BasicNameValuePair("username", user));
            params.add(new BasicNameValuePair("password", pass));
            params.add(new BasicNameValuePair("deviceid", device));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("key", pass));
            params.add(new BasicNameValuePair("amount", samount));
            params.add(new BasicNameValuePair("bank_name", text));
            params.add(new BasicNameValuePair("note", sremarks));
            params.add(new BasicNameValuePair("number", snumber));
            params.add(new BasicNameValuePair("area", sbranch));
            params.add(new BasicNameValuePair("holdername", sname));

            params.add(new BasicNameValuePair("pinn", pinn));
            params.add(new BasicNameValuePair("pin", pin));
            params.add(new BasicNameValuePair("service", "8"));
            params.add(new BasicNameValuePair("item", type));
            params.add(new BasicNameValuePair("type", "2"));

            try {

                // getting JSON Object
                JSONObject json = jsonParser.makeHttpRequest(getPref("url", getApplicationContext()) + "/apiapp/bank",
                        "POST", params);
                // A null response is treated as a failure with a fixed message, so onPostExecute
                // shows the generic error toast.
                if (json == null) {
                    flag = 1;
                    serverMessage = "Server response error";
                    return null;
                }

                // check for success tag
                int success = json.getInt(TAG_SUCCESS);
                serverMessage = json.getString("message");

                // When success is 1, the UI thread toasts the server message, opens Welcome and
                // finishes this screen. Any other value shows the server message in an alert, and
                // onPostExecute then adds the generic toast as well.
                if (success == 1) {
                    flag = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Billpay.this, serverMessage, Toast.LENGTH_LONG).show();
                            Intent in = new Intent(getApplicationContext(), Welcome.class);
                            startActivity(in);
                            finish();
                        }
                    });


                } else {
                    flag = 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(Billpay.this, serverMessage);
                           }

                    });
                }
            } catch (Exception e) {
                // This is reached when "success" or "message" is missing or not readable.
                // serverMessage takes the exception message, which may be null.
                flag = 1;
                serverMessage = e.getMessage();
                Log.e("Billpay", "Submit error", e);

            }

            return null;
        }


        @Override
        public void onPostExecute(String args) {
            // The progress dialog closes first. On failure, a generic toast appears even when an
            // alert with the server message is also showing.
            dismissDialog();
            if (flag == 1) {
                Toast.makeText(Billpay.this, "Please Enter Correct informations", Toast.LENGTH_LONG).show();
            }

        }


    }

    /**
     * Opens Welcome with a slide-in animation and leaves this activity on the back stack.
     */
    public void onLoginClick(View view) {
        startActivity(new Intent(this, Welcome.class));
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.fade_out);


    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after the default back handling so that leaving this screen
        // uses the same slide animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.fade_out);

    }

    /**
     * Shows the given message in a simple alert with a single OK button.
     */
    public void showError(Activity activity, String errorMessage) {

        new AlertDialog.Builder(activity)
                .setTitle("Message")
                .setMessage(errorMessage)
                .setPositiveButton("OK", null)
                .show();

    }


}
