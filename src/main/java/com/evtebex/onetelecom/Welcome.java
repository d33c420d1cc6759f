/*
 * Builds the dashboard from stored preferences and wires each tile, row and bottom-navigation item
 * to its screen. The service grid is fetched once in onCreate, and the balance on every onResume.
 * Its static helpers are shared with other screens: apiBase forms the https API root, loadRows
 * turns a list endpoint's bmtelbd array into string maps, showRows puts those rows into the simple
 * list layout, and post sends a form and runs a callback on success. These requests carry the
 * token and deviceid preferences and go through ServerApi's queue. A picked profile image is
 * copied to the cache and handed to Cropm, and logging out clears the session and restarts at
 * Login.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evtebex.onetelecom.databinding.DashboardBinding;
import com.evtebex.onetelecom.databinding.FragmentSimpleListBinding;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

/**
 * The home dashboard: balance, name and level, the service grid, the slider and the links to
 * every other screen. Opened after login, and by the push notification's tap.
 */
public class Welcome extends Activity {
    // Keys of a service row, read by service_adafter.
    public static String act = "act";
    public static String Service_id = "service_id";
    public static String Service_n = "service_name";
    public static String img = "img";

    /**
     * Request code that onActivityResult checks to recognise the image picker's answer.
     */
    private static final int PICK_IMAGE = 11;

    private DashboardBinding binding;

