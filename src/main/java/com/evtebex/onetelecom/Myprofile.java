/*
 * Shows the signed-in account's profile in locked fields, shows the state of its NID verification
 * on a card, and offers a bottom bar to move to other pages. onCreate binds and locks the views,
 * shows the saved level, then calls loadProfileInformation. That method reads the server base,
 * token and device id from default shared preferences, posts to the reseller endpoint and hands
 * the raw reply to ProfileParseTask, which parses it off the main thread into string fields. After
 * a good parse, onPostExecute fills the fields and calls loadNidVerificationStatus, which sets
 * verificationStatus and verificationRemarks, redraws the card through updateVerificationUi and
 * closes the loading dialog. The card's click handler and onResume read those same fields, so the
 * card is only locked or unlocked correctly once a status reply has been handled.
 */
package com.evtebex.onetelecom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationBarView;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myprofile extends AppCompatActivity {

    private static final String TAG = "Myprofile";

    /**
     * Locked fields filled by displayProfileInformation; any of them may be null if the layout
     * lacks its id, and makeReadOnly and setSafeText both skip a null view.
     */
    private EditText nick;
    private EditText email;
    private EditText name;
    private EditText phone;
    private EditText birth;
    private EditText nid;
    private EditText level;

    private BottomNavigationView bottomNavigationView;

    /**
     * Parts of the verification card. updateVerificationUi checks only the card for null and then
     * uses the rest directly, so all of them must exist whenever the card does.
     */
    private MaterialCardView identityVerificationCard;
    private View verificationStatusContainer;
    private ImageView verificationStatusIcon;
    private TextView verificationTitle;
    private TextView verificationSubtitle;
    private TextView verificationBadge;
    private TextView verificationReason;
    private ImageView verificationArrow;

    /**
     * Set by loadProfileInformation from preferences, then reused by loadNidVerificationStatus and
     * checked by onResume; they stay empty until the first load reads them.
     */
    private String token = "";
    private String device = "";
    private String url = "";
    /**
     * Raw body of the profile reply, handed from the Volley callback to ProfileParseTask.
     */
    private String profileResponse;

    private JSONArray jsonArray;
    private Dialog loadingDialog;

    /**
     * Parsed profile values, written in doInBackground and read on the main thread by
     * displayProfileInformation; safeJsonValue turns missing or placeholder values into "".
     */
    private String usernameValue = "";
    private String nameValue = "";
    private String emailValue = "";
    private String phoneValue = "";
    private String birthValue = "";
    private String nidValue = "";
    private String levelValue = "";

    /**
     * Review state from the server. Any value other than PENDING, APPROVED or REJECTED, in any
     * letter case, is drawn as not verified; the default holds until a status reply arrives.
     */
    private String verificationStatus = "NOT_SUBMITTED";
    private String verificationRemarks = "";

    /**
     * True only while setProfileSelected checks the profile item, so the selection listener
     * ignores that change made in code.
     */
    private boolean changingNavigationItem = false;

    private class ProfileParseTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Used only for the failure toast in onPostExecute.
         */
        private final Context context;

        ProfileParseTask(Context context) {
            this.context = context;
        }

        /**
         * Uses only the first object of the "bmtelbd" array. An empty array, a missing key or bad
         * JSON all give false. Phone falls back from "tel" to "mobile", and level falls back to
         * the saved "level" preference; e.g. tel "null" with mobile " 12345 " gives phoneValue
         * "12345", since safeJsonValue treats "null" as empty and trims the rest.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // profileResponse is assigned on the main thread before execute(). The fields
                // written here are read in onPostExecute, and AsyncTask orders both hand-offs.
                JSONObject jsonObject = new JSONObject(profileResponse);
                // getJSONArray throws JSONException when the key is absent or not an array, which
                // ends in a false result below.
                jsonArray = jsonObject.getJSONArray("bmtelbd");

                if (jsonArray.length() == 0) {
                    return false;
                }

                JSONObject item = jsonArray.getJSONObject(0);

                usernameValue = safeJsonValue(item, "username");
                nameValue = safeJsonValue(item, "name");
                emailValue = safeJsonValue(item, "email");

                phoneValue = safeJsonValue(item, "tel");
                if (isNullValue(phoneValue)) {
                    phoneValue = safeJsonValue(item, "mobile");
                }

                birthValue = safeJsonValue(item, "birth");
                nidValue = safeJsonValue(item, "nid");

                levelValue = safeJsonValue(item, "level");
                if (isNullValue(levelValue)) {
                    // getPref gives null when nothing is saved; setSafeText later shows that as
                    // "Not available".
                    levelValue = getPref("level", getApplicationContext());
                }

                return true;

            } catch (JSONException e) {
                Log.e(TAG, "JSON parsing error", e);
                return false;
            } catch (Exception e) {
                Log.e(TAG, "Profile parsing error", e);
                return false;
            }
        }

        /**
         * On failure it closes the dialog and shows a toast. On success it leaves the dialog open,
         * because loadNidVerificationStatus closes it when its reply or error arrives.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (!success) {
                dismissLoadingDialog();
                Toast.makeText(
                        context,
                        "\u09aa\u09cd\u09b0\u09cb\u09ab\u09be\u0987\u09b2 \u09a4\u09a5\u09cd\u09af \u09b2\u09cb\u09a1 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964",
                        Toast.LENGTH_LONG
                ).show();
                return;
            }

            displayProfileInformation();
            // This call needs url, token and device, which loadProfileInformation has already set
            // at this point.
            loadNidVerificationStatus();
        }
    }

    /**
     * Order matters here: views must be bound before they are locked, wired or drawn. The saved
     * level is shown so the field is not blank while loading, and updateVerificationUi draws the
     * default not-verified card before any network reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myprofile);
        overridePendingTransition(0, 0);
        // Keeps the soft keyboard closed on entry; the fields take no typing anyway.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initializeViews();
        makeAllFieldsReadOnly();
        setupTopButtons();
        setupBottomNavigation();
        setupIdentityVerificationOption();

        String savedLevel = getPref("level", getApplicationContext());

        if (!isNullValue(savedLevel)) {
            levelValue = savedLevel;
            setSafeText(level, savedLevel);
        } else {
            setSafeText(level, "Not available");
        }

        updateVerificationUi();
        loadProfileInformation();
    }

    /**
     * findViewById returns null for an id the layout lacks; the helpers that use these views check
     * for that.
     */
    private void initializeViews() {
        nick = findViewById(R.id.nick);
        email = findViewById(R.id.email);
        name = findViewById(R.id.aname);
        phone = findViewById(R.id.phn);
        birth = findViewById(R.id.birth);
        nid = findViewById(R.id.nid);
        level = findViewById(R.id.level);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        identityVerificationCard = findViewById(R.id.identityVerificationCard);
        verificationStatusContainer = findViewById(R.id.verificationStatusContainer);
        verificationStatusIcon = findViewById(R.id.verificationStatusIcon);
        verificationTitle = findViewById(R.id.verificationTitle);
        verificationSubtitle = findViewById(R.id.verificationSubtitle);
        verificationBadge = findViewById(R.id.verificationBadge);
        verificationReason = findViewById(R.id.verificationReason);
        verificationArrow = findViewById(R.id.verificationArrow);
    }

    private void setupTopButtons() {
        View hm = findViewById(R.id.hm);

        if (hm != null) {
            // Opens the Welcome page and finishes this activity, the same path the bottom bar's
            // home item takes.
            hm.setOnClickListener(view -> openNavigationPage(Welcome.class));
        }
    }

    /**
     * Clicks do nothing while the status is PENDING or APPROVED, which matches
     * updateVerificationUi making the card non-clickable in those states. The target activity is
     * named by a string built from the package name, so if no such activity is declared,
     * startActivity throws and the catch below shows a toast instead.
     */
    private void setupIdentityVerificationOption() {
        if (identityVerificationCard == null) {
            return;
        }

        identityVerificationCard.setOnClickListener(view -> {
            if ("PENDING".equalsIgnoreCase(verificationStatus)
                    || "APPROVED".equalsIgnoreCase(verificationStatus)) {
                return;
            }

            try {
                Intent intent = new Intent();
                intent.setClassName(this, getPackageName() + ".NidPolicyActivity");

                intent.putExtra("source", "profile");
                // The username goes both into the intent and into preferences; a blank or
                // placeholder username is not stored, so an earlier saved value stays.
                intent.putExtra("extra_username", usernameValue);

                if (!isNullValue(usernameValue)) {
                    SavePreferences("username", usernameValue);
                }

                startActivity(intent);

            } catch (Exception e) {
                Log.e(TAG, "NID policy page is not available", e);

                Toast.makeText(
                        this,
                        "\u09aa\u09b0\u09bf\u099a\u09df \u09af\u09be\u099a\u09be\u0987 \u09aa\u09c7\u099c\u099f\u09bf \u0996\u09cb\u09b2\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964",
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    private void makeAllFieldsReadOnly() {
        makeReadOnly(nick);
        makeReadOnly(email);
        makeReadOnly(name);
        makeReadOnly(phone);
        makeReadOnly(birth);
        makeReadOnly(nid);
        makeReadOnly(level);
    }

    /**
     * Removing the key listener stops typing. Turning off focus, selection and long click stops
     * the cursor and the copy menu. The focus listener is a fallback: if the view still gains
     * focus, it hides the keyboard and drops focus again.
     */
    private void makeReadOnly(EditText editText) {
        if (editText == null) {
            return;
        }

        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        editText.setLongClickable(false);
        editText.setCursorVisible(false);
        editText.setTextIsSelectable(false);
        editText.setKeyListener(null);

        // Returning true consumes the long press, so no text menu opens.
        editText.setOnLongClickListener(view -> true);

        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                hideKeyboard(view);
                editText.clearFocus();
            }
        });
    }

    /**
     * Needs a view for its window token; a null view, such as no current focus in onResume, makes
     * it do nothing. Any failure is swallowed.
     */
    private void hideKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null && view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Labels always show. The profile item is checked before the listener is attached, so that
     * first check cannot trigger navigation.
     */
    private void setupBottomNavigation() {
        if (bottomNavigationView == null) {
            return;
        }

        bottomNavigationView.setLabelVisibilityMode(
                NavigationBarView.LABEL_VISIBILITY_LABELED
        );

        bottomNavigationView.setItemHorizontalTranslationEnabled(false);

        setProfileSelected();

        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Ignores selections raised by setProfileSelected itself.
                if (changingNavigationItem) {
                    return true;
                }

                int id = item.getItemId();

                // Each item except profile opens its page and finishes this activity through
                // openNavigationPage.
                if (id == R.id.home) {
                    openNavigationPage(Welcome.class);
                    return true;
                }

                if (id == R.id.histroy) {
                    openNavigationPage(history_op.class);
                    return true;
                }

                if (id == R.id.inbox) {
                    openNavigationPage(SupportActivity.class);
                    return true;
                }

                // Already on this page: returning true keeps the item highlighted without opening
                // anything.
                if (id == R.id.profile) {
                    return true;
                }

                // Opens Welcome, but returning false keeps this item from being shown as selected.
                if (id == R.id.nav_menu) {
                    openNavigationPage(Welcome.class);
                    return false;
                }

                return false;
            }
        });
    }

    /**
     * The flag is raised only while setChecked runs, so any listener call during that time is
     * ignored.
     */
    private void setProfileSelected() {
        if (bottomNavigationView == null) {
            return;
        }

        changingNavigationItem = true;

        MenuItem profileItem = bottomNavigationView.getMenu().findItem(R.id.profile);

        if (profileItem != null) {
            profileItem.setChecked(true);
        }

        changingNavigationItem = false;
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of the target forward instead of making a new
     * one. finish then removes this activity, so Back on the target does not return here. If
     * opening fails, the user stays here with the profile item checked again.
     */
    private void openNavigationPage(Class<?> target) {
        try {
            // Asking for this same page only re-highlights the profile item.
            if (target == Myprofile.class) {
                setProfileSelected();
                return;
            }

            Intent intent = new Intent(this, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();

        } catch (Exception e) {
            Log.e(TAG, "Unable to open page", e);

            Toast.makeText(
                    this,
                    "\u09aa\u09c7\u099c\u099f\u09bf \u0996\u09cb\u09b2\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964",
                    Toast.LENGTH_LONG
            ).show();

            setProfileSelected();
        }
    }

    /**
     * The dialog opened here stays up across both requests and is closed by whichever step ends
     * the chain: a missing URL, a request error, a parse failure or the status reply.
     */
    private void loadProfileInformation() {
        showLoadingDialog();

        String baseUrl = getPref("url", getApplicationContext());

        if (TextUtils.isEmpty(baseUrl)) {
            dismissLoadingDialog();

            Toast.makeText(
                    this,
                    "Server URL \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964",
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        // Strip any scheme and leading "www." so the request always goes over https
        url = baseUrl + "/apiapp/";
        url = url.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
        url = "https://" + url;

        token = getPref("token", getApplicationContext());
        device = getPref("device", getApplicationContext());

        // getPref gives null for a missing key; empty strings keep null out of the encoder and the
        // later form parameters.
        if (token == null) {
            token = "";
        }

        if (device == null) {
            device = "";
        }

        String requestUrl = url
                + "/reseller?self=yes"
                + "&token=" + URLEncoder.encode(token)
                + "&deviceid=" + URLEncoder.encode(device);

        // POST whose form body holds only goto=ok; the token and device id travel in the query
        // string. The reply arrives on the main thread, and parsing is moved to the background
        // task.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                requestUrl,
                response -> {
                    profileResponse = response;
                    new ProfileParseTask(this).execute();
                },
                error -> {
                    // A failed profile request never asks for the NID status, so the card keeps
                    // its current look.
                    dismissLoadingDialog();
                    showVolleyError(error);
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("goto", "ok");
                return params;
            }
        };

        applyRetryPolicy(stringRequest);
        RequestQueue requestQueue = ServerApi.queue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Token and device id go in the form body here, unlike the profile request. A reply with
     * success 1 supplies review_status and remarks. Any other success value, a parse failure or a
     * network error resets the state to NOT_SUBMITTED, which leaves the card clickable. Both
     * callbacks close the loading dialog; closing does nothing when none is showing, as when
     * onResume starts this call.
     */
    private void loadNidVerificationStatus() {
        String requestUrl = url + "/nid_verification_status";

        StringRequest statusRequest = new StringRequest(
                Request.Method.POST,
                requestUrl,
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);

                        // optInt falls back to 0 for a missing or non-numeric value and converts a
                        // numeric string, so {"success":"1"} also counts as success.
                        int success = object.optInt("success", 0);

                        if (success == 1) {
                            verificationStatus = object.optString(
                                    "review_status",
                                    "NOT_SUBMITTED"
                            );
                            verificationRemarks = object.optString("remarks", "");
                        } else {
                            verificationStatus = "NOT_SUBMITTED";
                            verificationRemarks = "";
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "NID status parsing error", e);
                        verificationStatus = "NOT_SUBMITTED";
                        verificationRemarks = "";
                    }

                    updateVerificationUi();
                    dismissLoadingDialog();
                },
                error -> {
                    Log.e(TAG, "NID status request failed", error);

                    verificationStatus = "NOT_SUBMITTED";
                    verificationRemarks = "";

                    updateVerificationUi();
                    dismissLoadingDialog();
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("token", token);
                params.put("deviceid", device);
                return params;
            }
        };

        applyRetryPolicy(statusRequest);

        RequestQueue queue = ServerApi.queue(this);
        queue.add(statusRequest);
    }

    /**
     * Sets a 50000 ms first timeout, one retry and a backoff multiplier of 1.0. Volley grows the
     * timeout by timeout times multiplier on each retry, so the retry gets 50000 + 50000 = 100000
     * ms. That means up to about 150 s before the error callback runs.
     */
    private void applyRetryPolicy(StringRequest stringRequest) {
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        50000,
                        1,
                        1.0f
                )
        );
    }

    /**
     * Volley errors such as timeouts can carry no message; toString then shows at least the
     * error's class.
     */
    private void showVolleyError(VolleyError error) {
        String message = error.getMessage();

        Toast.makeText(
                this,
                TextUtils.isEmpty(message) ? error.toString() : message,
                Toast.LENGTH_LONG
        ).show();
    }

    /**
     * Resets the shared parts first (reason hidden, arrow shown, card clickable), because each
     * branch changes only some views; without this a previous reason or lock would carry over.
     * PENDING and APPROVED lock the card. REJECTED keeps it clickable and may show remarks. Any
     * other value falls through to the default look at the end.
     */
    private void updateVerificationUi() {
        if (identityVerificationCard == null) {
            return;
        }

        int green = Color.parseColor("#0B7A42");
        int greenLight = Color.parseColor("#EAF8F0");
        int greenStroke = Color.parseColor("#9EDBB8");
        int amber = Color.parseColor("#B7791F");
        int amberLight = Color.parseColor("#FFF8E1");
        int amberStroke = Color.parseColor("#F4D27A");
        int red = Color.parseColor("#C62828");
        int redLight = Color.parseColor("#FDECEC");
        int redStroke = Color.parseColor("#F3A6A6");
        int grey = Color.parseColor("#6B7280");

        verificationReason.setVisibility(View.GONE);
        verificationArrow.setVisibility(View.VISIBLE);

        identityVerificationCard.setClickable(true);
        identityVerificationCard.setFocusable(true);

        if ("PENDING".equalsIgnoreCase(verificationStatus)) {
            identityVerificationCard.setCardBackgroundColor(amberLight);
            identityVerificationCard.setStrokeColor(amberStroke);

            verificationStatusContainer.setBackgroundTintList(
                    ColorStateList.valueOf(amber)
            );

            verificationStatusIcon.setImageResource(
                    android.R.drawable.ic_popup_sync
            );
            verificationStatusIcon.setColorFilter(Color.WHITE);

            verificationTitle.setText("NID Verification Under Review");
            verificationSubtitle.setText(
                    "\u0986\u09aa\u09a8\u09be\u09b0 \u09a4\u09a5\u09cd\u09af \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09be \u09b9\u099a\u09cd\u099b\u09c7\u0964 \u09b8\u09bf\u09a6\u09cd\u09a7\u09be\u09a8\u09cd\u09a4 \u09a8\u09be \u09b9\u0993\u09df\u09be \u09aa\u09b0\u09cd\u09af\u09a8\u09cd\u09a4 \u09a8\u09a4\u09c1\u09a8 \u0995\u09b0\u09c7 \u09b8\u09be\u09ac\u09ae\u09bf\u099f \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be\u0964"
            );

            verificationBadge.setText("UNDER REVIEW");
            verificationBadge.setTextColor(amber);
            verificationBadge.setBackgroundTintList(
                    ColorStateList.valueOf(amberLight)
            );

            // Hiding the arrow and disabling clicks in this branch pairs with the early return in
            // the click handler for PENDING.
            verificationArrow.setVisibility(View.GONE);

            identityVerificationCard.setClickable(false);
            identityVerificationCard.setFocusable(false);

            return;
        }

        if ("APPROVED".equalsIgnoreCase(verificationStatus)) {
            identityVerificationCard.setCardBackgroundColor(greenLight);
            identityVerificationCard.setStrokeColor(greenStroke);

            verificationStatusContainer.setBackgroundTintList(
                    ColorStateList.valueOf(green)
            );

            verificationStatusIcon.setImageResource(
                    android.R.drawable.checkbox_on_background
            );
            verificationStatusIcon.setColorFilter(Color.WHITE);

            verificationTitle.setText("NID Verification Approved");
            verificationSubtitle.setText(
                    "\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09b0\u09bf\u099a\u09df \u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09af\u09be\u099a\u09be\u0987 \u09b9\u09df\u09c7\u099b\u09c7\u0964 \u0986\u09aa\u09a8\u09be\u09b0 NID \u098f\u09ac\u0982 \u099c\u09a8\u09cd\u09ae\u09a4\u09be\u09b0\u09bf\u0996 \u09b9\u09be\u09b2\u09a8\u09be\u0997\u09be\u09a6 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964"
            );

            verificationBadge.setText("APPROVED");
            verificationBadge.setTextColor(green);
            verificationBadge.setBackgroundTintList(
                    ColorStateList.valueOf(greenLight)
            );

            verificationArrow.setVisibility(View.GONE);

            identityVerificationCard.setClickable(false);
            identityVerificationCard.setFocusable(false);

            return;
        }

        if ("REJECTED".equalsIgnoreCase(verificationStatus)) {
            identityVerificationCard.setCardBackgroundColor(redLight);
            identityVerificationCard.setStrokeColor(redStroke);

            verificationStatusContainer.setBackgroundTintList(
                    ColorStateList.valueOf(red)
            );

            verificationStatusIcon.setImageResource(
                    android.R.drawable.ic_delete
            );
            verificationStatusIcon.setColorFilter(Color.WHITE);

            verificationTitle.setText("NID Verification Rejected");
            verificationSubtitle.setText(
                    "\u09a4\u09a5\u09cd\u09af \u09b8\u0982\u09b6\u09cb\u09a7\u09a8 \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u09b8\u09be\u09ac\u09ae\u09bf\u099f \u0995\u09b0\u09a4\u09c7 \u09a8\u09bf\u099a\u09c7\u09b0 \u0995\u09be\u09b0\u09cd\u09a1\u09c7 \u099a\u09be\u09aa \u09a6\u09bf\u09a8\u0964"
            );

            verificationBadge.setText("REJECTED");
            verificationBadge.setTextColor(red);
            verificationBadge.setBackgroundTintList(
                    ColorStateList.valueOf(redLight)
            );

            // Remarks show only when not blank, "null" or "undefined"; otherwise the reason view
            // stays hidden from the reset above.
            if (!isNullValue(verificationRemarks)) {
                verificationReason.setVisibility(View.VISIBLE);
                verificationReason.setText(
                        "\u09b0\u09bf\u099c\u09c7\u0995\u09cd\u099f\u09c7\u09b0 \u0995\u09be\u09b0\u09a3: " + verificationRemarks
                );
            }

            verificationArrow.setVisibility(View.VISIBLE);
            // A color filter persists across calls, so each clickable branch sets its own arrow
            // tint: red here, green in the default branch.
            verificationArrow.setColorFilter(red);

            return;
        }

        // Default look for NOT_SUBMITTED and for any status this method does not name.
        identityVerificationCard.setCardBackgroundColor(greenLight);
        identityVerificationCard.setStrokeColor(greenStroke);

        verificationStatusContainer.setBackgroundTintList(
                ColorStateList.valueOf(green)
        );

        verificationStatusIcon.setImageResource(
                R.drawable.ic_identity_verification
        );
        verificationStatusIcon.setColorFilter(Color.WHITE);

        verificationTitle.setText("\u09aa\u09b0\u09bf\u099a\u09df \u09af\u09be\u099a\u09be\u0987 \u0993 \u09a4\u09a5\u09cd\u09af \u09b9\u09be\u09b2\u09a8\u09be\u0997\u09be\u09a6");
        verificationSubtitle.setText(
                "\u098f\u09a8\u0986\u0987\u09a1\u09bf \u0993 \u09b8\u09c7\u09b2\u09ab\u09bf\u09b0 \u09ae\u09be\u09a7\u09cd\u09af\u09ae\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09b0\u09bf\u099a\u09df \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8"
        );

        verificationBadge.setText("NOT VERIFIED");
        verificationBadge.setTextColor(grey);
        verificationBadge.setBackgroundTintList(
                ColorStateList.valueOf(Color.parseColor("#F3F4F6"))
        );

        verificationArrow.setColorFilter(green);
    }

    /**
     * Any dialog still open is closed first, so repeated calls never leave an older one on screen.
     * Since it cannot be cancelled, only dismissLoadingDialog removes it.
     */
    private void showLoadingDialog() {
        dismissLoadingDialog();

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }

        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.custom_progress);
        loadingDialog.show();
    }

    /**
     * Failures while dismissing are swallowed, e.g. when the window is already gone.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the username so other pages and later launches can read it, then locks the fields
     * again after their text is set.
     */
    private void displayProfileInformation() {
        setSafeText(nick, usernameValue);

        if (!isNullValue(usernameValue)) {
            SavePreferences("username", usernameValue);
        }

        setSafeText(name, nameValue);
        setSafeText(email, emailValue);
        setSafeText(phone, phoneValue);
        setSafeText(birth, birthValue);
        setSafeText(nid, nidValue);
        setSafeText(level, levelValue);

        makeAllFieldsReadOnly();
    }

    /**
     * A missing key, null object or blank key gives "". Placeholder text gives "" too, e.g. " null
     * " turns into "". Other values come back trimmed, and non-string JSON values come back as
     * their text, e.g. 5 becomes "5".
     */
    private String safeJsonValue(JSONObject object, String key) {
        if (object == null || TextUtils.isEmpty(key) || !object.has(key)) {
            return "";
        }

        String value = object.optString(key, "");

        if (isNullValue(value)) {
            return "";
        }

        return value.trim();
    }

    /**
     * Treats null, whitespace-only text and the words null or undefined, in any case and with
     * surrounding spaces, as having no value.
     */
    private boolean isNullValue(String value) {
        return value == null
                || value.trim().isEmpty()
                || "null".equalsIgnoreCase(value.trim())
                || "undefined".equalsIgnoreCase(value.trim());
    }

    /**
     * Placeholder or blank values show as "Not available"; real values are trimmed before display.
     */
    private void setSafeText(EditText editText, String value) {
        if (editText == null) {
            return;
        }

        editText.setText(isNullValue(value) ? "Not available" : value.trim());
    }

    /**
     * Blank keys and placeholder values are skipped, so a stored value is never replaced by an
     * empty one. apply writes in the background.
     */
    private void SavePreferences(String key, String value) {
        if (TextUtils.isEmpty(key) || isNullValue(value)) {
            return;
        }

        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putString(key, value.trim())
                .apply();
    }

    /**
     * Returns null when the key has never been saved; callers check for that.
     */
    public static String getPref(String key, Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(key, null);
    }

    /**
     * Back goes to Welcome and finishes this activity, the same path as the home item.
     */
    @Override
    public void onBackPressed() {
        openNavigationPage(Welcome.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to this page re-highlights the profile item and hides any keyboard left by
        // the previous page.
        setProfileSelected();
        hideKeyboard(getCurrentFocus());

        // url, token and device are empty until loadProfileInformation has read them from
        // preferences. The status refresh runs only when all three are set and no profile load is
        // showing its dialog, since that load asks for the status itself; e.g. when returning
        // from the policy page.
        if (!TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(device)
                && (loadingDialog == null || !loadingDialog.isShowing())) {
            loadNidVerificationStatus();
        }
    }

    /**
     * Closes the dialog before the activity's window is torn down, in case the activity ends while
     * a load is still running.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
