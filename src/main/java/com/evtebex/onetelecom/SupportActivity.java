/*
 * Shows a support page with a list of video tutorials fetched from a server, plus buttons that
 * open the phone dialer or a WhatsApp chat. onCreate builds the views and wires the adapter to the
 * shared videoList, then starts the Volley request. The response refills that list and may replace
 * whatsAppNumber, which the messenger button reads when it is clicked. The bottom navigation keeps
 * the inbox item checked for this page, using changingNavigationItem to ignore selection callbacks
 * while it does so. Leaving for another page, including Back and Up, starts the target with
 * reorder-to-front and finishes this activity.
 */
package com.evtebex.onetelecom;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportActivity extends AppCompatActivity {

    private static final String TAG = "SupportActivity";

    private static final String VIDEO_API_URL =
            "https://api.example/celling/support_video.php?action=api";

    private static final String HOTLINE_NUMBER = "+8809600000000";

    private RecyclerView rvVideoTutorials;
    private MaterialButton btnHotline;
    private MaterialButton btnMessenger;
    private BottomNavigationView bottomNavigationView;

    private VideoAdapter videoAdapter;

    /**
     * Passed to the adapter by reference, so parseVideoResponse changes this same list in place
     * and then notifies the adapter instead of replacing the list.
     */
    private final List<VideoModel> videoList = new ArrayList<>();

    /**
     * Default number for the messenger button; it is replaced by the last non-empty whatsapp_no in
     * a parsed server response.
     */
    private String whatsAppNumber = "8801700000000";

    /**
     * True only inside setHelplineSelected; while it is set, the bottom navigation listener
     * returns at once without opening any page.
     */
    private boolean changingNavigationItem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);

        // Zero animation resources turn off the enter transition, matching the other page switches
        // here that also pass 0, 0.
        overridePendingTransition(0, 0);

        setupSystemBars();

        initializeViews();

        setupToolbar();

        // The adapter must exist before fetchVideoData runs so the response can notify it; if the
        // list view is missing, data is still parsed but not shown.
        setupVideoList();

        setupButtons();

        setupBottomNavigation();

        fetchVideoData();
    }

    /**
     * Status Bar + Navigation Bar সবুজ রঙ হবে।
     */
    private void setupSystemBars() {
        getWindow().setStatusBarColor(Color.parseColor("#0FA958"));
        getWindow().setNavigationBarColor(Color.parseColor("#0FA958"));

        // Zero clears all system UI flags, including the light status bar flag, so status bar
        // icons are drawn light over the green colour.
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    private void initializeViews() {
        rvVideoTutorials = findViewById(R.id.rv_video_tutorials);
        btnHotline = findViewById(R.id.btn_hotline);
        btnMessenger = findViewById(R.id.btn_messenger);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_support);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    private void setupVideoList() {
        if (rvVideoTutorials == null) {
            return;
        }

        videoAdapter = new VideoAdapter(this, videoList);
        rvVideoTutorials.setAdapter(videoAdapter);
        rvVideoTutorials.setNestedScrollingEnabled(false);
    }

    private void setupButtons() {
        if (btnHotline != null) {
            btnHotline.setOnClickListener(v -> openPhoneDialer(HOTLINE_NUMBER));
        }

        if (btnMessenger != null) {
            // The lambda reads the field when clicked, not when it is set up, so a number that
            // arrives from the server later is still used.
            btnMessenger.setOnClickListener(v -> openWhatsApp(whatsAppNumber));
        }
    }

    /**
     * ডায়ালার খুলে হেল্পলাইন নম্বর দেখাবে।
     */
    private void openPhoneDialer(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            Toast.makeText(
                    this,
                    "\u09b9\u09c7\u09b2\u09cd\u09aa\u09b2\u09be\u0987\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call, so
            // no call permission is needed.
            Uri callUri = Uri.parse("tel:" + phoneNumber.trim());
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, callUri);

            startActivity(dialIntent);

        } catch (ActivityNotFoundException e) {
            // No installed app handles ACTION_DIAL, as on devices without telephony, so the user
            // gets a toast instead of a crash.
            Log.e(TAG, "No dialer application found", e);

            Toast.makeText(
                    this,
                    "\u09ab\u09cb\u09a8 \u09a1\u09be\u09df\u09be\u09b2\u09be\u09b0 \u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964",
                    Toast.LENGTH_SHORT
            ).show();

        } catch (Exception e) {
            Log.e(TAG, "Unable to open dialer: " + e.getMessage(), e);

            Toast.makeText(
                    this,
                    "\u09b9\u09c7\u09b2\u09cd\u09aa\u09b2\u09be\u0987\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\u099f\u09bf \u0996\u09cb\u09b2\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void setupBottomNavigation() {
        if (bottomNavigationView == null) {
            return;
        }

        bottomNavigationView.setLabelVisibilityMode(
                BottomNavigationView.LABEL_VISIBILITY_LABELED
        );

        bottomNavigationView.setItemHorizontalTranslationEnabled(false);

        // Marks the inbox item before the listener is attached, so this first check cannot open a
        // page.
        setHelplineSelected();

        bottomNavigationView.setOnItemSelectedListener(item -> {
            // Ignores callbacks raised while setHelplineSelected checks the inbox item; returning
            // true keeps that item selected.
            if (changingNavigationItem) {
                return true;
            }

            int itemId = item.getItemId();

            if (itemId == R.id.home) {
                openNavigationPage(Welcome.class);
                return true;

            } else if (itemId == R.id.histroy) {
                openNavigationPage(history_op.class);
                return true;

            } else if (itemId == R.id.inbox) {
                return true;

            } else if (itemId == R.id.profile) {
                openNavigationPage(Myprofile.class);
                return true;

            } else if (itemId == R.id.nav_menu) {
                openNavigationPage(Welcome.class);
                // Returning false opens the home page but leaves this menu item unselected; this
                // activity finishes either way.
                return false;
            }

            return false;
        });
    }

    private void setHelplineSelected() {
        if (bottomNavigationView == null) {
            return;
        }

        // The flag is set around setChecked so any selection callback it triggers does nothing,
        // and it is cleared right after so later taps navigate normally.
        changingNavigationItem = true;

        MenuItem helpItem = bottomNavigationView.getMenu().findItem(R.id.inbox);

        if (helpItem != null) {
            helpItem.setChecked(true);
        }

        changingNavigationItem = false;
    }

    private void openNavigationPage(Class<?> targetActivity) {
        try {
            // A request for this same page only re-marks the inbox item instead of starting
            // another copy.
            if (targetActivity == SupportActivity.class) {
                setHelplineSelected();
                return;
            }

            Intent intent = new Intent(SupportActivity.this, targetActivity);

            // Reorder-to-front brings an existing instance of the target forward rather than
            // creating another, and finish removes this page, so switching tabs does not pile up
            // activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            startActivity(intent);
            overridePendingTransition(0, 0);

            finish();

        } catch (Exception e) {
            Log.e(TAG, "Unable to open page: " + e.getMessage(), e);

            // The exception message, or a fixed fallback when it is null or blank, is shown so the
            // user sees why the page failed to open.
            String message = e.getMessage();

            if (message == null || message.trim().isEmpty()) {
                message = "\u09aa\u09c7\u099c\u099f\u09bf \u0996\u09cb\u09b2\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964";
            }

            Toast.makeText(
                    this,
                    message,
                    Toast.LENGTH_LONG
            ).show();

            // The failed tap may have moved the selection, so the inbox item is checked again to
            // match the page still showing.
            setHelplineSelected();
        }
    }

    private void fetchVideoData() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                VIDEO_API_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this on the main thread, so the parser can touch the
                        // list and the adapter directly.
                        parseVideoResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMessage = error.getMessage();

                        if (errorMessage == null || errorMessage.trim().isEmpty()) {
                            // Some Volley errors, such as timeouts, carry no message, so toString
                            // at least gives the error class for the log.
                            errorMessage = error.toString();
                        }

                        Log.e(TAG, "Volley Error: " + errorMessage);

                        Toast.makeText(
                                SupportActivity.this,
                                "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8\u0964",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
        );

        RequestQueue queue = ServerApi.queue(this);
        queue.add(stringRequest);
    }

    private void parseVideoResponse(String response) {
        try {
            // The body must be a top-level JSON array; anything else throws into the catch below
            // before clear runs, so the current list stays as it was.
            JSONArray jsonArray = new JSONArray(response);

            videoList.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject videoObj = jsonArray.getJSONObject(i);

                // optString with an empty default turns a missing field into an empty string, so
                // every array element still becomes a list item.
                String title = videoObj.optString("title", "");
                String videoLink = videoObj.optString("video_link", "");
                String thumbnail = videoObj.optString("thumbnail", "");
                String apiWhatsapp = videoObj.optString("whatsapp_no", "");

                /**
                 * WhatsApp number API থেকে পরিবর্তন করতে পারবেন।
                 */
                if (apiWhatsapp != null && !apiWhatsapp.trim().isEmpty()) {
                    // Each non-empty value overwrites the one before: with three items where only
                    // the second and third have whatsapp_no, the third one's value is kept.
                    whatsAppNumber = apiWhatsapp.trim();
                }

                videoList.add(new VideoModel(title, videoLink, thumbnail));
            }

            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Log.e(TAG, "JSON parsing error: " + e.getMessage(), e);

            Toast.makeText(
                    this,
                    "\u09ad\u09bf\u09a1\u09bf\u0993 \u09b2\u09cb\u09a1 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void openWhatsApp(String phone) {
        try {
            if (phone == null || phone.trim().isEmpty()) {
                Toast.makeText(
                        this,
                        "WhatsApp \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964",
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }

            // Keeps digits only, so a value like +88 017-00 becomes 8801700 and the link gets a
            // bare digit string.
            String cleanPhone = phone.replaceAll("[^0-9]", "");

            if (cleanPhone.isEmpty()) {
                Toast.makeText(
                        this,
                        "WhatsApp \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u09a0\u09bf\u0995 \u09a8\u09af\u09bc\u0964",
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }

            // ACTION_VIEW on this web link opens WhatsApp if it handles the link, otherwise a
            // browser; with neither available, ActivityNotFoundException is caught below.
            Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + cleanPhone);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "WhatsApp or browser not found", e);

            Toast.makeText(
                    this,
                    "WhatsApp \u09ac\u09be Browser \u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964",
                    Toast.LENGTH_SHORT
            ).show();

        } catch (Exception e) {
            Log.e(TAG, "Unable to open WhatsApp: " + e.getMessage(), e);

            Toast.makeText(
                    this,
                    "WhatsApp \u0996\u09cb\u09b2\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in setupToolbar, and it goes to the home page
        // just as Back does.
        if (item.getItemId() == android.R.id.home) {
            openHomePage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home page through openHomePage instead of popping this activity; the
        // default handling runs only if starting that page fails.
        openHomePage();
    }

    private void openHomePage() {
        try {
            Intent intent = new Intent(SupportActivity.this, Welcome.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            startActivity(intent);
            overridePendingTransition(0, 0);

            finish();

        } catch (Exception e) {
            Log.e(TAG, "Unable to open home page: " + e.getMessage(), e);

            // When the home page cannot be started, the default Back handling closes this activity
            // instead.
            super.onBackPressed();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks the inbox item each time the page comes to the front, so the bar shows this
        // page even if a tap elsewhere changed it.
        setHelplineSelected();
    }
}
