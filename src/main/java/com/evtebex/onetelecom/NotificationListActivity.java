/*
 * Fetches the signed-in user's notifications from the server and shows them in a scrolling list,
 * and opens a detail screen when one is tapped. On creation, the stored token and device ID are
 * read from default SharedPreferences and sent as a form POST. The JSON reply is parsed into
 * NotificationItem objects in the list field, which the adapter displays. The screen switches
 * between three states: a progress bar, the list, or a text message. Every response and every
 * error ends in either showNotificationList or showEmptyMessage. The request is tagged so that
 * onDestroy can cancel it.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListActivity extends AppCompatActivity {

    private static final String TAG = "NotificationList";
    private static final String API_URL = "https://server.example/notification/notification_list.php";

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;

    private NotificationAdapter adapter;
    /**
     * Shared with the adapter built in setupRecyclerView. parseNotificationResponse clears and
     * refills it, and the adapter only redraws after showNotificationList calls
     * notifyDataSetChanged.
     */
    private final ArrayList<NotificationItem> list = new ArrayList<>();
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_list);

        // Passing 0 for both animations turns off the window transition, matching the zero
        // transitions used in finishPage and openNotificationDetails.
        overridePendingTransition(0, 0);

        initializeViews();
        setupBackButton();
        setupRecyclerView();

        // Must be set before loadNotificationsFromServer, which only enqueues when the queue
        // exists.
        requestQueue = ServerApi.queue(this);
        loadNotificationsFromServer();
    }

    private void initializeViews() {
        recyclerView = findViewById(R.id.recycler_view_notifications);
        emptyView = findViewById(R.id.text_view_empty);
        progressBar = findViewById(R.id.progress_bar);
    }

    private void setupBackButton() {
        View backButton = findViewById(R.id.back_button);

        // The layout may have no back button, so the listener is only attached when it exists. The
        // system back key still goes through onBackPressed.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishPage();
                }
            });
        }
    }

    private void setupRecyclerView() {
        // Without a RecyclerView no adapter is created, so adapter stays null and
        // showNotificationList skips its notify call.
        if (recyclerView == null) {
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Safe to declare because the list's size in the layout does not depend on how many items
        // the adapter holds.
        recyclerView.setHasFixedSize(true);

        adapter = new NotificationAdapter(this, list, new NotificationAdapter.OnNotificationClickListener() {
            @Override
            public void onClick(NotificationItem item) {
                openNotificationDetails(item);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void loadNotificationsFromServer() {
        showLoading();

        // getPref returns null when a key was never saved, and isEmpty treats that as missing.
        final String token = getPref("token", getApplicationContext());
        final String deviceId = getPref("device", getApplicationContext());

        // No request is sent in this case. showEmptyMessage replaces the spinner that showLoading
        // just showed, so the screen does not hang in the loading state.
        if (isEmpty(token) || isEmpty(deviceId)) {
            showEmptyMessage("Login তথ্য পাওয়া যায়নি। আবার Login করুন।");
            Log.e(TAG, "Saved token or device ID is missing.");
            return;
        }

        StringRequest request = new StringRequest(
                Request.Method.POST,
                API_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON, such as an HTML page sent with status 200,
                            // throws here. The catch logs the raw text and shows a message instead
                            // of crashing.
                            JSONObject jsonResponse = new JSONObject(response);
                            parseNotificationResponse(jsonResponse);
                        } catch (Exception e) {
                            Log.e(TAG, "Invalid JSON response: " + response, e);
                            showEmptyMessage("সার্ভার থেকে সঠিক তথ্য পাওয়া যায়নি।");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleNetworkError(error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these pairs as the POST body. The server reads the device ID
                // under the key deviceid, not device.
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("deviceid", deviceId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        // Sets a 30000 ms timeout with one retry. With the default backoff multiplier of 1, the
        // retry's timeout grows to 30000 + 30000 × 1 = 60000 ms, so there are at most two
        // attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // The tag lets onDestroy cancel this request. Volley does not deliver callbacks for
        // cancelled requests, so no views are touched after the activity is gone.
        request.setTag(TAG);

        // When the queue is null, the request is never sent and the progress bar stays visible.
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    private void parseNotificationResponse(JSONObject jsonObject) {
        hideLoading();
        // The list is cleared before any check, so every failure path leaves no items from an
        // earlier load.
        list.clear();

        if (jsonObject == null) {
            showEmptyMessage("সার্ভার থেকে কোনো তথ্য পাওয়া যায়নি।");
            return;
        }

        try {
            // Either success signal is accepted. For example, {"ok":false,"success":1} passes,
            // while a body with neither key counts as a failure.
            boolean requestOk = jsonObject.optBoolean("ok", false) || jsonObject.optInt("success", 0) == 1;

            if (!requestOk) {
                String message = jsonObject.optString("message", "নোটিফিকেশন লোড করা যায়নি।");
                showEmptyMessage(message);
                Log.e(TAG, "API response error: " + message);
                return;
            }

            JSONArray notificationArray = jsonObject.optJSONArray("notifications");

            // If there is no notifications array, the array under bmtelbd is used instead.
            if (notificationArray == null) {
                notificationArray = jsonObject.optJSONArray("bmtelbd");
            }

            if (notificationArray == null || notificationArray.length() == 0) {
                showEmptyMessage("এখন কোনো নোটিফিকেশন নেই।");
                return;
            }

            for (int i = 0; i < notificationArray.length(); i++) {
                // Elements that are not JSON objects are skipped. If all of them are skipped, the
                // list stays empty and the check after the loop shows the no-notifications
                // message.
                JSONObject item = notificationArray.optJSONObject(i);

                if (item == null) {
                    continue;
                }

                // Each field tries several key names in order. For example, an item with only
                // subject and created_at still gets a title and a time.
                String title = getFirstAvailableValue(item, "title", "name", "subject");
                String body = getFirstAvailableValue(item, "body", "message", "description", "details");
                // Time gets no default and may stay an empty string. Title and body fall back to
                // fixed texts below.
                String time = getFirstAvailableValue(item, "time", "created_at", "date", "notification_date", "created");

                if (isEmpty(title)) {
                    title = "Sample Mobile";
                }

                if (isEmpty(body)) {
                    body = "নতুন একটি নোটিফিকেশন এসেছে।";
                }

                NotificationItem notificationItem = new NotificationItem(title, body, time);
                list.add(notificationItem);
            }

            if (list.isEmpty()) {
                showEmptyMessage("এখন কোনো নোটিফিকেশন নেই।");
                return;
            }

            showNotificationList();
        } catch (Exception e) {
            Log.e(TAG, "Notification parsing error", e);
            showEmptyMessage("নোটিফিকেশন তথ্য প্রসেস করা যায়নি।");
        }
    }

    /**
     * Returns the trimmed value of the first key whose value isn't blank or the text null. For
     * example, {"title":"  ","name":" Offer "} with keys title then name gives "Offer". Returns ""
     * when no key matches.
     */
    private String getFirstAvailableValue(JSONObject jsonObject, String... keys) {
        if (jsonObject == null || keys == null) {
            return "";
        }

        for (String key : keys) {
            // optString also turns numbers and booleans into text, so a numeric time field is
            // returned as its digits.
            String value = jsonObject.optString(key, "");

            if (!isEmpty(value)) {
                return value.trim();
            }
        }

        return "";
    }

    private void handleNetworkError(VolleyError error) {
        hideLoading();

        String errorMessage = error != null ? error.toString() : "Unknown network error";

        // An HTTP error response can carry a JSON body. If that body has a non-blank message, it
        // is shown without the toast and the generic text.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                Log.e(TAG, "HTTP " + error.networkResponse.statusCode + ": " + responseBody);

                // A non-JSON error body throws here. It is only logged, and control falls through
                // to the generic message and toast.
                JSONObject errorJson = new JSONObject(responseBody);
                String serverMessage = errorJson.optString("message", "");

                if (!isEmpty(serverMessage)) {
                    showEmptyMessage(serverMessage);
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "Unable to parse error response", e);
            }
        }

        Log.e(TAG, errorMessage);
        showEmptyMessage("নোটিফিকেশন লোড করা যায়নি। ইন্টারনেট সংযোগ পরীক্ষা করে আবার চেষ্টা করুন।");
        Toast.makeText(this, "সার্ভারের সাথে যোগাযোগ করা যায়নি।", Toast.LENGTH_SHORT).show();
    }

    /**
     * Public and static so it can be called without an instance. It returns null when the key is
     * absent.
     */
    public static String getPref(String pref, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(pref, null);
    }

    /**
     * Hides both the list and the message so only the spinner shows while a request is in flight.
     */
    private void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Calls hideLoading itself, so callers reach the list state from any earlier state.
     */
    private void showNotificationList() {
        hideLoading();

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for every failure and for empty results. The list is hidden, so it doesn't matter
     * whether the adapter was told that list was cleared.
     */
    private void showEmptyMessage(String message) {
        hideLoading();

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            emptyView.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The detail screen receives plain string extras named title, body and time. A failure to
     * start it is caught and shown as a toast.
     */
    private void openNotificationDetails(NotificationItem item) {
        if (item == null) {
            Toast.makeText(this, "নোটিফিকেশন তথ্য পাওয়া যায়নি।", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent(NotificationListActivity.this, NotificationDetailActivity.class);
            intent.putExtra("title", item.title);
            intent.putExtra("body", item.body);
            intent.putExtra("time", item.time);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            Log.e(TAG, "Unable to open notification details", e);
            Toast.makeText(this, "নোটিফিকেশনটি খোলা যায়নি।", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Besides null and blank strings, it treats the literal text null in any case as empty. On
     * Android, optString returns that text for a JSON null.
     */
    private boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim());
    }

    /**
     * Routes the back key through finishPage so closing the screen has no exit animation.
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before super.onDestroy so their listeners are not called
        // on a destroyed activity.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }

        super.onDestroy();
    }
}
