/*
 * Renders a bill-payment form whose input fields come from a server-supplied schema, then
 * validates, confirms and submits the bill. onCreate reads provider extras from the intent, binds
 * views, and fetches the schema; parseSchemaResponse stores provider limits and pricing and builds
 * one text field or month spinner per schema entry into generatedFields. updateSummary and
 * validateAndConfirm both read the entry keyed "amount" and apply the same charge and commission
 * arithmetic, so the on-screen summary and the confirm dialog agree. submitBillToServer posts
 * every generated field as JSON together with the PIN, and parseSubmitResponse picks the success
 * or error dialog.
 */
package com.evtebex.onetelecom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicBillActivity extends Activity {

    private static final String TAG = "DynamicBillActivity";

    /**
     * Parent that buildFieldsFromSchema empties and refills with one inflated row per schema
     * field.
     */
    private LinearLayout dynamicFieldsContainer;
    private TextInputEditText pinInput;

    private TextView providerNameView;
    private TextView providerTypeView;

    private TextView billAmountValue;
    private TextView chargeValue;
    private TextView commissionValue;
    private TextView totalValue;

    private Button submitButton;
    private ImageView providerIconView;

    private Dialog loadingDialog;

    /**
     * Provider values start from intent extras and may be overwritten by the schema's provider
     * object.
     */
    private String providerId = "";
    private String providerName = "";
    private String providerType = "";
    private String providerLogo = "";

    /**
     * Token, device and baseApiUrl are filled by loadBillSchemaFromApi and reused unchanged by
     * submitBillToServer, which refuses to post if any of them is empty.
     */
    private String token = "";
    private String device = "";
    private String baseApiUrl = "";

    /**
     * Interpreted by calculateRate according to chargeType and commissionType: a flat amount, or a
     * percentage of the bill when the type is percent or percentage.
     */
    private double serviceCharge = 0;
    private double commission = 0;

    /**
     * Bounds checked in validateAndConfirm; the schema can replace them, and a maxAmount of zero
     * or less turns off the upper check.
     */
    private double minAmount = 1;
    private double maxAmount = 50000;

    private String chargeType = "fixed";
    private String commissionType = "fixed";
    private String accountLevel = "";

    /**
     * Set while a submit request is in flight so a second tap cannot queue a duplicate POST; both
     * Volley callbacks reset it.
     */
    private boolean isSubmitting = false;

    /**
     * Keyed by schema field key in insertion order, so validation, confirm rows and the submitted
     * JSON all follow the schema's order; the value is either a TextInputEditText or a Spinner
     * tagged with its FieldRule.
     */
    private final Map<String, View> generatedFields = new LinkedHashMap<>();

    /**
     * Validation limits attached to each generated view as its tag; label is used in error
     * messages and confirm rows, and a maxLength of zero or less disables the length cap.
     */
    private static class FieldRule {
        final String key;
        final String label;
        final boolean required;
        final int minLength;
        final int maxLength;

        FieldRule(String key, String label, boolean required, int minLength, int maxLength) {
            this.key = key;
            this.label = label;
            this.required = required;
            this.minLength = minLength;
            this.maxLength = maxLength;
        }
    }

    /**
     * Views must be bound before the header and preview use them, and the schema request runs last
     * because its callbacks write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_bill);

        // safe turns missing extras into empty strings, so later isEmpty checks never meet null.
        providerId = safe(getIntent().getStringExtra("provider_id"));
        providerName = safe(getIntent().getStringExtra("provider_name"));
        providerType = safe(getIntent().getStringExtra("provider_type"));
        providerLogo = safe(getIntent().getStringExtra("provider_logo"));

        bindViews();
        setupHeader();
        showProviderPreview();
        loadBillSchemaFromApi();
    }

    /**
     * The submit button starts disabled and is enabled only after a schema yields at least one
     * field.
     */
    private void bindViews() {
        dynamicFieldsContainer = findViewById(R.id.dynamicFieldsContainer);
        pinInput = findViewById(R.id.pinInput);

        providerNameView = findViewById(R.id.providerName);
        providerTypeView = findViewById(R.id.providerType);

        billAmountValue = findViewById(R.id.billAmountValue);
        chargeValue = findViewById(R.id.chargeValue);
        commissionValue = findViewById(R.id.commissionValue);
        totalValue = findViewById(R.id.totalValue);

        submitButton = findViewById(R.id.submitBill);
        providerIconView = findViewById(R.id.providerIcon);

        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> validateAndConfirm());
    }

    private void setupHeader() {
        View btnBack = findViewById(R.id.btnBack);

        CircleImageView btnLogo = findViewById(R.id.btnLogo);

        btnBack.setOnClickListener(v -> finish());

        // Starts the Welcome screen on top without finishing this one, so Back returns here.
        btnLogo.setOnClickListener(v -> {
            startActivity(new Intent(this, Welcome.class));
        });
    }

    /**
     * Shows fallback titles until the schema response supplies real provider data.
     */
    private void showProviderPreview() {
        providerNameView.setText(providerName.isEmpty() ? "Bill Provider" : providerName);
        providerTypeView.setText(providerType.isEmpty() ? "Pay Bill" : providerType);

        loadProviderLogo(providerLogo);
    }

    /* ================= LOAD SCHEMA ================= */

    private void loadBillSchemaFromApi() {
        // Without a provider id there is no schema to request, so the form stays disabled.
        if (providerId.isEmpty()) {
            showFatalMessage("Provider ID পাওয়া যায়নি।");
            return;
        }

        // Login values come from default shared preferences; getPref returns an empty string for a
        // missing key, which the next check catches.
        token = getPref("token", getApplicationContext());
        device = getPref("device", getApplicationContext());

        String url = getPref("url", getApplicationContext());

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token) || TextUtils.isEmpty(device)) {
            showFatalMessage("Login অথবা server information পাওয়া যায়নি।");
            return;
        }

        // Normalize the stored host into an https base URL ending with "/apiapp/"
        baseApiUrl = url + "/apiapp/";
        baseApiUrl = baseApiUrl.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
        baseApiUrl = "https://" + baseApiUrl;
        baseApiUrl = baseApiUrl.replaceAll("(?<!:)//+", "/");

        // Guarantees endpoint names can be appended directly, as "billpaySchema" and
        // "billpaySubmit" are.
        if (!baseApiUrl.endsWith("/")) {
            baseApiUrl += "/";
        }

        String requestUrl;

        try {
            // Each query value is URL-encoded so tokens or ids with reserved characters do not
            // break the query string; the UTF-8 charset name makes the checked exception
            // unreachable in practice.
            requestUrl =
                    baseApiUrl + "billpaySchema?" +
                            "token=" + URLEncoder.encode(token, "UTF-8") +
                            "&deviceid=" + URLEncoder.encode(device, "UTF-8") +
                            "&provider_id=" + URLEncoder.encode(providerId, "UTF-8");
        } catch (Exception e) {
            showFatalMessage("Request URL তৈরি করা যায়নি।");
            return;
        }

        showLoadingDialog();

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                requestUrl,
                response -> {
                    dismissLoadingDialog();
                    parseSchemaResponse(response);
                },
                error -> {
                    dismissLoadingDialog();

                    Log.e(TAG, "Schema request failed", error);

                    showFatalMessage(getVolleyMessage(error));
                }
        );

        // 50-second timeout with one retry, which is acceptable for this read-only GET; the submit
        // request uses zero retries instead.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));

        RequestQueue requestQueue = ServerApi.queue(this);
        requestQueue.add(stringRequest);
    }

    /* ================= PARSE SCHEMA ================= */

    private void parseSchemaResponse(String response) {
        try {
            JSONObject root = new JSONObject(response);

            // Anything other than success equal to 1, including a missing key, is treated as
            // failure and the server's message is shown if present.
            if (root.optInt("success", 0) != 1) {
                showFatalMessage(root.optString("message", "Bill form load করা যায়নি।"));
                return;
            }

            JSONObject data = root.optJSONObject("data");

            // Accepts the schema under either "data" or "schema".
            if (data == null) {
                data = root.optJSONObject("schema");
            }

            if (data == null) {
                showFatalMessage("Invalid bill schema response.");
                return;
            }

            JSONObject providerJson = data.optJSONObject("provider");
            JSONObject accountJson = data.optJSONObject("account");
            JSONObject pricingJson = data.optJSONObject("pricing");
            JSONArray fieldsArray = data.optJSONArray("fields");

            if (providerJson != null) {
                // The current value is passed as the default, so a missing key keeps what the
                // intent supplied; safe still blanks a JSON null rendered as the word null.
                providerName = safe(providerJson.optString("name", providerName));
                providerType = safe(providerJson.optString("category_name", providerType));
                providerLogo = safe(providerJson.optString("logo", providerLogo));

                // parseDouble yields 0 for unparsable text, so a malformed max_amount disables the
                // upper bound and a malformed min_amount lowers the minimum to 0.
                minAmount = parseDouble(providerJson.optString("min_amount", "1"));
                maxAmount = parseDouble(providerJson.optString("max_amount", "50000"));

                providerNameView.setText(providerName);
                providerTypeView.setText(providerType);
                loadProviderLogo(providerLogo);
            }

            if (accountJson != null) {
                accountLevel = safe(accountJson.optString("level_code", ""));
            }

            if (pricingJson != null) {
                chargeType = safe(pricingJson.optString("charge_type", "fixed"));
                commissionType = safe(pricingJson.optString("commission_type", "fixed"));

                // Pricing values arrive as strings; a missing key leaves charge or commission at
                // 0, adding nothing to the total.
                serviceCharge = parseDouble(pricingJson.optString("charge_value", "0"));
                commission = parseDouble(pricingJson.optString("commission_value", "0"));
            }

            buildFieldsFromSchema(fieldsArray);

            // Enabled only when at least one field view was created; if buildFieldsFromSchema
            // reported an empty schema the map is empty and the button stays off.
            submitButton.setEnabled(!generatedFields.isEmpty());
            updateSummary();

        } catch (Exception e) {
            Log.e(TAG, "Schema JSON parsing error", e);
            showFatalMessage("Bill form data parse করা যায়নি।");
        }
    }

    /* ================= DYNAMIC FIELDS ================= */

    private void buildFieldsFromSchema(JSONArray fieldsArray) {
        // Clearing both the container and the map keeps them in step if the schema is applied
        // again.
        dynamicFieldsContainer.removeAllViews();
        generatedFields.clear();

        boolean hasVisibleForm = false;

        // A non-empty array counts as a form even when every entry is skipped as non-object, in
        // which case no rows are built but no message is shown.
        if (fieldsArray != null && fieldsArray.length() > 0) {
            hasVisibleForm = true;

            for (int i = 0; i < fieldsArray.length(); i++) {
                JSONObject fieldJson = fieldsArray.optJSONObject(i);

                if (fieldJson == null) continue;

                // A duplicate key puts a second row on screen, but the map keeps only the later
                // view, so only that one is validated, read and submitted.
                String key = safe(fieldJson.optString("key", ""));
                String label = safe(fieldJson.optString("label", key));
                String placeholder = safe(fieldJson.optString("placeholder", label));
                String fieldType = safe(fieldJson.optString("field_type", "text")).toLowerCase();
                String inputType = safe(fieldJson.optString("input_type", "text")).toLowerCase();
                // Fields are required unless the schema sends required as something other than 1.
                boolean required = fieldJson.optInt("required", 1) == 1;
                int minLength = fieldJson.optInt("min_length", 0);
                int maxLength = fieldJson.optInt("max_length", 255);

                // Any of these three markers selects a month spinner; every other combination
                // becomes a text input whose keyboard comes from resolveInputType.
                if ("month_year".equals(fieldType) || "month_year".equals(inputType) || "dropdown_month".equals(inputType)) {
                    addMonthYearField(key, label, required);
                } else {
                    addTextField(key, label, placeholder, resolveInputType(inputType), required, minLength, maxLength);
                }
            }
        }

        if (!hasVisibleForm) {
            showFatalMessage("এই provider-এর কোনো field configure করা নেই।");
            return;
        }

        // Only a text field keyed "amount" gets a live watcher; if amount were a spinner the
        // summary would update only at parse time and after a successful submit.
        View amountView = generatedFields.get("amount");

        if (amountView instanceof TextInputEditText) {
            ((TextInputEditText) amountView).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSummary();
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }

    /**
     * Maps schema input_type names to Android input flags; decimal and amount both allow a
     * fraction, and unknown names fall back to plain text.
     */
    private int resolveInputType(String inputType) {
        if ("number".equals(inputType)) {
            return InputType.TYPE_CLASS_NUMBER;
        }

        if ("phone".equals(inputType)) {
            return InputType.TYPE_CLASS_PHONE;
        }

        if ("decimal".equals(inputType) || "amount".equals(inputType)) {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }

        if ("email".equals(inputType)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }

        return InputType.TYPE_CLASS_TEXT;
    }

    private void addTextField(String key, String label, String placeholder, int inputType, boolean required, int minLength, int maxLength) {
        View itemView = LayoutInflater.from(this)
                .inflate(R.layout.item_dynamic_bill_text_field, dynamicFieldsContainer, false);

        TextInputLayout inputLayout = itemView.findViewById(R.id.dynamicInputLayout);
        TextInputEditText editText = itemView.findViewById(R.id.dynamicInput);

        // The visible hint uses the placeholder while FieldRule keeps the label, so error messages
        // and confirm rows may read differently from the hint.
        String displayLabel = required ? placeholder + " *" : placeholder;

        inputLayout.setHint(displayLabel);
        // Clearing the inner hint leaves only the TextInputLayout's floating hint, so the text is
        // not shown twice.
        editText.setHint(null);

        editText.setInputType(inputType);
        editText.setSingleLine(true);

        // The FieldRule tag is what validateDynamicFields, the confirm dialog and
        // validateAndConfirm look for; views without it are skipped.
        editText.setTag(new FieldRule(key, label, required, minLength, maxLength));

        dynamicFieldsContainer.addView(itemView);
        generatedFields.put(key, editText);
    }

    private void addMonthYearField(String key, String label, boolean required) {
        View itemView = LayoutInflater.from(this)
                .inflate(R.layout.item_dynamic_bill_month_field, dynamicFieldsContainer, false);

        TextView labelView = itemView.findViewById(R.id.dynamicMonthLabel);
        Spinner spinner = itemView.findViewById(R.id.dynamicMonthSpinner);

        labelView.setText(required ? label + " *" : label);

        List<String> monthOptions = createMonthYearOptions();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.item_dynamic_bill_spinner_selected,
                R.id.spinnerSelectedText,
                monthOptions
        ) {
            // Dropdown rows reuse the selected-item layout, so extra padding is added here to make
            // the open list easier to tap.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View dropView = super.getDropDownView(position, convertView, parent);
                TextView textView = dropView.findViewById(R.id.spinnerSelectedText);
                int padding = dp(16);
                textView.setPadding(padding, dp(14), padding, dp(14));
                return dropView;
            }
        };

        adapter.setDropDownViewResource(R.layout.item_dynamic_bill_spinner_selected);
        spinner.setAdapter(adapter);
        // Month fields get fixed length limits of 1 to 30, which any generated "Month Year" string
        // satisfies once something is selected.
        spinner.setTag(new FieldRule(key, label, required, 1, 30));

        dynamicFieldsContainer.addView(itemView);
        generatedFields.put(key, spinner);
    }

    // Offers 18 months starting two months before the current one
    private List<String> createMonthYearOptions() {
        List<String> options = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // Pinning the day to 1 keeps every month step on the first of a month, so the sequence
        // never depends on today's day number.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // If the current month is March, the list runs from January of this year through June of
        // the next year, 18 entries in all.
        calendar.add(Calendar.MONTH, -2);

        // English month names keep the submitted value independent of the device locale.
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
        String[] months = symbols.getMonths();

        for (int i = 0; i < 18; i++) {
            int year = calendar.get(Calendar.YEAR);
            int monthIndex = calendar.get(Calendar.MONTH);

            options.add(months[monthIndex] + " " + year);
            calendar.add(Calendar.MONTH, 1);
        }

        return options;
    }

    /* ================= SUMMARY ================= */

    private void updateSummary() {
        // Total equals bill plus charge minus commission; with a bill of 1000, a percent charge of
        // 1.5 and a fixed commission of 5, charge is 15 and total is 1010.
        double bill = readAmount();
        double charge = calculateRate(bill, chargeType, serviceCharge);
        double commissionAmount = calculateRate(bill, commissionType, commission);
        double total = bill + charge - commissionAmount;

        // A commission larger than bill plus charge would make the total negative, so the shown
        // total is floored at zero.
        if (total < 0) {
            total = 0;
        }

        billAmountValue.setText(formatMoney(bill));
        chargeValue.setText(formatMoney(charge));
        commissionValue.setText(formatMoney(commissionAmount));
        totalValue.setText(formatMoney(total));
    }

    /**
     * Type matching ignores case; any type other than percent or percentage, including an empty
     * one, returns the rate itself as a flat amount regardless of the bill.
     */
    private double calculateRate(double baseAmount, String type, double rate) {
        if ("percent".equalsIgnoreCase(type) || "percentage".equalsIgnoreCase(type)) {
            return (baseAmount * rate) / 100.0;
        }

        return rate;
    }

    /* ================= VALIDATION + CONFIRM ================= */

    private void validateAndConfirm() {
        // Field rules are checked first, so the PIN and amount-limit errors appear only after all
        // schema fields pass.
        if (!validateDynamicFields()) {
            return;
        }

        // The PIN is trimmed by safe, so spaces around it do not count toward the four-character
        // minimum.
        String pin = safe(pinInput.getText() == null ? "" : pinInput.getText().toString());

        if (pin.isEmpty()) {
            pinInput.setError("PIN লিখুন");
            pinInput.requestFocus();
            return;
        }

        if (pin.length() < 4) {
            pinInput.setError("সঠিক PIN লিখুন");
            pinInput.requestFocus();
            return;
        }

        double amount = readAmount();

        // Field validation has already rejected zero or negative amounts; this enforces the
        // provider minimum, 1 by default.
        if (amount < minAmount) {
            showFieldError(generatedFields.get("amount"), "সর্বনিম্ন Amount " + formatMoney(minAmount));
            return;
        }

        if (maxAmount > 0 && amount > maxAmount) {
            showFieldError(generatedFields.get("amount"), "সর্বোচ্চ Amount " + formatMoney(maxAmount));
            return;
        }

        // Same arithmetic as updateSummary, but the total here is not floored at zero before it
        // reaches the confirm dialog.
        double charge = calculateRate(amount, chargeType, serviceCharge);
        double commissionAmount = calculateRate(amount, commissionType, commission);
        double total = amount + charge - commissionAmount;

        StringBuilder details = new StringBuilder();

        for (Map.Entry<String, View> entry : generatedFields.entrySet()) {
            View view = entry.getValue();

            if (!(view.getTag() instanceof FieldRule)) {
                continue;
            }

            FieldRule rule = (FieldRule) view.getTag();
            String value = readFieldValue(view);

            details.append(rule.label)
                    .append(": ")
                    .append(value)
                    .append("\n");
        }

        details.append("\nBill Amount: ").append(formatMoney(amount));
        details.append("\nService Charge: ").append(formatMoney(charge));
        details.append("\nCommission: ").append(formatMoney(commissionAmount));
        details.append("\nTotal Deduction: ").append(formatMoney(total));

        showPremiumConfirmDialog(
                charge,
                commissionAmount,
                total
        );
    }

    /* ================= SUBMIT BILL REQUEST ================= */

    private void submitBillToServer() {
        // Ignores taps while a previous submit is still waiting for its response.
        if (isSubmitting) {
            return;
        }

        if (TextUtils.isEmpty(baseApiUrl) || TextUtils.isEmpty(token) || TextUtils.isEmpty(device)) {
            Toast.makeText(this, "Server অথবা login information পাওয়া যায়নি।", Toast.LENGTH_LONG).show();
            return;
        }

        // Every generated field is sent, including amount, and a spinner contributes its selected
        // "Month Year" text.
        JSONObject fieldsJson = new JSONObject();

        try {
            for (Map.Entry<String, View> entry : generatedFields.entrySet()) {
                fieldsJson.put(entry.getKey(), readFieldValue(entry.getValue()));
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to build fields JSON", e);
            Toast.makeText(this, "Bill field data তৈরি করা যায়নি।", Toast.LENGTH_LONG).show();
            return;
        }

        String pin = safe(pinInput.getText() == null ? "" : pinInput.getText().toString());
        // Locale.US forces a dot decimal separator so the server always receives values such as
        // 1250.00 whatever the device locale.
        String amount = String.format(Locale.US, "%.2f", readAmount());
        // Combines the current time in milliseconds with the first eight characters of a random
        // UUID, giving a fresh id for every submit attempt.
        String requestId = "APP-BP-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString().substring(0, 8);

        String submitUrl = baseApiUrl + "billpaySubmit";

        // State is flipped before the request is queued so a fast second tap hits the guard above.
        isSubmitting = true;
        submitButton.setEnabled(false);
        showLoadingDialog();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                submitUrl,
                response -> {
                    // Both callbacks re-enable the button; after success the non-cancelable
                    // success dialog covers the form until Done finishes the activity.
                    dismissLoadingDialog();
                    isSubmitting = false;
                    submitButton.setEnabled(true);
                    parseSubmitResponse(response);
                },
                error -> {
                    dismissLoadingDialog();
                    isSubmitting = false;
                    submitButton.setEnabled(true);

                    Log.e(TAG, "Bill submit failed", error);
                    Toast.makeText(this, getVolleyMessage(error), Toast.LENGTH_LONG).show();
                }
        ) {
            // Volley sends these as form-encoded body parameters; the values were captured as
            // locals when the request was built, not read again at send time.
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Hashtable<String, String> params = new Hashtable<>();

                params.put("token", token);
                params.put("deviceid", device);
                params.put("provider_id", providerId);
                params.put("amount", amount);
                params.put("pin", pin);
                params.put("fields", fieldsJson.toString());
                params.put("request_id", requestId);

                return params;
            }
        };

        // Zero retries so a timed-out payment is never posted a second time by Volley.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1f));

        RequestQueue requestQueue = ServerApi.queue(this);
        requestQueue.add(stringRequest);
    }

    private void parseSubmitResponse(String response) {
        try {
            JSONObject root = new JSONObject(response);

            int success = root.optInt("success", 0);
            // The fallback message depends on the success flag, so an omitted message still reads
            // correctly for either outcome.
            String message = root.optString("message", success == 1 ? "Bill request submitted successfully." : "Bill request failed.");

            if (success != 1) {
                showPremiumErrorDialog(message);
                return;
            }

            // Defaults used when the server omits data; the success dialog shows placeholders for
            // any that stay empty, and status shows Pending.
            String requestNo = "";
            String billAmount = "";
            String serviceCharge = "";
            String commission = "";
            String totalDeduction = "";
            String status = "Pending";

            JSONObject data = root.optJSONObject("data");

            if (data != null) {
                requestNo = safe(data.optString("request_id", ""));
                billAmount = safe(data.optString("bill_amount", ""));
                serviceCharge = safe(data.optString("service_charge", ""));
                commission = safe(data.optString("commission", ""));
                totalDeduction = safe(data.optString("total_deduction", ""));
                status = safe(data.optString("status_name", "Pending"));
            }

            showPremiumSuccessDialog(
                    message,
                    requestNo,
                    billAmount,
                    serviceCharge,
                    commission,
                    totalDeduction,
                    status
            );

        } catch (Exception e) {
            Log.e(TAG, "Bill submit JSON parsing error", e);
            Toast.makeText(this, "Server response parse করা যায়নি।", Toast.LENGTH_LONG).show();
        }
    }

    /* ================= PREMIUM DIALOGS ================= */

    private Dialog createPremiumDialog(int layoutRes) {
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        // Back dismisses the dialog but touching outside does not, which guards against accidental
        // dismissal of the confirm step.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.91f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;

            window.setAttributes(layoutParams);
        }

        return dialog;
    }

    /**
     * Builds one label-over-value row; strong rows, used for the amount, are larger, bold and
     * green.
     */
    private TextView createDialogInfoRow(String label, String value, boolean strong) {
        TextView row = new TextView(this);

        row.setText(label + "\n" + value);
        row.setTextSize(strong ? 16 : 14);
        row.setTextColor(strong ? android.graphics.Color.parseColor("#087B45") : android.graphics.Color.parseColor("#334155"));
        row.setTypeface(null, strong ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        row.setPadding(dp(14), dp(11), dp(14), dp(11));
        row.setBackgroundResource(R.drawable.bg_dialog_info_row);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(0, 0, 0, dp(8));
        row.setLayoutParams(params);

        return row;
    }

    private void showPremiumConfirmDialog(double charge, double commission, double total) {
        Dialog dialog = createPremiumDialog(R.layout.dialog_bill_confirm_premium);

        TextView providerNameText = dialog.findViewById(R.id.confirmProvider);
        LinearLayout detailsContainer = dialog.findViewById(R.id.confirmDetailsContainer);
        TextView chargeText = dialog.findViewById(R.id.confirmCharge);
        TextView commissionText = dialog.findViewById(R.id.confirmCommission);
        TextView totalText = dialog.findViewById(R.id.confirmTotal);
        Button cancelButton = dialog.findViewById(R.id.confirmCancel);
        Button submitBtn = dialog.findViewById(R.id.confirmSubmit);

        providerNameText.setText(providerName);

        // Rows are rebuilt from generatedFields each time so the dialog always reflects the
        // current inputs.
        detailsContainer.removeAllViews();

        for (Map.Entry<String, View> entry : generatedFields.entrySet()) {
            View view = entry.getValue();

            if (!(view.getTag() instanceof FieldRule)) {
                continue;
            }

            FieldRule rule = (FieldRule) view.getTag();
            String value = readFieldValue(view);

            detailsContainer.addView(createDialogInfoRow(
                    rule.label,
                    value,
                    "amount".equals(rule.key)
            ));
        }

        chargeText.setText(formatMoney(charge));
        commissionText.setText(formatMoney(commission));
        totalText.setText(formatMoney(total));

        cancelButton.setOnClickListener(v -> dialog.dismiss());

        // The dialog closes before submitting so the loading dialog is the only one on screen
        // during the request.
        submitBtn.setOnClickListener(v -> {
            dialog.dismiss();
            submitBillToServer();
        });

        dialog.show();
    }

    private void showPremiumErrorDialog(String message) {
        Dialog dialog = createPremiumDialog(R.layout.dialog_bill_error_premium);

        TextView messageView = dialog.findViewById(R.id.errorMessage);
        Button closeButton = dialog.findViewById(R.id.errorClose);
        TextView errorIcon = dialog.findViewById(R.id.errorIcon);

        messageView.setText(TextUtils.isEmpty(message) ? "Bill request failed." : message);

        closeButton.setOnClickListener(v -> dialog.dismiss());

        // The icon animation starts on show so it runs once the window is visible.
        dialog.setOnShowListener(d -> animatePopupIcon(errorIcon));
        dialog.show();
    }

    private void showPremiumSuccessDialog(
            String message,
            String requestNo,
            String billAmount,
            String charge,
            String commission,
            String total,
            String status
    ) {
        Dialog dialog = createPremiumDialog(R.layout.dialog_bill_success_premium);

        // Overrides the cancelable default so only Done closes this dialog, which also clears the
        // form and finishes.
        dialog.setCancelable(false);

        TextView successIcon = dialog.findViewById(R.id.successIcon);
        TextView messageView = dialog.findViewById(R.id.successMessage);
        TextView requestView = dialog.findViewById(R.id.successRequestId);
        TextView billView = dialog.findViewById(R.id.successBillAmount);
        TextView chargeView = dialog.findViewById(R.id.successServiceCharge);
        TextView commissionView = dialog.findViewById(R.id.successCommission);
        TextView totalView = dialog.findViewById(R.id.successTotalDeduction);
        TextView statusView = dialog.findViewById(R.id.successStatus);
        Button doneButton = dialog.findViewById(R.id.successDone);

        messageView.setText(TextUtils.isEmpty(message) ? "Bill request submitted successfully." : message);
        requestView.setText(TextUtils.isEmpty(requestNo) ? "—" : requestNo);
        // Server values are shown as sent, with the currency sign prefixed; missing ones read as
        // 0.00.
        billView.setText("৳" + (TextUtils.isEmpty(billAmount) ? "0.00" : billAmount));
        chargeView.setText("৳" + (TextUtils.isEmpty(charge) ? "0.00" : charge));
        commissionView.setText("৳" + (TextUtils.isEmpty(commission) ? "0.00" : commission));
        totalView.setText("৳" + (TextUtils.isEmpty(total) ? "0.00" : total));
        statusView.setText(TextUtils.isEmpty(status) ? "Pending" : status);

        doneButton.setOnClickListener(v -> {
            dialog.dismiss();
            clearFormAfterSuccess();
            finish();
        });

        dialog.setOnShowListener(d -> animateSuccessCheck(successIcon));

        dialog.show();
    }

    private void animateSuccessCheck(View iconView) {
        iconView.setScaleX(0.25f);
        iconView.setScaleY(0.25f);
        iconView.setAlpha(0f);
        iconView.setRotation(-25f);

        // Scale overshoots to 1.15 before settling at 1, while fading in and rotating back from
        // -25 degrees, all over 650 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, 0.25f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, 0.25f, 1.15f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(iconView, View.ALPHA, 0f, 1f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(iconView, View.ROTATION, -25f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha, rotate);
        animatorSet.setDuration(650);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    private void animatePopupIcon(View iconView) {
        iconView.setScaleX(0.5f);
        iconView.setScaleY(0.5f);
        iconView.setAlpha(0f);

        // A gentler pop than the success check: scale from half size and fade in over 420 ms, with
        // no overshoot or rotation.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, 0.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, 0.5f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(iconView, View.ALPHA, 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(420);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Only text inputs are blanked; spinners keep their selected month.
     */
    private void clearFormAfterSuccess() {
        for (Map.Entry<String, View> entry : generatedFields.entrySet()) {
            View view = entry.getValue();

            if (view instanceof TextInputEditText) {
                ((TextInputEditText) view).setText("");
            }
        }

        if (pinInput != null) {
            pinInput.setText("");
        }

        updateSummary();
    }

    /* ================= VALIDATION ================= */

    private boolean validateDynamicFields() {
        // Stops at the first failing field in schema order and reports only that one.
        for (Map.Entry<String, View> entry : generatedFields.entrySet()) {
            View view = entry.getValue();

            if (!(view.getTag() instanceof FieldRule)) {
                continue;
            }

            FieldRule rule = (FieldRule) view.getTag();
            String value = readFieldValue(view);

            if (rule.required && value.isEmpty()) {
                showFieldError(view, rule.label + " লিখুন");
                return false;
            }

            // The minimum length applies only to non-empty values, so an optional field left blank
            // passes.
            if (!value.isEmpty() && value.length() < rule.minLength) {
                showFieldError(view, rule.label + " সঠিক নয়");
                return false;
            }

            if (rule.maxLength > 0 && value.length() > rule.maxLength) {
                showFieldError(view, rule.label + " অনেক বড়");
                return false;
            }
        }

        // With no field keyed amount, readAmount returns 0 and validation stops here; the null
        // view makes showFieldError fall back to a Toast.
        double amount = readAmount();

        if (amount <= 0) {
            showFieldError(generatedFields.get("amount"), "সঠিক Amount লিখুন");
            return false;
        }

        return true;
    }

    /**
     * Text inputs get an inline error and focus; spinners, null and any other view get a Toast
     * instead.
     */
    private void showFieldError(View view, String message) {
        if (view instanceof TextInputEditText) {
            ((TextInputEditText) view).setError(message);
            view.requestFocus();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the trimmed text or selected spinner item, and an empty string for anything else, so
     * callers never handle null.
     */
    private String readFieldValue(View view) {
        if (view instanceof TextInputEditText) {
            TextInputEditText editText = (TextInputEditText) view;
            return safe(editText.getText() == null ? "" : editText.getText().toString());
        }

        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            Object selected = spinner.getSelectedItem();

            if (selected == null) {
                return "";
            }

            return safe(selected.toString());
        }

        return "";
    }

    /**
     * Returns 0 when there is no amount field or its text is not a number, which validation then
     * rejects.
     */
    private double readAmount() {
        View amountView = generatedFields.get("amount");

        if (amountView == null) {
            return 0;
        }

        return parseDouble(readFieldValue(amountView));
    }

    /**
     * Any parse failure, such as an empty string or stray letters, yields 0 instead of throwing.
     */
    private double parseDouble(String value) {
        try {
            return Double.parseDouble(safe(value));
        } catch (Exception e) {
            return 0;
        }
    }

    /* ================= LOGO + HELPERS ================= */

    private void loadProviderLogo(String logoUrl) {
        // Guards against calls made before bindViews has run.
        if (providerIconView == null) {
            return;
        }

        // An empty URL skips Picasso and shows the launcher icon directly; a failed load falls
        // back to the same icon.
        if (!TextUtils.isEmpty(logoUrl)) {
            Picasso.get()
                    .load(logoUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(providerIconView);
        } else {
            providerIconView.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * Converts density-independent pixels to pixels and rounds to the nearest whole pixel.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private String formatMoney(double amount) {
        // Always two decimals with a dot separator, so 15 becomes the currency sign followed by
        // 15.00.
        return "৳" + String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Trims input and treats the word null in any case as empty, which covers JSON nulls that
     * optString renders as that word.
     */
    private String safe(String value) {
        if (value == null || "null".equalsIgnoreCase(value.trim())) {
            return "";
        }

        return value.trim();
    }

    /**
     * Dismisses any existing loading dialog first, so at most one is ever tracked and shown.
     */
    private void showLoadingDialog() {
        dismissLoadingDialog();

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the user cannot dismiss it while a request is pending.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.custom_progress);

        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Exceptions are ignored so this can run from a late network callback or from onDestroy
        // without crashing.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private void showFatalMessage(String message) {
        // Disables submission so a form without a valid schema or login data cannot be sent.
        submitButton.setEnabled(false);

        Toast.makeText(
                this,
                TextUtils.isEmpty(message) ? "Bill form load করা যায়নি।" : message,
                Toast.LENGTH_LONG
        ).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the loading dialog does not outlive the activity's
        // window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Prefers the HTTP status code, then Volley's message, then the error's own string form, such
     * as for timeouts that carry no message.
     */
    private String getVolleyMessage(VolleyError error) {
        if (error == null) {
            return "Server connection failed.";
        }

        if (error.networkResponse != null && error.networkResponse.statusCode > 0) {
            return "Server error: " + error.networkResponse.statusCode;
        }

        String message = error.getMessage();

        if (TextUtils.isEmpty(message)) {
            return error.toString();
        }

        return message;
    }

    /**
     * Reads a string from default shared preferences, returning an empty string when the key is
     * absent.
     */
    public static String getPref(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