    /** A default preference, or null when it was never set. */
    public static String getPref(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DashboardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Name and level come from preferences saved before this screen opens. A missing one gives
        // null, which setText shows as empty.
        binding.tname.setText(getPref("name", this));
        binding.lev.setText(getPref("level", this));
        binding.viewpager.setAdapter(new CustomAdapter(this,
                new Integer[]{R.drawable.fexiload, R.drawable.bkash, R.drawable.donation}, null));

        open(binding.notificationBell, NotificationListActivity.class);
        open(binding.rowNotificationManage, NotificationManageActivity.class);
        open(binding.rowTodayProfit, TodayProfitDetailsActivity.class);
        open(binding.cardTodayProfitHighlight, TodayProfitDetailsActivity.class);
        open(binding.rowCommission, OneCommissionChargeActivity.class);
        open(binding.rowOfferTerms, OfferTermsActivity.class);
        open(binding.rowAboutUs, About.class);
        open(binding.rowDeveloper, Develop.class);
        open(binding.addbalance, Payment_type.class);
        open(binding.sendmoney, Transfer.class);
        open(binding.support, SupportActivity.class);
        open(binding.noticeb, News.class);
        open(binding.help, Tricket_main_read.class);
        open(binding.myusers, Myreseller.class);
        open(binding.adduser, Addres.class);
        binding.rowLogout.setOnClickListener(v -> logout());
        binding.logout.setOnClickListener(v -> logout());
        // Opens the system content picker limited to images; the result arrives in
        // onActivityResult under PICK_IMAGE.
        binding.chpic.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));

        binding.closeSideMenuButton.setOnClickListener(v -> showSideMenu(false));
        binding.menuOverlay.setOnClickListener(v -> showSideMenu(false));
        binding.bottomNavigationView.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.histroy) {
                startActivity(new Intent(this, history_op.class));
            } else if (id == R.id.inbox) {
                startActivity(new Intent(this, SupportActivity.class));
            } else if (id == R.id.profile) {
                startActivity(new Intent(this, Myprofile.class));
            } else if (id == R.id.nav_menu) {
                showSideMenu(true);
            }
            // Only the home item is reported as selected. The other items open their screen or the
            // side menu while home stays highlighted.
            return id == R.id.home;
        });
        // Services load once per creation, whereas the balance reloads in onResume each time the
        // screen comes back.
        loadServices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return, so a balance changed on another screen shows here.
        loadBalance();
        String picture = getPref("picture", this);
        // Both profile image views load the stored picture URL and show the launcher icon until it
        // arrives. With no picture saved, they keep whatever the layout set.
        if (picture != null && !picture.isEmpty()) {
            Picasso.get().load(picture).placeholder(R.mipmap.ic_launcher).into(binding.headerProfileImage);
            Picasso.get().load(picture).placeholder(R.mipmap.ic_launcher).into(binding.ivCircularUserImage);
        }
    }

    private void open(View view, Class<?> screen) {
        view.setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }

    private void showSideMenu(boolean show) {
        // Panel and overlay always change together, so a tap on the overlay outside the panel
        // closes both.
        binding.sideMenuPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.menuOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The server's address for the API, forced to https as the other screens do. */
    static String apiBase(Context context) {
        String url = getPref("url", context);
        url = (url == null ? "" : url).replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
        return "https://" + url + "/apiapp/";
    }

    private void loadBalance() {
        binding.balanceProgress.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, apiBase(this) + "balance",
                response -> {
                    binding.balanceProgress.setVisibility(View.GONE);
                    try {
                        JSONObject json = new JSONObject(response);
                        // Only success 1 updates the display and caches the value as last_balance.
                        // Any other well-formed answer leaves the previous text in place.
                        if (json.optInt("success", 0) == 1) {
                            String value = json.optString("message", "--");
                            PreferenceManager.getDefaultSharedPreferences(this).edit()
                                    .putString("last_balance", value).apply();
                            binding.balance.setText(value + " ৳");
                        }
                    } catch (Exception e) {
                        // An unreadable response falls back to the balance cached by the last
                        // successful load.
                        binding.balance.setText(getPref("last_balance", this));
                    }
                },
                error -> {
                    binding.balanceProgress.setVisibility(View.GONE);
                    // Network errors also show the cached balance, so once one load has succeeded
                    // the card is not left blank offline.
                    binding.balance.setText(getPref("last_balance", this));
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "main");
                // String.valueOf turns a missing preference into the text "null" rather than
                // leaving the field out.
                params.put("username", String.valueOf(getPref("phone", Welcome.this)));
                params.put("password", String.valueOf(getPref("pass", Welcome.this)));
                params.put("token", String.valueOf(getPref("token", Welcome.this)));
                params.put("deviceid", String.valueOf(getPref("device", Welcome.this)));
                return params;
            }
        };
        ServerApi.queue(this).add(request);
    }

    private void loadServices() {
        loadRows(this, "services", "", (rows, message) -> {
            if (!message.isEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
            binding.atachviewx.setAdapter(new service_adafter(this, rows));
        });
    }

    /** What a list endpoint answered: its rows, and the server's message when it refused. */
    interface Rows {
        void show(ArrayList<HashMap<String, String>> rows, String message);
    }

    /**
     * GETs <url>/apiapp/<endpoint>?token=&deviceid=<query> and hands on the rows under bmtelbd,
     * every field as a string. No answer, or an unreadable one, gives no rows and a message.
     */
    static void loadRows(Activity screen, String endpoint, String query, Rows rows) {
        // Token and deviceid are URI-encoded here, but query is appended as given. A non-empty
        // query must therefore start with "&" and already be encoded.
        String url = apiBase(screen) + endpoint + "?token=" + Uri.encode(String.valueOf(getPref("token", screen)))
                + "&deviceid=" + Uri.encode(String.valueOf(getPref("device", screen))) + query;
        ServerApi.queue(screen).add(new StringRequest(Request.Method.GET, url,
                response -> {
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                    String message;
                    try {
                        JSONObject json = new JSONObject(response);
                        // message stays empty only for success 1; otherwise it holds the server's
                        // message. Rows under bmtelbd are read in either case.
                        message = json.optInt("success", 0) == 1 ? "" : json.optString("message");
                        JSONArray array = json.optJSONArray("bmtelbd");
                        // A missing bmtelbd, or one that is not an array, gives no rows without
                        // raising an error.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                // optString turns numbers and booleans into text, so every value
                                // reaches the adapters as a string.
                                map.put(key, row.optString(key));
                            }
                            list.add(map);
                        }
                    } catch (Exception e) {
                        // A failure part-way through the array keeps the rows already read, and
                        // they are passed on alongside this message.
                        message = "Invalid server response.";
                    }
                    rows.show(list, message);
                },
                error -> rows.show(new ArrayList<>(), "No network connection")));
    }

    /**
     * POSTs the form's fields with the session to <url>/apiapp/<endpoint> and shows the server's
     * message; onSuccess runs when it answers success 1.
     */
    static void post(Activity screen, String endpoint, Map<String, String> fields, Runnable onSuccess) {
        // The caller's map is changed in place to carry the session fields, and getParams returns
        // that same object.
        fields.put("token", String.valueOf(getPref("token", screen)));
        fields.put("deviceid", String.valueOf(getPref("device", screen)));
        // The URL uses the url preference exactly as stored, so the preference must already carry
        // its scheme.
        ServerApi.queue(screen).add(new StringRequest(Request.Method.POST,
                getPref("url", screen) + "/apiapp/" + endpoint,
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        // The server's message is shown whatever success says, so refusals reach
                        // the user in the server's own words.
                        Toast.makeText(screen, json.optString("message"), Toast.LENGTH_LONG).show();
                        if (json.optInt("success", 0) == 1) {
                            // Runs after the toast, and only for success 1.
                            onSuccess.run();
                        }
                    } catch (Exception e) {
                        Toast.makeText(screen, "Invalid server response.", Toast.LENGTH_LONG).show();
                    }
                },
                error -> Toast.makeText(screen, "No network connection", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                return fields;
            }
        });
    }

    /** A list screen's rows through its adapter; with none, the empty text (the server's message if it refused). */
    static void showRows(Activity screen, FragmentSimpleListBinding binding, String endpoint, String query,
                         Function<ArrayList<HashMap<String, String>>, ListAdapter> adapter) {
        loadRows(screen, endpoint, query, (rows, message) -> {
            // The spinner is hidden whatever the outcome, and an adapter is set even when there
            // are no rows.
            binding.progress.setVisibility(View.GONE);
            binding.list.setAdapter(adapter.apply(rows));
            if (rows.isEmpty()) {
                // Without a server message the layout's own empty text stays, as on a successful
                // answer with zero rows.
                if (!message.isEmpty()) {
                    binding.empty.setText(message);
                }
                binding.empty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result with no content URI.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Cropm previews a file path, so the picked image is copied into the app's cache first.
        File file = new File(getCacheDir(), "profile_pick.jpg");
        // Both streams close automatically. The fixed file name means each pick overwrites the
        // previous copy.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             FileOutputStream out = new FileOutputStream(file)) {
            Utils.CopyStream(in, out);
        } catch (Exception e) {
            Toast.makeText(this, "Image could not be read", Toast.LENGTH_SHORT).show();
            // Any read or write failure stops here, so Cropm is never opened on a failed copy.
            return;
        }
        startActivity(new Intent(this, Cropm.class).putExtra("path", file.getAbsolutePath()));
    }

    private void logout() {
        // Removes the session fields and the cached balance, leaving other keys such as phone,
        // url, device and picture in place.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove("token").remove("pass").remove("pin").remove("last_balance").apply();
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from Login cannot
        // return to the dashboard.
        startActivity(new Intent(this, Login.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
