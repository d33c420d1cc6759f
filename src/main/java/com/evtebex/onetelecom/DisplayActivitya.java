/*
 * Collects a recipient number and amount for a fixed "Cash In" transfer, confirms it through a
 * press-and-hold dialog, then posts it to a server in the background. onCreate fills the number
 * and service from the launching Intent and locks the radio group to cash in. The submit button
 * validates the input and opens a ViewDialog, whose main-thread handler fills a progress bar while
 * the green area is held and starts CashInRequest when it reaches 100. CashInRequest reads stored
 * credentials from the default SharedPreferences, posts them with the form fields to the stored
 * base url, and on success returns to Welcome. The fields requestRunning, flag, dialog and
 * activeConfirmDialog carry state between these pieces, and the back and destroy paths close any
 * open dialog.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DisplayActivitya extends Activity {

    private static final String TAG = "DisplayActivitya";

    private TextView mobileNumber;
    private EditText amount;
    private EditText pin;
    private Dialog dialog;
    private TextView err;

    private RadioGroup radioGroup;
    private RadioButton radioButton;

    /**
     * Extras from the launching Intent, each "" when absent; type is sent as both the service and
     * the item parameter of the request.
     */
    private String number = "";
    private String type = "";
    private String type2 = "";

    /**
     * Result of the last request: 0 for success, 1 for failure. It is reset in onPreExecute,
     * written on the background thread and read in onPostExecute.
     */
    private int flag = 0;
    /**
     * True from onPreExecute until onPostExecute or onCancelled; it blocks a second submit and a
     * second CashInRequest.
     */
    private boolean requestRunning = false;

    /**
     * The confirmation dialog currently shown, kept so a new submit, a back press or destroy can
     * close it. Its dismiss listener clears it when the dialog was not submitted, and the
     * completed hold clears it directly.
     */
    private ViewDialog activeConfirmDialog;

    private final JSONParser jsonParser = new JSONParser();

    private RadioButton cashInButton;
    private RadioButton cashOutButton;
    private RadioButton sendMoneyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilebank);

        // Zero animation ids turn off the enter transition; the same call follows each
        // startActivity or finish in this class.
        overridePendingTransition(0, 0);

        // Views must be looked up first, since each later step reads the fields set here and skips
        // its work when a view is null.
        initializeViews();
        readIntentData();
        setupCashInOnlyMode();
        setupInitialFocus();
        setupSubmitButton();
    }

    private void initializeViews() {
        mobileNumber = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        pin = findViewById(R.id.pin);

        radioGroup = findViewById(R.id.typep);

        cashInButton = findViewById(R.id.cashin);
        cashOutButton = findViewById(R.id.cashout);
        sendMoneyButton = findViewById(R.id.send);
    }

    /**
     * Fills type, type2 and number through getSafeExtra, so a missing Intent or extra leaves them
     * as "", then shows number in the number view.
     */
    private void readIntentData() {
        Intent intent = getIntent();

        if (intent != null) {
            type = getSafeExtra(intent, "type");
            type2 = getSafeExtra(intent, "type2");
            number = getSafeExtra(intent, "number");
        }

        if (mobileNumber != null) {
            mobileNumber.setText(number);
        }
    }

    /**
     * Returns "" instead of null both when the key is absent and when it holds no string, so
     * callers can use the value without null checks.
     */
    private String getSafeExtra(Intent intent, String key) {
        if (intent == null || !intent.hasExtra(key)) {
            return "";
        }

        String value = intent.getStringExtra(key);

        if (value == null) {
            return "";
        }

        return value;
    }

    /**
     * Makes cash in the only choice: the other two buttons are unchecked and removed from the
     * layout, and check on the group keeps the group's selected id in step with the checked
     * button.
     */
    private void setupCashInOnlyMode() {
        if (cashInButton != null) {
            cashInButton.setVisibility(View.VISIBLE);
            cashInButton.setChecked(true);
        }

        if (cashOutButton != null) {
            cashOutButton.setChecked(false);
            cashOutButton.setVisibility(View.GONE);
        }

        if (sendMoneyButton != null) {
            sendMoneyButton.setChecked(false);
            sendMoneyButton.setVisibility(View.GONE);
        }

        if (radioGroup != null && cashInButton != null) {
            radioGroup.check(R.id.cashin);
        }
    }

    /**
     * Waits 200 ms so the layout is in place, then focuses the amount field and feeds it a
     * synthetic down and up at its top-left corner, which go through the field's own touch
     * handling as a real tap would.
     */
    private void setupInitialFocus() {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinishing stops this from running if the user has already left during the
                // delay.
                if (amount != null && !isFinishing()) {
                    amount.requestFocus();

                    MotionEvent touchDown = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_DOWN,
                            0,
                            0,
                            0
                    );

                    MotionEvent touchUp = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP,
                            0,
                            0,
                            0
                    );

                    amount.dispatchTouchEvent(touchDown);
                    amount.dispatchTouchEvent(touchUp);

                    // Obtained events go back to the shared pool once they have been dispatched.
                    touchDown.recycle();
                    touchUp.recycle();
                }
            }
        }, 200);
    }

    private void setupSubmitButton() {
        final Button button = findViewById(R.id.sub);

        if (button == null) {
            return;
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndShowConfirmation();
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast: busy, offline, number
     * shorter than 10 characters, empty amount, amount not a positive int, empty PIN. Only then
     * does it replace any open confirmation with a new ViewDialog.
     */
    private void validateAndShowConfirmation() {
        if (requestRunning) {
            Toast.makeText(
                    DisplayActivitya.this,
                    "অনুরোধটি প্রক্রিয়াধীন আছে।",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // Reachability is checked before the fields, so no dialog opens without a network.
        if (!isOnline(this)) {
            Toast.makeText(
                    DisplayActivitya.this,
                    "ইন্টারনেট সংযোগ নেই।",
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        String mNumber = mobileNumber == null
                ? ""
                : mobileNumber.getText().toString().trim();

        String amountTxt = amount == null
                ? ""
                : amount.getText().toString().trim();

        String pinText = pin == null
                ? ""
                : pin.getText().toString().trim();

        // Only the length is checked: "01712345678" (11 characters) passes and "1234" fails; the
        // characters themselves are not examined.
        if (mNumber.length() < 10) {
            Toast.makeText(
                    DisplayActivitya.this,
                    "সঠিক মোবাইল নম্বর লিখুন।",
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        if (amountTxt.isEmpty()) {
            Toast.makeText(
                    DisplayActivitya.this,
                    "টাকার পরিমাণ লিখুন।",
                    Toast.LENGTH_LONG
            ).show();

            if (amount != null) {
                amount.requestFocus();
            }

            return;
        }

        int amountValue;

        // parseInt rejects "12.5", "abc" and values above 2147483647 such as "3000000000"; all
        // three land in the catch with the same toast.
        try {
            amountValue = Integer.parseInt(amountTxt);
        } catch (NumberFormatException exception) {
            Toast.makeText(
                    DisplayActivitya.this,
                    "সঠিক টাকার পরিমাণ লিখুন।",
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        // Catches "0" and "-5", which parse without error.
        if (amountValue <= 0) {
            Toast.makeText(
                    DisplayActivitya.this,
                    "টাকার পরিমাণ শূন্যের বেশি হতে হবে।",
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        if (pinText.isEmpty()) {
            Toast.makeText(
                    DisplayActivitya.this,
                    "Transaction PIN লিখুন।",
                    Toast.LENGTH_LONG
            ).show();

            if (pin != null) {
                pin.requestFocus();
            }

            return;
        }

        // Closing the previous instance first stops its progress handler, so two holds cannot both
        // start a request.
        if (activeConfirmDialog != null) {
            activeConfirmDialog.dismissDialog();
        }

        activeConfirmDialog = new ViewDialog();
        // The trimmed text is shown rather than amountValue, so "007" appears as typed.
        activeConfirmDialog.showDialog(
                DisplayActivitya.this,
                mNumber,
                amountTxt,
                "Cash In"
        );
    }

    /**
     * Click handler for the preset amount buttons. An unknown id leaves the text unchanged but
     * still moves the cursor to the end.
     */
    public void action(View view) {
        if (view == null || amount == null) {
            return;
        }

        int id = view.getId();

        if (id == R.id.ten) {
            amount.setText("10");
        } else if (id == R.id.twenty) {
            amount.setText("20");
        } else if (id == R.id.fifty) {
            amount.setText("50");
        } else if (id == R.id.hundread) {
            amount.setText("100");
        }

        // Puts the cursor after the last character, for example at position 3 for "100".
        amount.setSelection(amount.getText().length());
    }

    /**
     * Background submission of the cash in. It is started only by ViewDialog's progress handler
     * when a hold completes and no other request is running.
     */
    class CashInRequest extends AsyncTask<String, String, String> {

        /**
         * Text shown to the user in onPostExecute. It is set on the background thread, either from
         * the response or from one of the local error messages.
         */
        private String serverMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            requestRunning = true;
            // Clearing flag here stops a failure from an earlier request from affecting this one.
            flag = 0;

            // A non-cancelable progress dialog keeps the user off the form while the request is in
            // flight; it is shown only if the activity is still alive.
            dialog = new Dialog(DisplayActivitya.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = dialog.getWindow();

            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_progress);

            if (!isFinishing()) {
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Credentials, token and device id come from the default SharedPreferences, each "" if
            // never saved. Amount, number and typed PIN are read again from the views at send
            // time.
            List<NameValuePair> params = new ArrayList<>();

            String user = DisplayActivitya.getPref(
                    "phone",
                    getApplicationContext()
            );

            String pass = DisplayActivitya.getPref(
                    "pass",
                    getApplicationContext()
            );

            String pinData = DisplayActivitya.getPref(
                    "pin",
                    getApplicationContext()
            );

            String tok = DisplayActivitya.getPref(
                    "token",
                    getApplicationContext()
            );

            String dev = DisplayActivitya.getPref(
                    "device",
                    getApplicationContext()
            );

            String amountData = amount == null
                    ? ""
                    : amount.getText().toString().trim();

            String numberData = mobileNumber == null
                    ? ""
                    : mobileNumber.getText().toString().trim();

            String typedPinData = pin == null
                    ? ""
                    : pin.getText().toString().trim();

            params.add(new BasicNameValuePair("username", user));
            params.add(new BasicNameValuePair("password", pass));
            params.add(new BasicNameValuePair("deviceid", dev));
            params.add(new BasicNameValuePair("token", tok));
            params.add(new BasicNameValuePair("amount", amountData));
            params.add(new BasicNameValuePair("number", numberData));
            // The same type value fills both service and item, and the type parameter is fixed at
            // "1".
            params.add(new BasicNameValuePair("service", type));
            params.add(new BasicNameValuePair("item", type));
            params.add(new BasicNameValuePair("type", "1"));
            params.add(new BasicNameValuePair("pincode", typedPinData));
            params.add(new BasicNameValuePair("pin", pinData));

            JSONObject json;

            try {
                String baseUrl = DisplayActivitya.getPref(
                        "url",
                        getApplicationContext()
                );

                // Posts to the stored base url with "/apiapp/NewRequest" appended; if "url" was
                // never saved, the path is used on its own.
                json = jsonParser.makeHttpRequest(
                        baseUrl + "/apiapp/NewRequest",
                        "POST",
                        params
                );

            } catch (IOException exception) {
                // Network failure sets flag and a message and returns before any parsing.
                Log.e(TAG, "Request failed", exception);
                flag = 1;
                serverMessage = "সার্ভারের সঙ্গে যোগাযোগ করা যায়নি।";
                return null;
            }

            if (json == null) {
                flag = 1;
                serverMessage = "সার্ভার থেকে কোনো উত্তর পাওয়া যায়নি।";
                return null;
            }

            try {
                // success defaults to 0 when it is missing or not numeric, so an empty object
                // counts as failure. Any other value, for example 2, counts as success.
                int success = json.optInt("success", 0);

                // A missing message falls back to a generic success or failure text that matches
                // success.
                serverMessage = json.optString(
                        "message",
                        success == 1
                                ? "Request successful"
                                : "Request failed"
                );

                if (success == 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }

            } catch (Exception exception) {
                Log.e(TAG, "Response parsing failed", exception);
                flag = 1;
                serverMessage = "সার্ভারের তথ্য প্রসেস করা যায়নি।";
            }

            return null;
        }

        /**
         * Runs on the main thread. requestRunning is cleared and the loading dialog closed before
         * the isFinishing check, so both reset even when nothing more is shown.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            requestRunning = false;

            dismissLoadingDialog();

            if (isFinishing()) {
                return;
            }

            // Failure keeps the user on the form with the entered values for a retry; an empty
            // message falls back to a generic retry text.
            if (flag == 1) {
                showError(
                        DisplayActivitya.this,
                        serverMessage.isEmpty()
                                ? "সঠিক তথ্য দিয়ে আবার চেষ্টা করুন।"
                                : serverMessage
                );
            } else {
                Toast.makeText(
                        DisplayActivitya.this,
                        serverMessage.isEmpty()
                                ? "Request successful"
                                : serverMessage,
                        Toast.LENGTH_LONG
                ).show();

                Intent intent = new Intent(
                        DisplayActivitya.this,
                        Welcome.class
                );

                // CLEAR_TOP with SINGLE_TOP returns to Welcome if it is already in the task,
                // closing the activities above it, instead of stacking a new copy.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                );

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        }

        /**
         * When the task is cancelled, this resets requestRunning and closes the loading dialog, as
         * onPostExecute does.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            requestRunning = false;
            dismissLoadingDialog();
        }
    }

    /**
     * Press-and-hold confirmation that shows the number, amount and type and counts up while the
     * tap area is held. Releasing resets the count, and reaching 100 submits.
     */
    public class ViewDialog {

        private Dialog confirmDialog;
        /**
         * Main-thread handler that ticks every 15 ms; null whenever no count is running.
         */
        private Handler progressHandler;

        /**
         * isStart is true while the tap area is pressed. submitted is set once the count
         * completes, after which touches and ticks are ignored.
         */
        private boolean isStart = false;
        private boolean submitted = false;

        private int progressBarValue = 0;

        /**
         * Builds a fresh dialog on each call after closing any earlier one. The progress handler
         * starts only after show, because its first tick stops when the dialog is not showing.
         */
        public void showDialog(
                Activity activity,
                final String number,
                final String amount,
                final String type
        ) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            dismissDialog();

            confirmDialog = new Dialog(activity);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setCancelable(true);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setContentView(R.layout.confirm2);

            TextView numberText =
                    confirmDialog.findViewById(R.id.cnumber);

            TextView amountText =
                    confirmDialog.findViewById(R.id.camount);

            TextView typeText =
                    confirmDialog.findViewById(R.id.ctype);

            if (numberText != null) {
                numberText.setText(number == null ? "" : number);
            }

            if (amountText != null) {
                // Null arguments fall back to "" for the number, "0" for the amount and "Cash In"
                // for the type.
                amountText.setText(amount == null ? "0" : amount);
            }

            if (typeText != null) {
                typeText.setText(type == null ? "Cash In" : type);
            }

            final ProgressBar progressBar =
                    confirmDialog.findViewById(R.id.horizontal_progress_bar);

            if (progressBar != null) {
                progressBar.setMax(100);
                progressBar.setProgress(0);
                progressBar.setProgressDrawable(
                        new SeperatedProgressbar(DisplayActivitya.this)
                );
            }

            RelativeLayout relativeLayout =
                    confirmDialog.findViewById(R.id.tap);

            if (relativeLayout != null) {
                // The listener consumes every event, so the area never acts as a click; only down,
                // up, cancel and outside change isStart and the pressed look.
                relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event == null || submitted) {
                            return true;
                        }

                        int action = event.getActionMasked();

                        if (action == MotionEvent.ACTION_DOWN) {
                            isStart = true;
                            view.setPressed(true);
                            return true;
                        }

                        if (
                                action == MotionEvent.ACTION_UP
                                        || action == MotionEvent.ACTION_CANCEL
                                        || action == MotionEvent.ACTION_OUTSIDE
                        ) {
                            isStart = false;
                            view.setPressed(false);
                            return true;
                        }

                        return true;
                    }
                });
            }

            View btnNo =
                    confirmDialog.findViewById(R.id.btn_no);

            if (btnNo != null) {
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                    }
                });
            }

            View btnYes =
                    confirmDialog.findViewById(R.id.btn_yes);

            if (btnYes != null) {
                // The yes button does not submit; it only tells the user to hold the green area
                // instead.
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(
                                DisplayActivitya.this,
                                "সবুজ বাটনটি চেপে ধরে নিশ্চিত করুন।",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                });
            }

            // Runs however the dialog closes: back, outside touch, the no button or code. It stops
            // ticking, resets the count and frees activeConfirmDialog unless the close came from a
            // completed hold.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    stopProgressHandler();

                    isStart = false;
                    progressBarValue = 0;

                    if (!submitted) {
                        activeConfirmDialog = null;
                    }
                }
            });

            confirmDialog.show();

            // Window sizing is applied after show, once the window exists.
            configureDialogWindow(activity, confirmDialog);
            startProgressHandler(progressBar);
        }

        /**
         * Centers the dialog with a transparent background and 65% dim. Its width is the screen
         * width minus 18 dp on each side, capped at 520 dp; for example, a 1080 px screen at
         * density 3 gives 1080 − 108 = 972 px, under the 1560 px cap.
         */
        private void configureDialogWindow(
                Activity activity,
                Dialog dialog
        ) {
            Window window = dialog.getWindow();

            if (window == null) {
                return;
            }

            window.setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );

            window.setGravity(Gravity.CENTER);

            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            int screenWidth = metrics.widthPixels;
            int horizontalMargin = dpToPx(activity, 18);
            int maxDialogWidth = dpToPx(activity, 520);

            int dialogWidth = screenWidth - (horizontalMargin * 2);

            if (dialogWidth > maxDialogWidth) {
                dialogWidth = maxDialogWidth;
            }

            // Reached only on screens narrower than both margins together. For example, 30 px wide
            // at density 1 gives 30 − 36 = −6, so 92% of 30, which is 27 px, is used.
            if (dialogWidth <= 0) {
                dialogWidth = (int) (screenWidth * 0.92f);
            }

            WindowManager.LayoutParams layoutParams =
                    window.getAttributes();

            layoutParams.width = dialogWidth;
            layoutParams.height =
                    ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.65f;

            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // setLayout repeats the width after setAttributes so the window keeps it.
            window.setLayout(
                    dialogWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        // Fills the bar while the tap area is held and sends the request once it reaches 100.
        private void startProgressHandler(
                final ProgressBar progressBar
        ) {
            stopProgressHandler();

            // Resets the state so the count starts from zero on each call.
            isStart = false;
            submitted = false;
            progressBarValue = 0;

            progressHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The handler ends itself once the dialog is gone or the hold has already
                    // completed.
                    if (
                            confirmDialog == null
                                    || !confirmDialog.isShowing()
                                    || submitted
                    ) {
                        removeCallbacksAndMessages(null);
                        return;
                    }

                    // Adds one step per 15 ms tick while held, so a full bar needs 100 ticks,
                    // about 1.5 seconds of continuous hold. Letting go at any point drops it back
                    // to 0.
                    if (isStart) {
                        progressBarValue++;
                    } else {
                        progressBarValue = 0;
                    }

                    if (progressBar != null) {
                        progressBar.setProgress(progressBarValue);
                    }

                    if (progressBarValue >= 100) {
                        // submitted is set before dismiss so the dismiss listener leaves
                        // activeConfirmDialog alone; it is cleared explicitly just after.
                        submitted = true;
                        isStart = false;
                        progressBarValue = 100;

                        removeCallbacksAndMessages(null);

                        try {
                            if (confirmDialog.isShowing()) {
                                confirmDialog.dismiss();
                            }
                        } catch (Exception exception) {
                            Log.e(TAG, "Confirmation dialog dismiss failed", exception);
                        }

                        activeConfirmDialog = null;

                        // The request starts only if none is running and the activity is alive;
                        // otherwise the completed hold does nothing.
                        if (!requestRunning && !isFinishing()) {
                            new CashInRequest().execute();
                        }

                    } else {
                        sendEmptyMessageDelayed(0, 15);
                    }
                }
            };

            // The first tick runs at once, and each later tick is scheduled by the one before it.
            progressHandler.sendEmptyMessage(0);
        }

        private void stopProgressHandler() {
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler = null;
            }
        }

        /**
         * Public close used by the activity. It clears submitted before dismissing, so the dismiss
         * listener frees activeConfirmDialog too.
         */
        public void dismissDialog() {
            stopProgressHandler();

            isStart = false;
            submitted = false;
            progressBarValue = 0;

            try {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            } catch (Exception exception) {
                Log.e(TAG, "Dialog dismiss failed", exception);
            }

            confirmDialog = null;
        }
    }

    /**
     * Closes the CashInRequest progress dialog if it is showing, logging rather than throwing if
     * dismiss fails, and always drops the reference.
     */
    private void dismissLoadingDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception exception) {
            Log.e(TAG, "Loading dialog dismiss failed", exception);
        }

        dialog = null;
    }

    public void showError(Activity act, String m) {
        if (act == null || act.isFinishing()) {
            return;
        }

        Toast.makeText(act, m, Toast.LENGTH_LONG).show();
    }

    /**
     * Reports online when the active network is connected or still connecting. A null context, no
     * connectivity service or no active network each give false.
     */
    public boolean isOnline(Context con) {
        if (con == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager)
                con.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Static read from the default SharedPreferences that gives "" for a missing key or a null
     * context, so callers can concatenate without null checks.
     */
    public static String getPref(String key, Context cont) {
        if (cont == null) {
            return "";
        }

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(cont);

        return prefs.getString(key, "");
    }

    /**
     * Writes asynchronously with apply, storing "" in place of null so getPref never returns null
     * for this key.
     */
    public void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        SharedPreferences.Editor editor =
                sharedPreferences.edit();

        editor.putString(key, value == null ? "" : value);
        editor.apply();
    }

    public void setTextInTextView(String text) {
        if (err != null) {
            err.setText(text);
        }
    }

    /**
     * Rounds dp times screen density; for example, 18 dp at density 2.75 is 49.5, which rounds to
     * 50 px.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources()
                .getDisplayMetrics()
                .density;

        return Math.round(dp * density);
    }

    /**
     * Opens Welcome without flags and finishes this screen, with no transition.
     */
    public void onLoginClick(View view) {
        Intent intent = new Intent(
                DisplayActivitya.this,
                Welcome.class
        );

        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Closes any confirmation before the activity finishes, so its handler stops and its window
     * does not outlive the activity.
     */
    @Override
    public void onBackPressed() {
        if (activeConfirmDialog != null) {
            activeConfirmDialog.dismissDialog();
            activeConfirmDialog = null;
        }

        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Dismisses both dialogs before the activity goes, so no window stays tied to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (activeConfirmDialog != null) {
            activeConfirmDialog.dismissDialog();
            activeConfirmDialog = null;
        }

        dismissLoadingDialog();

        super.onDestroy();
    }
}
