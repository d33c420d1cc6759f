/*
 * Shows a list of bill-payment providers fetched from the server, narrowed by a category grid and
 * a search box; tapping a provider opens DynamicBillActivity with that provider's details.
 * onCreate wires the views and adapter before it starts the request, so the response handler
 * always has an adapter to fill. The selected category key and the search text are read together
 * by filterProviders each time either one changes, and again after a new list arrives. The
 * providers list is shared by parsing and the empty-state path, and both clear it before use.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillProviderActivity extends Activity {

    private static final String TAG = "BillProviderActivity";

    private TextInputEditText searchInput;
    private TextView emptyView;

    private BillProviderAdapter adapter;

    private Dialog loadingDialog;

    /**
     * Starts as "all", the key of the first category tile, so everything is shown until a tile is
     * tapped.
     */
    private String selectedCategory = "all";
    private String baseApiUrl = "";

    /**
     * One entry per addCategory call, kept so updateSelectedCategory can restyle every tile.
     */
    private final List<CategoryItem> categoryItems = new ArrayList<>();
    /**
     * Reused across loads and cleared on every parse and on every empty state before being handed
     * to the adapter.
     */
    private final List<BillProviderModel> providers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bill_provider);

        // Must run first: setupProviderList uses emptyView and setupSearch uses searchInput.
        initializeViews();

        setupHeader();
        setupProviderList();
        setupCategories();
        setupSearch();

        // The request starts last, so its callbacks find the adapter and category state already
        // set up.
        loadProvidersFromApi();
    }

    private void initializeViews() {
        searchInput = findViewById(R.id.searchProvider);
        emptyView = findViewById(R.id.emptyProviderView);
    }

    private void setupHeader() {
        final ImageButton btnBack = findViewById(R.id.btnBack);
        final CircleImageView btnLogo = findViewById(R.id.btnLogo);

        btnBack.setOnClickListener(v -> finish());

        btnLogo.setOnClickListener(v -> startActivity(new Intent(
                BillProviderActivity.this,
                Welcome.class
        )));
    }

    private void setupProviderList() {
        final ListView providerList = findViewById(R.id.providerList);

        providerList.setEmptyView(emptyView);

        // The click callback copies the tapped provider's fields into Intent extras for the next
        // screen.
        adapter = new BillProviderAdapter(this, provider -> {
            Intent intent = new Intent(
                    BillProviderActivity.this,
                    DynamicBillActivity.class
            );

            intent.putExtra("provider_id", provider.getId());
            intent.putExtra("provider_name", provider.getName());
            intent.putExtra("provider_type", provider.getType());
            intent.putExtra("provider_category", provider.getCategory());
            intent.putExtra("provider_logo", provider.getIconUrl());

            startActivity(intent);
        });

        providerList.setAdapter(adapter);
    }

    private void setupCategories() {
        final GridLayout categoryGrid = findViewById(R.id.categoryGrid);

        addCategory(categoryGrid, "all", "সব", R.drawable.ic_bill_category_all);
        addCategory(categoryGrid, "electricity", "বিদ্যুৎ", R.drawable.ic_bill_category_electricity);
        addCategory(categoryGrid, "tv", "টিভি", R.drawable.ic_bill_category_tv);
        addCategory(categoryGrid, "internet", "ইন্টারনেট", R.drawable.ic_bill_category_internet);
        addCategory(categoryGrid, "other", "অন্যান্য", R.drawable.ic_bill_category_other);
        addCategory(categoryGrid, "education", "শিক্ষা প্রতিষ্ঠান", R.drawable.ic_bill_category_education);
        addCategory(categoryGrid, "business", "বিজনেস", R.drawable.ic_bill_category_business);
        addCategory(categoryGrid, "water", "পানি", R.drawable.ic_bill_category_water);
        addCategory(categoryGrid, "government", "সরকারি ফি", R.drawable.ic_bill_category_government);
        addCategory(categoryGrid, "insurance", "ইন্স্যুরেন্স", R.drawable.ic_bill_category_insurance);

        // Called once every tile exists, so the initial "all" tile shows as selected.
        updateSelectedCategory();
    }

    private void setupSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change to the text, using the category that is currently
                // selected.
                filterProviders();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadProvidersFromApi() {
        String serverUrl = getPref("url", getApplicationContext());

        // getPref returns null when no URL is stored, and TextUtils.isEmpty treats that like an
        // empty string.
        if (TextUtils.isEmpty(serverUrl)) {
            showEmptyState("Server URL পাওয়া যায়নি।");
            return;
        }

        baseApiUrl = serverUrl + "/apiapp/";

        // Strip any scheme/www prefix, force https and collapse duplicate slashes
        baseApiUrl = baseApiUrl.replaceFirst(
                "^(http[s]?://www\\.|http[s]?://|www\\.)",
                ""
        );

        baseApiUrl = "https://" + baseApiUrl;
        baseApiUrl = baseApiUrl.replaceAll("(?<!:)//+", "/");

        if (!baseApiUrl.endsWith("/")) {
            baseApiUrl = baseApiUrl + "/";
        }

        final String apiUrl = baseApiUrl + "billpayProvider";

        // The dialog cannot be cancelled and is dismissed in both the success and error callbacks.
        showLoadingDialog();

        StringRequest request = new StringRequest(
                Request.Method.GET,
                apiUrl,
                response -> {
                    dismissLoadingDialog();
                    parseProviderResponse(response);
                },
                error -> {
                    dismissLoadingDialog();
                    Log.e(TAG, "Provider request failed", error);
                    showEmptyState(getVolleyMessage(error));
                }
        );

        // A 50-second initial timeout with one retry; with a multiplier of 1.0, Volley doubles the
        // timeout for the retry, to 100 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0F
        ));

        ServerApi.queue(this).add(request);
    }

    /**
     * The list is read from "providers", or from "bmtelbd" when that key is missing. With neither
     * key, the server's "message" is shown, with a fallback text. Any parse failure, including a
     * body that is not JSON, ends in the catch block's empty state.
     */
    private void parseProviderResponse(String response) {
        providers.clear();

        try {
            JSONObject main = new JSONObject(response);

            JSONArray array = null;

            if (main.has("providers")) {
                array = main.optJSONArray("providers");
            }

            if (array == null && main.has("bmtelbd")) {
                array = main.optJSONArray("bmtelbd");
            }

            if (array == null) {
                showEmptyState(main.optString("message", "Provider list পাওয়া যায়নি।"));
                return;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                if (object == null) {
                    continue;
                }

                // "provider_id" is preferred and "id" is the fallback; entries missing an id or a
                // name are skipped.
                String id = clean(object.optString(
                        "provider_id",
                        object.optString("id", "")
                ));

                String name = clean(object.optString("name", ""));
                String category = clean(object.optString("category", "other"));
                String categoryName = clean(object.optString("category_name", "অন্যান্য"));
                String logo = clean(object.optString("logo", ""));
                // A missing status counts as 1, so the provider is marked active unless the server
                // sends another value.
                int status = object.optInt("status", 1);

                if (id.isEmpty() || name.isEmpty()) {
                    continue;
                }

                providers.add(new BillProviderModel(
                        id,
                        name,
                        category,
                        categoryName,
                        logo,
                        status == 1
                ));
            }

            // Filtering again at once applies the current search text and category to the new
            // list.
            adapter.setProviders(providers);
            filterProviders();

            if (providers.isEmpty()) {
                showEmptyState("কোনো সক্রিয় বিল প্রতিষ্ঠান পাওয়া যায়নি।");
            }

        } catch (Exception error) {
            Log.e(TAG, "Provider JSON parsing error", error);
            showEmptyState("Provider list load করা যায়নি।");
        }
    }

    private void filterProviders() {
        // Returns early when no adapter exists yet.
        if (adapter == null) {
            return;
        }

        String keyword = "";

        if (searchInput != null && searchInput.getText() != null) {
            keyword = searchInput.getText().toString();
        }

        adapter.filter(keyword, selectedCategory);
    }

    private void addCategory(GridLayout grid, String key, String title, int drawableId) {
        // Inflated with the grid as parent but not attached, so the grid's layout params apply;
        // the view is added at the end of this method.
        View item = getLayoutInflater().inflate(
                R.layout.item_bill_category,
                grid,
                false
        );

        TextView symbol = item.findViewById(R.id.categorySymbol);
        TextView name = item.findViewById(R.id.categoryTitle);

        symbol.setText("");
        symbol.setGravity(Gravity.CENTER);

        Drawable drawable = ContextCompat.getDrawable(this, drawableId);

        if (drawable != null) {
            // mutate() gives this tile its own drawable state, so bounds and tint changes do not
            // touch other users of the same resource.
            drawable = DrawableCompat.wrap(drawable.mutate());

            int size = dp(30);

            // setCompoundDrawables draws using the bounds already set, so the 30 dp size must be
            // applied first.
            drawable.setBounds(0, 0, size, size);

            symbol.setCompoundDrawables(null, drawable, null, null);
        }

        name.setText(title);

        // The key is stored as the view tag so the shared click handler can read which tile was
        // tapped.
        item.setTag(key);

        categoryItems.add(new CategoryItem(
                item,
                symbol,
                name,
                key,
                drawableId
        ));

        item.setOnClickListener(v -> {
            selectedCategory = String.valueOf(v.getTag());

            updateSelectedCategory();
            filterProviders();
        });

        grid.addView(item);
    }

    /**
     * Reloads each tile's icon from its resource id on every call. The selected tile gets a white
     * title and white icon on the selected background; all others get a black title and green
     * icon.
     */
    private void updateSelectedCategory() {
        int white = ContextCompat.getColor(this, android.R.color.white);
        int black = ContextCompat.getColor(this, android.R.color.black);
        int green = ContextCompat.getColor(this, R.color.paybill_green);

        for (CategoryItem item : categoryItems) {
            boolean selected = selectedCategory.equals(item.key);

            item.itemView.setBackgroundResource(
                    selected
                            ? R.drawable.bg_category_selected
                            : R.drawable.bg_category_normal
            );

            item.titleView.setTextColor(selected ? white : black);

            Drawable drawable = ContextCompat.getDrawable(this, item.iconResource);

            if (drawable != null) {
                drawable = DrawableCompat.wrap(drawable.mutate());

                DrawableCompat.setTint(
                        drawable,
                        selected ? white : green
                );

                int size = dp(30);

                drawable.setBounds(0, 0, size, size);

                item.iconView.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    /**
     * Converts dp to whole pixels; at a density of 2.0, dp(30) returns 60.
     */
    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(value * density);
    }

    /**
     * Clears the list and shows the empty view with the message, or a default text when the
     * message is empty. A toast appears only when a message was given.
     */
    private void showEmptyState(String message) {
        providers.clear();

        if (adapter != null) {
            adapter.setProviders(providers);
        }

        if (emptyView != null) {
            emptyView.setText(TextUtils.isEmpty(message)
                    ? "কোনো প্রতিষ্ঠান পাওয়া যায়নি"
                    : message);

            emptyView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(
                    BillProviderActivity.this,
                    message,
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    private void showLoadingDialog() {
        // Any earlier dialog is dismissed first, so an old one is not left showing when the field
        // is replaced.
        dismissLoadingDialog();

        loadingDialog = new Dialog(BillProviderActivity.this);

        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.custom_progress);

        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }

        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        try {
            // Any exception thrown while dismissing is swallowed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Prefers the HTTP status code, then Volley's message, then the error's toString text.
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
     * Trims the value and turns null or the literal text "null" (in any case) into "", so such
     * fields count as missing.
     */
    private String clean(String value) {
        if (value == null) {
            return "";
        }

        value = value.trim();

        if ("null".equalsIgnoreCase(value)) {
            return "";
        }

        return value;
    }

    /**
     * Reads a string from the default shared preferences and returns null when the key is absent.
     */
    public static String getPref(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, null);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity is destroyed, in case a request is
        // still pending.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Holds one category tile's views, key and icon resource, so the tile can be restyled without
     * looking its views up again.
     */
    private static class CategoryItem {
        final View itemView;
        final TextView iconView;
        final TextView titleView;
        final String key;
        final int iconResource;

        CategoryItem(View itemView, TextView iconView, TextView titleView, String key, int iconResource) {
            this.itemView = itemView;
            this.iconView = iconView;
            this.titleView = titleView;
            this.key = key;
            this.iconResource = iconResource;
        }
    }
}
