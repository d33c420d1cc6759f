/*
 * Shows the notification services the server offers for the logged-in device as cards, each with a
 * switch, and lets the user subscribe or unsubscribe. onCreate binds views, reads the token,
 * device and server address from default shared preferences, then POSTs for the service list, and
 * each reply rebuilds the cards. Flipping a switch opens a confirmation dialog whose confirm
 * button POSTs the change. Success reloads the whole list, while refusal, failure or an unreadable
 * reply puts the switch back. The loading flag and the progress bar, container and empty text that
 * showLoading and showEmptyMessage toggle are the state these requests share.
 */
package com.evtebex.onetelecom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.card.MaterialCardView;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationManageActivity extends AppCompatActivity {
    private static final String TAG = "NotificationManage";

    private LinearLayout serviceContainer;
    private ProgressBar pageProgress;
    private TextView emptyText;
    private ImageView backButton;

    private String token;
    private String deviceId;
    private String baseUrl;

    /**
     * True while a service-list request is in flight; loadNotificationServices returns early while
     * it is set, and both of its callbacks clear it.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manage);
        // Zero animation resources turn off the enter transition; the same call follows finish and
        // the back press.
        overridePendingTransition(0, 0);
        // Views must be bound and the session read before the list request, because its callbacks
        // write to these views and its parameters use these values.
        bindViews();
        loadSessionData();
        setupClickListeners();
        loadNotificationServices();
    }

    private void bindViews() {
        serviceContainer = findViewById(R.id.notificationServiceContainer);
        pageProgress = findViewById(R.id.notificationPageProgress);
        emptyText = findViewById(R.id.notificationEmptyText);
        backButton = findViewById(R.id.notificationBackButton);
    }

    /**
     * Reads the stored session; baseUrl stays null when no url is stored, which
     * loadNotificationServices reports as a missing session.
     */
    private void loadSessionData() {
        token = getPref("token", getApplicationContext());
        deviceId = getPref("device", getApplicationContext());
        String url = getPref("url", getApplicationContext());

        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            url = url.replaceFirst("^(?i)https?://", "");
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            baseUrl = "https://" + url + "/apiapp/";
        }
    }

    private void setupClickListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(v -> {
                finish();
                overridePendingTransition(0, 0);
            });
        }
    }

    private void loadNotificationServices() {
        if (loading) {
            return;
        }

        // This check comes before loading is set, so on this path the flag stays false and a later
        // call can still try.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            showEmptyMessage("Session information পাওয়া যায়নি। আবার লগইন করুন।");
            return;
        }

        loading = true;
        showLoading(true);

        StringRequest serviceRequest = new StringRequest(
                Request.Method.POST,
                baseUrl + "notification_services",
                response -> {
                    loading = false;
                    showLoading(false);
                    Log.d(TAG, "Service list response: " + response);

                    try {
                        JSONObject object = new JSONObject(response.trim());

                        // Success means a numeric success of 1; a true status counts only when
                        // success is absent or not a number. So {"status":true} succeeds, while
                        // {"success":0,"status":true} fails.
                        boolean isSuccess = object.optInt("success", object.optBoolean("status", false) ? 1 : 0) == 1;
                        if (!isSuccess) {
                            showEmptyMessage(object.optString("message", "Notification service load করা যায়নি।"));
                            return;
                        }

                        // The list may sit under services, data or bmtelbd, tried in that order;
                        // if none is an array, renderServices gets null and shows the empty
                        // message.
                        JSONArray services = object.optJSONArray("services");
                        if (services == null) {
                            services = object.optJSONArray("data");
                        }
                        if (services == null) {
                            services = object.optJSONArray("bmtelbd");
                        }

                        renderServices(services);
                    } catch (Exception exception) {
                        Log.e(TAG, "Service list parse failed", exception);
                        showEmptyMessage("Server response পড়া যায়নি।");
                    }
                },
                error -> {
                    loading = false;
                    showLoading(false);
                    Log.e(TAG, "Service list request failed", error);
                    showEmptyMessage("Server থেকে notification service পাওয়া যায়নি।");
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws on null values, so a missing token or device id is sent as an
                // empty string.
                Map<String, String> params = new Hashtable<>();
                params.put("token", token == null ? "" : token);
                params.put("deviceid", deviceId == null ? "" : deviceId);
                return params;
            }
        };

        // 30 second timeout with one retry, so the request can be sent twice before the error
        // callback runs.
        serviceRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        ServerApi.queue(this).add(serviceRequest);
    }

    private void renderServices(JSONArray services) {
        // Old cards are cleared first so that a reload after a subscription change replaces the
        // cards rather than appending to them.
        serviceContainer.removeAllViews();

        if (services == null || services.length() == 0) {
            showEmptyMessage("কোনো notification service পাওয়া যায়নি।");
            return;
        }

        emptyText.setVisibility(View.GONE);

        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.optJSONObject(i);
            // Entries that are not JSON objects get no card.
            if (service == null) {
                continue;
            }
            serviceContainer.addView(createServiceCard(service));
        }
    }


    /**
     * Missing fields fall back to defaults: the name to the service code, the charge to 0, and
     * status and both notification flags to 1.
     */
    private View createServiceCard(JSONObject service) {
        final String serviceCode = service.optString("service_code", "");
        final String serviceName = service.optString("service_name", serviceCode);
        final String monthlyCharge = service.optString("monthly_charge", "0");
        // Subscription is read from subscribed, falling back to is_subscribed, then to 0.
        final boolean subscribed = service.optInt("subscribed", service.optInt("is_subscribed", 0)) == 1;
        final boolean active = service.optInt("status", 1) == 1;
        final String expiryDate = service.optString("expiry_date", "");
        final int successNotification = service.optInt("success_notification", 1);
        final int cancelNotification = service.optInt("cancel_notification", 1);

        MaterialCardView card = new MaterialCardView(this);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        cardParams.setMargins(dp(14), dp(7), dp(14), dp(7));
        card.setLayoutParams(cardParams);
        card.setRadius(dp(16));
        card.setCardElevation(dp(1));
        card.setStrokeWidth(dp(1));
        card.setStrokeColor(Color.parseColor("#DDE7E2"));
        card.setCardBackgroundColor(Color.WHITE);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(15), dp(16), dp(15));

        LinearLayout topRow = new LinearLayout(this);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = new ImageView(this);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(42), dp(42));
        icon.setLayoutParams(iconParams);
        icon.setPadding(dp(9), dp(9), dp(9), dp(9));
        icon.setBackgroundResource(R.drawable.bg_notification_circle);
        icon.setImageResource(R.drawable.noticep);
        icon.setColorFilter(Color.parseColor("#0FA958"));

        LinearLayout textBox = new LinearLayout(this);
        textBox.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take all the space left between the fixed
        // 42 dp icon and the switch.
        LinearLayout.LayoutParams textBoxParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
        );
        textBoxParams.setMargins(dp(13), 0, dp(8), 0);
        textBox.setLayoutParams(textBoxParams);

        TextView titleText = new TextView(this);
        titleText.setText(serviceName);
        titleText.setTextColor(Color.parseColor("#111827"));
        titleText.setTextSize(16);
        titleText.setTypeface(titleText.getTypeface(), android.graphics.Typeface.BOLD);

        TextView chargeText = new TextView(this);
        chargeText.setText("৳ " + monthlyCharge + " / মাস");
        chargeText.setTextColor(Color.parseColor("#0B7A42"));
        chargeText.setTextSize(13);
        chargeText.setPadding(0, dp(3), 0, 0);

        textBox.addView(titleText);
        textBox.addView(chargeText);

        final Switch toggle = new Switch(this);
        // The initial state is set before the listener is attached, so setting it opens no dialog.
        toggle.setChecked(subscribed);
        // A service whose status is not 1 keeps its switch disabled, so it can't be changed from
        // this screen.
        toggle.setEnabled(active);
        toggle.setTag(serviceCode);

        topRow.addView(icon);
        topRow.addView(textBox);
        topRow.addView(toggle);

        content.addView(topRow);

        TextView descriptionText = new TextView(this);
        descriptionText.setText(buildDescription(successNotification, cancelNotification, subscribed, expiryDate));
        descriptionText.setTextColor(Color.parseColor("#6B7280"));
        descriptionText.setTextSize(12);
        descriptionText.setPadding(0, dp(12), 0, 0);
        content.addView(descriptionText);

        if (!active) {
            TextView inactiveText = new TextView(this);
            inactiveText.setText("এই সার্ভিসটি বর্তমানে বন্ধ আছে");
            inactiveText.setTextColor(Color.parseColor("#C62828"));
            inactiveText.setTextSize(12);
            inactiveText.setPadding(0, dp(8), 0, 0);
            content.addView(inactiveText);
        }

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user touches pass. Programmatic setChecked calls, such as a dialog's No
                // button or a failed request putting the switch back, also fire this listener and
                // would otherwise open another dialog.
                if (!buttonView.isPressed()) {
                    return;
                }

                if (isChecked) {
                    showSubscribeConfirmation(serviceCode, serviceName, monthlyCharge, toggle);
                } else {
                    showUnsubscribeConfirmation(serviceCode, serviceName, toggle);
                }
            }
        });

        card.addView(content);
        return card;
    }

    /**
     * The first line names which notifications the service sends: both flags 1 gives success and
     * cancel, success 1 with cancel 0 gives success only, and both off says the feature is
     * stopped. A subscribed service adds a second line, plus the expiry unless it is empty or the
     * literal text null.
     */
    private String buildDescription(int successNotification, int cancelNotification, boolean subscribed, String expiryDate) {
        StringBuilder builder = new StringBuilder();

        if (successNotification == 1 && cancelNotification == 1) {
            builder.append("সফল ও বাতিল লেনদেনের notification");
        } else if (successNotification == 1) {
            builder.append("সফল লেনদেনের notification");
        } else if (cancelNotification == 1) {
            builder.append("বাতিল লেনদেনের notification");
        } else {
            builder.append("Notification সুবিধা বর্তমানে বন্ধ");
        }

        if (subscribed) {
            builder.append("\nচালু আছে");
            if (!TextUtils.isEmpty(expiryDate) && !"null".equalsIgnoreCase(expiryDate)) {
                builder.append(" • মেয়াদ: ").append(expiryDate);
            }
        }

        return builder.toString();
    }

    private void showSubscribeConfirmation(String serviceCode, String serviceName, String monthlyCharge, Switch toggle) {
        // The dialog can't be cancelled, so the user must press a button: No turns the switch back
        // off, and confirm sends the subscribe request.
        new AlertDialog.Builder(this)
                .setTitle("সার্ভিস চালু করবেন?")
                .setMessage(serviceName + " চালু করতে মাসিক ৳" + monthlyCharge + " চার্জ কাটা হবে।")
                .setNegativeButton("না", (dialog, which) -> toggle.setChecked(false))
                .setPositiveButton("চালু করুন", (dialog, which) -> updateSubscription(serviceCode, "subscribe", toggle))
                .setCancelable(false)
                .show();
    }

    /**
     * Mirrors the subscribe dialog, except that No turns the switch back on.
     */
    private void showUnsubscribeConfirmation(String serviceCode, String serviceName, Switch toggle) {
        new AlertDialog.Builder(this)
                .setTitle("সার্ভিস বন্ধ করবেন?")
                .setMessage(serviceName + " বন্ধ করলে আর notification পাবেন না।")
                .setNegativeButton("না", (dialog, which) -> toggle.setChecked(true))
                .setPositiveButton("বন্ধ করুন", (dialog, which) -> updateSubscription(serviceCode, "unsubscribe", toggle))
                .setCancelable(false)
                .show();
    }

    /**
     * Disables the switch and shows a blocking progress dialog while the change is posted, and
     * both callbacks enable the switch again. The action picks the endpoint: subscribe goes to
     * subscribe_notification_service, anything else to unsubscribe_notification_service.
     */
    private void updateSubscription(String serviceCode, String action, Switch toggle) {
        toggle.setEnabled(false);

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("subscribe".equals(action) ? "সার্ভিস চালু হচ্ছে..." : "সার্ভিস বন্ধ হচ্ছে...");
        dialog.setCancelable(false);
        dialog.show();

        String path = "subscribe".equals(action)
                ? "subscribe_notification_service"
                : "unsubscribe_notification_service";

        StringRequest request = new StringRequest(
                Request.Method.POST,
                baseUrl + path,
                response -> {
                    dialog.dismiss();
                    toggle.setEnabled(true);
                    Log.d(TAG, "Subscription response: " + response);

                    try {
                        JSONObject object = new JSONObject(response.trim());
                        // Same success rule as the list: success equal to 1, or else a true status
                        // when success is absent.
                        int success = object.optInt("success", object.optBoolean("status", false) ? 1 : 0);
                        String message = object.optString("message", success == 1 ? "সম্পন্ন হয়েছে।" : "সম্পন্ন করা যায়নি।");

                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

                        if (success == 1) {
                            // A successful change reloads the list, so every card is rebuilt from
                            // the server's state rather than from the switch.
                            loadNotificationServices();
                        } else {
                            // Restores the state from before the user's flip: off after a failed
                            // subscribe, on after a failed unsubscribe.
                            toggle.setChecked(!"subscribe".equals(action));
                        }
                    } catch (Exception exception) {
                        Log.e(TAG, "Subscription parse failed", exception);
                        toggle.setChecked(!"subscribe".equals(action));
                        Toast.makeText(this, "Server response পড়া যায়নি।", Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    dialog.dismiss();
                    toggle.setEnabled(true);
                    toggle.setChecked(!"subscribe".equals(action));
                    Log.e(TAG, "Subscription request failed", error);
                    Toast.makeText(this, "Server connection failed.", Toast.LENGTH_LONG).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("token", token == null ? "" : token);
                params.put("deviceid", deviceId == null ? "" : deviceId);
                params.put("service_code", serviceCode);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        ServerApi.queue(this).add(request);
    }

    /**
     * Loading hides the list and the empty text and shows the progress bar. Ending it shows the
     * list but leaves the empty text as it was, so showEmptyMessage decides whether that text
     * shows.
     */
    private void showLoading(boolean show) {
        if (pageProgress != null) {
            pageProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (serviceContainer != null) {
            serviceContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if (emptyText != null && show) {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any cards and shows the message in their place; it ends loading first, so it also
     * hides the progress bar when a callback calls it.
     */
    private void showEmptyMessage(String message) {
        showLoading(false);
        if (serviceContainer != null) {
            serviceContainer.removeAllViews();
        }
        if (emptyText != null) {
            emptyText.setText(message);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest: at density 2.75,
     * dp(14) is 38.5, which rounds to 39.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Returns the string stored under the key in the default shared preferences, or null when the
     * key is absent.
     */
    public static String getPref(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Turns off the exit animation, as the back button and onCreate also do.
        overridePendingTransition(0, 0);
    }
}
