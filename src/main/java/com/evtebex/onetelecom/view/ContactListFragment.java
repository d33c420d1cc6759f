/*
 * Lets the user pick or type a mobile number and then sends it on to the next screen. On view
 * creation it wires the search box, contact list and go button, starts a background fetch of
 * earlier-used numbers for the box's drop-down, and loads device contacts once READ_CONTACTS is
 * granted. Typing filters the contact adapter and refreshes the header count, while tapping a
 * contact copies its normalized number into the box. The go button normalizes the text and,
 * depending on the "type" and "drive" extras, opens DisplayActivitya or PinActivity, or first
 * looks up the operator from the number's first three digits and then opens DisplayActivity.
 * Extras from the host activity's intent are kept in fields and forwarded on each route.
 */
package com.evtebex.onetelecom.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtebex.onetelecom.DisplayActivity;
import com.evtebex.onetelecom.DisplayActivitya;
import com.evtebex.onetelecom.JSONfunctions;
import com.evtebex.onetelecom.PinActivity;
import com.evtebex.onetelecom.R;
import com.evtebex.onetelecom.databinding.FragmentContactListBinding;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the search box's click listener and as the adapter's contact-click callback.
 */
public class ContactListFragment extends Fragment implements View.OnClickListener,
        ContactListAdapter.OnContactClickListener {

    private static final String TAG = "ContactListFragment";
    /**
     * onRequestPermissionsResult ignores any result that does not carry this code.
     */
    private static final int REQUEST_CONTACT_PERMISSION = 1201;

    private FragmentContactListBinding binding;
    private View v;

    private AutoCompleteTextView etSearch;
    private RecyclerView rvContacts;
    private TextView tvContactsHeader;

    private ContactListAdapter contactListAdapter;
    /**
     * The adapter receives this same list at construction, and loadPhoneContacts clears and
     * refills it before calling setContacts.
     */
    private final List<ContactListAdapter.ContactItem> phoneContacts = new ArrayList<>();
    /**
     * Filled on the background thread by DownloadSavedNumbers without duplicates, and used as the
     * backing list of the drop-down adapter built in its onPostExecute.
     */
    private final List<String> savedNumbers = new ArrayList<>();

    private boolean isSearch = false;
    private String number;
    private ArrayList<HashMap<String, String>> arraylist;
    private JSONObject operatorResponse;
    private JSONArray jsonarray;
    private JSONObject jsonobject;
    private Dialog dialog;

    /**
     * These start as empty strings so that every putExtra call below gets a non-null value even
     * when the host intent lacks the extras; GetOperator later overwrites operatorCode and
     * operatorName.
     */
    private String operatorCode = "";
    private String operatorName = "";
    private String type = "";
    private String type2 = "";
    private String type3 = "";
    /**
     * The host activity's intent is kept so that processEnteredNumber and copyExtra can check its
     * extras at click time; it stays null when no activity is attached.
     */
    private Intent intent;

    public ContactListFragment() {
    }

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentContactListBinding.inflate(inflater, container, false);
        v = binding.getRoot();

        // Must run first, because the setup methods below return early when the view fields they
        // use are null.
        initializeViews(v);
        readIntentData();
        setupToolbar();
        setupRecyclerView();
        setupSearch();
        setupGoButton();

        // The saved-number fetch runs on its own, independently of the permission check, which
        // either loads contacts on this thread at once or asks for the permission.
        new DownloadSavedNumbers().execute();
        checkContactPermission();

        return v;
    }

    private void initializeViews(View root) {
        etSearch = root.findViewById(R.id.et_search);
        rvContacts = root.findViewById(R.id.contacts_list);
        tvContactsHeader = root.findViewById(R.id.contacts_header);
    }

    private void readIntentData() {
        // With no activity, every extra field keeps its empty default.
        if (getActivity() == null) return;

        intent = getActivity().getIntent();
        if (intent == null) return;

        type = getStringExtra(intent, "type");
        type2 = getStringExtra(intent, "type2");
        type3 = getStringExtra(intent, "type3");
        operatorCode = getStringExtra(intent, "opt");
        operatorName = getStringExtra(intent, "opt2");
    }

    @NonNull
    private String getStringExtra(Intent sourceIntent, String key) {
        // Returns "" for a missing extra or a null value, so callers never hold null.
        if (sourceIntent == null || !sourceIntent.hasExtra(key)) return "";
        String value = sourceIntent.getStringExtra(key);
        return value == null ? "" : value;
    }

    private void setupToolbar() {
        if (binding == null || binding.toolbar == null) return;

        // Navigation closes the whole host activity with no transition animation.
        binding.toolbar.setNavigationOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    private void setupRecyclerView() {
        if (rvContacts == null) return;

        rvContacts.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvContacts.setHasFixedSize(true);

        // The adapter is given the shared phoneContacts list, so later refills of that list are
        // what it displays.
        contactListAdapter = new ContactListAdapter(phoneContacts, this);
        rvContacts.setAdapter(contactListAdapter);
    }

    private void setupSearch() {
        if (etSearch == null) return;

        // A threshold of 1 lets the saved-number drop-down appear after a single typed character.
        etSearch.setThreshold(1);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change filters the list with the raw text. The header check trims that
                // text, so input made only of spaces still gets the unfiltered label.
                isSearch = s != null && s.length() > 0;
                if (contactListAdapter != null) {
                    contactListAdapter.filter(s == null ? "" : s.toString());
                }
                updateContactHeader(s != null ? s.toString() : "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etSearch.setOnClickListener(this);
    }

    private void setupGoButton() {
        if (v == null) return;
        ImageButton goButton = v.findViewById(R.id.go);
        if (goButton == null) return;

        goButton.setOnClickListener(view -> processEnteredNumber());
    }

    /**
     * Worked example: "+880 1712-345678" becomes "+8801712345678" after stripping everything
     * except digits and plus signs, then "01712345678" after the "+88" prefix is removed, and its
     * 11 characters pass the length check.
     */
    private void processEnteredNumber() {
        if (etSearch == null) return;

        String mobile = normalizePhoneNumber(etSearch.getText().toString().trim());
        // Input shorter than 10 digits after normalization shows a toast and navigates nowhere.
        if (mobile.length() < 10) {
            Toast.makeText(requireContext(), "\u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8 \u0985\u09a5\u09ac\u09be \u0995\u09a8\u09cd\u099f\u09cd\u09af\u09be\u0995\u09cd\u099f \u09a5\u09c7\u0995\u09c7 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_LONG).show();
            return;
        }

        // The normalized form is written back so the field shows exactly what is sent on. The
        // cursor moves to the end.
        etSearch.setText(mobile);
        etSearch.setSelection(mobile.length());

        // Any type other than "rc", compared without regard to case and including the empty
        // default, goes straight to DisplayActivitya without an operator lookup.
        if (!"rc".equalsIgnoreCase(type)) {
            openDisplayActivityA(mobile);
            return;
        }

        // With type "rc", the mere presence of a "drive" extra, whatever its value, routes to the
        // PIN screen; otherwise the operator is looked up first.
        if (intent != null && intent.hasExtra("drive")) {
            openPinActivity(mobile);
        } else {
            new GetOperator(mobile).execute();
        }
    }

    /**
     * Forwards the stored fields. The operator values are whatever the host intent supplied, or
     * the values left by an earlier GetOperator run.
     */
    private void openDisplayActivityA(String mobile) {
        try {
            Intent nextIntent = new Intent(requireContext(), DisplayActivitya.class);
            nextIntent.putExtra("opt", operatorCode);
            nextIntent.putExtra("opt2", operatorName);
            nextIntent.putExtra("type", type);
            nextIntent.putExtra("number", mobile);
            nextIntent.putExtra("type3", type3);
            nextIntent.putExtra("type2", type2);
            startActivity(nextIntent);

            if (getActivity() != null) {
                getActivity().overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "DisplayActivitya open failed", e);
            Toast.makeText(requireContext(), "\u09aa\u09b0\u09ac\u09b0\u09cd\u09a4\u09c0 \u09aa\u09c7\u099c\u099f\u09bf \u0996\u09cb\u09b2\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards only the host extras that exist, under the same keys, while "number" always carries
     * the normalized input.
     */
    private void openPinActivity(String mobile) {
        try {
            Intent nextIntent = new Intent(requireContext(), PinActivity.class);
            copyExtra(nextIntent, "opt");
            copyExtra(nextIntent, "opt2");
            copyExtra(nextIntent, "type");
            copyExtra(nextIntent, "drive");
            nextIntent.putExtra("number", mobile);
            copyExtra(nextIntent, "type3");
            copyExtra(nextIntent, "type2");
            copyExtra(nextIntent, "id");
            copyExtra(nextIntent, "paid");
            copyExtra(nextIntent, "amount");
            copyExtra(nextIntent, "pkg");
            copyExtra(nextIntent, "rol");
            startActivity(nextIntent);

            if (getActivity() != null) {
                getActivity().overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "PinActivity open failed", e);
            Toast.makeText(requireContext(), "\u09aa\u09b0\u09ac\u09b0\u09cd\u09a4\u09c0 \u09aa\u09c7\u099c\u099f\u09bf \u0996\u09cb\u09b2\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The value is read through getStringExtra, so an extra stored under this key as a non-string
     * arrives as "".
     */
    private void copyExtra(Intent nextIntent, String key) {
        if (nextIntent == null || intent == null || !intent.hasExtra(key)) return;
        nextIntent.putExtra(key, getStringExtra(intent, key));
    }

    private void checkContactPermission() {
        if (!isAdded()) return;

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            loadPhoneContacts();
        } else {
            // Using the fragment's own requestPermissions makes the result come back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACT_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CONTACT_PERMISSION) return;

        // Only one permission is requested, so only the first result is checked. An empty result
        // array, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhoneContacts();
        } else {
            // On denial the header shows a message and a toast appears, but manual entry through
            // the search box still works.
            if (tvContactsHeader != null) {
                tvContactsHeader.setText("\u0995\u09a8\u09cd\u099f\u09cd\u09af\u09be\u0995\u09cd\u099f \u09a6\u09c7\u0996\u09be\u09a4\u09c7 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09aa\u09cd\u09b0\u09df\u09cb\u099c\u09a8");
            }
            Toast.makeText(requireContext(),
                    "\u0995\u09a8\u09cd\u099f\u09cd\u09af\u09be\u0995\u09cd\u099f \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a8\u09be \u09a6\u09bf\u09b2\u09c7\u0993 \u0986\u09aa\u09a8\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b2\u09bf\u0996\u09c7 \u099a\u09be\u09b2\u09bf\u09df\u09c7 \u09af\u09c7\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8\u0964",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Permission is checked again here because this method is also reached from the permission
     * callback. The query runs on the calling thread and reads the name and number of every phone
     * row, sorted by name without regard to case.
     */
    private void loadPhoneContacts() {
        if (!isAdded()) return;
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        phoneContacts.clear();
        // Holds the name/number keys already added, so that dedupe checks take constant time.
        Set<String> uniqueContacts = new LinkedHashSet<>();

        Cursor cursor = null;
        try {
            ContentResolver contentResolver = requireContext().getContentResolver();
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC";
            cursor = contentResolver.query(uri, projection, null, null, sortOrder);

            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                while (cursor.moveToNext()) {
                    // getColumnIndex returns -1 for an absent column, and that case is treated as
                    // an empty value.
                    String name = nameIndex >= 0 ? cursor.getString(nameIndex) : "";
                    String rawNumber = numberIndex >= 0 ? cursor.getString(numberIndex) : "";
                    if (name == null) name = "";
                    name = name.trim();
                    String normalizedNumber = normalizePhoneNumber(rawNumber);

                    // Rows whose number is empty after normalization, such as those with no
                    // digits, are dropped.
                    if (TextUtils.isEmpty(normalizedNumber)) continue;

                    // The placeholder is set before the dedupe key is built, so unnamed rows
                    // sharing a number collapse into one entry.
                    if (TextUtils.isEmpty(name)) {
                        name = "\u09a8\u09be\u09ae \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4 \u09a8\u09c7\u0987";
                    }

                    // Skip duplicate name/number pairs
                    String key = name.toLowerCase(Locale.getDefault()) + "|" + normalizedNumber;
                    // The name is lowercased with the default locale, so "Ana" and "ANA" with the
                    // same number count as one entry. Because the rows are sorted, the first row
                    // seen is the one kept; the same name with different numbers stays as separate
                    // entries.
                    if (uniqueContacts.add(key)) {
                        phoneContacts.add(new ContactListAdapter.ContactItem(name, normalizedNumber));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Contact loading failed", e);
            Toast.makeText(requireContext(), "\u09ab\u09cb\u09a8\u09c7\u09b0 \u0995\u09a8\u09cd\u099f\u09cd\u09af\u09be\u0995\u09cd\u099f \u09b2\u09cb\u09a1 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964", Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The header gets an empty keyword so that it shows the total, unfiltered count.
        if (contactListAdapter != null) {
            contactListAdapter.setContacts(phoneContacts);
        }
        updateContactHeader("");
    }

    @Override
    public void onContactClick(ContactListAdapter.ContactItem item) {
        // Fills the search box but navigates nowhere. setText fires the text watcher, which
        // filters the list down to that number.
        if (item == null || etSearch == null) return;

        String mobile = normalizePhoneNumber(item.getNumber());
        etSearch.setText(mobile);
        etSearch.setSelection(mobile.length());
        // Writing text can pop up the saved-number drop-down, so it is closed right away.
        etSearch.dismissDropDown();

        Toast.makeText(requireContext(),
                item.getName() + " \u098f\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The count comes from the adapter's visible items after filtering. An empty or blank keyword
     * picks one label and any other text picks the second, each followed by the count in
     * parentheses.
     */
    private void updateContactHeader(String keyword) {
        if (tvContactsHeader == null) return;
        if (contactListAdapter == null) {
            tvContactsHeader.setText("\u09b8\u09ac \u0995\u09a8\u09cd\u099f\u09cd\u09af\u09be\u0995\u09cd\u099f");
            return;
        }

        int count = contactListAdapter.getVisibleItemCount();
        if (TextUtils.isEmpty(keyword == null ? "" : keyword.trim())) {
            tvContactsHeader.setText("\u09b8\u09ac \u0995\u09a8\u09cd\u099f\u09cd\u09af\u09be\u0995\u09cd\u099f (" + count + ")");
        } else {
            tvContactsHeader.setText("\u09b8\u09be\u09b0\u09cd\u099a \u09ab\u09b2\u09be\u09ab\u09b2 (" + count + ")");
        }
    }

    /**
     * Strips everything except digits and '+', then removes a leading country code: "+88" always,
     * and a bare "88" only when the string is longer than 11 characters. For example
     * "8801712345678" (13 characters) becomes "01712345678", while "88123" is left as is. Any
     * remaining '+' signs are removed at the end, and null gives "".
     */
    private String normalizePhoneNumber(String rawNumber) {
        if (rawNumber == null) return "";
        String number = rawNumber.replaceAll("[^0-9+]", "");

        if (number.startsWith("+88")) {
            number = number.substring(3);
        } else if (number.startsWith("88") && number.length() > 11) {
            number = number.substring(2);
        }

        return number.replace("+", "");
    }

    /**
     * Returns false when the context, the service or the active network is missing; a network that
     * is still connecting counts as online.
     */
    public boolean isOnline(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the search box set the flag.
        if (view != null && view.getId() == R.id.et_search) {
            isSearch = true;
        }
    }

    private void closeSearch() {
        if (isSearch) {
            isSearch = false;
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached and the view fields are nulled. Tasks that finish later then
        // find etSearch null and skip their UI updates.
        closeSearch();
        if (rvContacts != null) {
            rvContacts.setAdapter(null);
        }
        binding = null;
        v = null;
        etSearch = null;
        rvContacts = null;
        tvContactsHeader = null;
        super.onDestroyView();
    }

    /**
     * Fetches earlier-used numbers for the drop-down, using the token, device id and base URL from
     * preferences. The query values are URL-encoded as UTF-8.
     */
    private class DownloadSavedNumbers extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // When detached or offline the task does nothing, and savedNumbers keeps its earlier
            // contents.
            if (!isAdded() || !isOnline(requireContext())) {
                return null;
            }

            try {
                String token = DisplayActivitya.getPref("token", requireContext());
                String deviceId = DisplayActivitya.getPref("device", requireContext());
                String baseUrl = DisplayActivitya.getPref("url", requireContext());
                if (TextUtils.isEmpty(baseUrl)) return null;
                arraylist = new ArrayList<>();

                JSONObject responseJson = JSONfunctions.getJSONfromURL(
                        baseUrl + "/apiapp/relnumber?"
                                + "token=" + URLEncoder.encode(token, "UTF-8")
                                + "&deviceid=" + URLEncoder.encode(deviceId, "UTF-8"));

                if (responseJson == null) return null;

                // A missing array ends the task before savedNumbers is cleared, so a failed fetch
                // keeps the previous numbers.
                JSONArray relArray = responseJson.optJSONArray("bmtelbd");
                if (relArray == null) return null;

                savedNumbers.clear();
                for (int i = 0; i < relArray.length(); i++) {
                    JSONObject object = relArray.optJSONObject(i);
                    if (object == null) continue;
                    // An entry is kept when the top-level "success" is 1, or when its own
                    // "success" is 1. If the entry has no such field it falls back to the
                    // top-level value. For example: top-level 0 with entry 1 is kept; top-level 0
                    // with the entry field missing is skipped.
                    if (object.optInt("success", responseJson.optInt("success", 0)) != 1
                            && responseJson.optInt("success", 0) != 1) {
                        continue;
                    }

                    // Numbers are normalized as contacts are, and duplicates are caught with a
                    // linear contains check that keeps first-seen order.
                    String number = normalizePhoneNumber(object.optString("number", ""));
                    if (!TextUtils.isEmpty(number) && !savedNumbers.contains(number)) {
                        savedNumbers.add(number);
                    }
                }
            } catch (Exception e) {
                // On an exception, entries added before the failure remain in savedNumbers.
                Log.e(TAG, "Saved number loading failed", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Does nothing if the view was destroyed in the meantime. The adapter wraps the shared
            // savedNumbers list.
            if (!isAdded() || etSearch == null) return;

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    savedNumbers);
            etSearch.setAdapter(adapter);
        }
    }

    /**
     * Shows a blocking progress dialog, looks up the operator for the number's first three
     * characters, stores the result in the fragment's operator fields, and then opens
     * DisplayActivity.
     */
    private class GetOperator extends AsyncTask<Void, Void, Boolean> {

        private final String selectedMobile;

        private GetOperator(String selectedMobile) {
            this.selectedMobile = selectedMobile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isAdded()) return;

            // The dialog is kept in a field so that onPostExecute can dismiss it. It cannot be
            // cancelled by the user.
            dialog = new Dialog(requireActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();

            // When offline the dialog closes at once. doInBackground also returns false in that
            // case, so onPostExecute then shows its not-found toast as well.
            if (!isOnline(requireContext())) {
                dialog.dismiss();
                Toast.makeText(requireContext(), "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u09a8\u09c7\u0987\u0964", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (!isAdded() || !isOnline(requireContext())) {
                return false;
            }

            try {
                String baseUrl = DisplayActivitya.getPref("url", requireContext());
                if (TextUtils.isEmpty(baseUrl)) return false;

                // For "01712345678" the prefix is "017". A string of three characters or fewer is
                // sent whole, though the caller has already required at least 10.
                String operatorPrefix = selectedMobile.length() > 3
                        ? selectedMobile.substring(0, 3)
                        : selectedMobile;

                operatorResponse = JSONfunctions.getJSONfromURL(
                        baseUrl + "/apiapp/oparetorList?"
                                + "three=" + URLEncoder.encode(operatorPrefix, "UTF-8"));

                if (operatorResponse == null) return false;
                // Only the first element of the array is used; an absent or empty array counts as
                // not found.
                jsonarray = operatorResponse.optJSONArray("bmtelbd");
                if (jsonarray == null || jsonarray.length() == 0) return false;

                jsonobject = jsonarray.getJSONObject(0);
                // These assignments overwrite the fragment's fields, so a later
                // openDisplayActivityA call forwards these values too.
                operatorName = jsonobject.optString("opname", "");
                operatorCode = jsonobject.optString("pcode", "");
                // Success depends on a non-empty "pcode". The "opname" value may be empty.
                return !TextUtils.isEmpty(operatorCode);
            } catch (Exception e) {
                Log.e(TAG, "Operator detection failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean operatorFound) {
            super.onPostExecute(operatorFound);
            // The dialog is closed before the isAdded check, so it closes even when the fragment
            // has since been detached.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (!isAdded()) return;

            if (!operatorFound) {
                Toast.makeText(requireContext(), "\u098f\u0987 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7\u09b0 \u0985\u09aa\u09be\u09b0\u09c7\u099f\u09b0 \u09b6\u09a8\u09be\u0995\u09cd\u09a4 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                // Forwards the looked-up operator along with the stored extras and the selected
                // number.
                Intent nextIntent = new Intent(requireContext(), DisplayActivity.class);
                nextIntent.putExtra("opt", operatorCode);
                nextIntent.putExtra("opt2", operatorName);
                nextIntent.putExtra("type", type);
                nextIntent.putExtra("number", selectedMobile);
                nextIntent.putExtra("type3", type3);
                nextIntent.putExtra("type2", type2);
                startActivity(nextIntent);

                if (getActivity() != null) {
                    getActivity().overridePendingTransition(0, 0);
                }
            } catch (Exception e) {
                Log.e(TAG, "DisplayActivity open failed", e);
                Toast.makeText(requireContext(), "\u09aa\u09b0\u09ac\u09b0\u09cd\u09a4\u09c0 \u09aa\u09c7\u099c\u099f\u09bf \u0996\u09cb\u09b2\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964", Toast.LENGTH_LONG).show();
            }
        }
    }
}
