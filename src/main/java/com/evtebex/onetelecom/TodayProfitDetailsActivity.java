/*
 * Shows a profit report for the signed-in user over a chosen range: today, 7, 15 or 30 days.
 * onCreate reads the user from default shared preferences, binds the views and loads today's
 * range. Each range chip calls selectRangeAndLoad, which updates the chip and caption and then
 * calls loadReport. loadReport sends one tagged Volley GET, cancelling an earlier one, and
 * parseReport fills the totals and the shared reportItems list that the inner adapter draws as
 * four-column rows. showLoadingState and showErrorState reset the totals, and onDestroy cancels
 * pending requests by tag.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayProfitDetailsActivity extends AppCompatActivity {

    private static final String TAG = "TodayProfitDetails";
    /**
     * Tag put on every report request so that loadReport and onDestroy can cancel pending ones
     * with cancelAll.
     */
    private static final String REQUEST_TAG = "today_profit_report";

    private static final String API_URL = "https://api.example/apiapp/profit_report_all";

    private Toolbar toolbar;

    private TextView tvTotalAmount;
    private TextView tvTotalProfit;
    private TextView tvTotalTxn;
    private TextView tvSelectedRange;
    private TextView tvReportStatus;
    private TextView tvEmpty;

    private ProgressBar progressBar;

    private RecyclerView rvReport;
    private ProfitListAdapter adapter;

    private ChipGroup chipGroupRange;
    private Chip chipToday;
    private Chip chip7;
    private Chip chip15;
    private Chip chip30;

    private RequestQueue requestQueue;

    /**
     * Single list owned by the activity and handed by reference to the adapter, so every change to
     * it must be followed by notifyDataSetChanged.
     */
    private final List<ProfitItem> reportItems = new ArrayList<>();

    /**
     * Never null after onCreate, because safeValue and getPref both turn null into an empty
     * string.
     */
    private String username = "";

    /**
     * True from sending a request until its success or error callback runs; loadReport uses it to
     * decide whether to cancel an earlier request first.
     */
    private boolean requestRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_profit_details);

        // Passing 0, 0 turns off the window transition animation; the same call follows finish in
        // the toolbar handler and the back press.
        overridePendingTransition(0, 0);

        requestQueue = ServerApi.queue(this);

        // The value stored under the preference key "phone" is used as the username query
        // parameter.
        username = safeValue(getPref("phone", getApplicationContext()));

        // Views must be bound before the user check below, since showErrorState writes to them.
        initializeViews();
        setupToolbar();
        setupRecyclerView();
        setupRangeChips();

        // An empty value or the literal "no" (any case) stops here in the error state and no
        // request is sent.
        if (TextUtils.isEmpty(username) || "no".equalsIgnoreCase(username)) {
            showErrorState("ব্যবহারকারীর তথ্য পাওয়া যায়নি");
            return;
        }

        selectRangeAndLoad(0);
    }

    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar);

        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvTotalProfit = findViewById(R.id.tvTotalProfit);
        tvTotalTxn = findViewById(R.id.tvTotalTxn);
        tvSelectedRange = findViewById(R.id.tvSelectedRange);
        tvReportStatus = findViewById(R.id.tvReportStatus);
        tvEmpty = findViewById(R.id.tvEmpty);

        progressBar = findViewById(R.id.progressBar);

        rvReport = findViewById(R.id.rvReport);

        chipGroupRange = findViewById(R.id.chipGroupRange);
        chipToday = findViewById(R.id.chipToday);
        chip7 = findViewById(R.id.chip7);
        chip15 = findViewById(R.id.chip15);
        chip30 = findViewById(R.id.chip30);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }
    }

    /**
     * Returns early without creating an adapter if the list view is missing, which is why
     * parseReport and showErrorState check adapter for null.
     */
    private void setupRecyclerView() {
        if (rvReport == null) return;

        rvReport.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size and no item animator suit the whole-list refreshes done through
        // notifyDataSetChanged.
        rvReport.setHasFixedSize(true);
        rvReport.setItemAnimator(null);

        adapter = new ProfitListAdapter(reportItems);
        rvReport.setAdapter(adapter);
    }

    private void setupRangeChips() {
        if (chipGroupRange != null) {
            // Single and required selection keep exactly one range chip checked, so tapping the
            // active chip cannot leave none selected.
            chipGroupRange.setSingleSelection(true);
            chipGroupRange.setSelectionRequired(true);
        }

        if (chipToday != null) {
            chipToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRangeAndLoad(0);
                }
            });
        }

        if (chip7 != null) {
            chip7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRangeAndLoad(7);
                }
            });
        }

        if (chip15 != null) {
            chip15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRangeAndLoad(15);
                }
            });
        }

        if (chip30 != null) {
            chip30.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRangeAndLoad(30);
                }
            });
        }
    }

    /**
     * Any days value other than 0, 7 or 15 falls into the last branches, so for example 20 would
     * check the 30-day chip and show the 30-day caption while still requesting days=20.
     */
    private void selectRangeAndLoad(int days) {
        if (chipGroupRange != null) {
            if (days == 0) {
                chipGroupRange.check(R.id.chipToday);
            } else if (days == 7) {
                chipGroupRange.check(R.id.chip7);
            } else if (days == 15) {
                chipGroupRange.check(R.id.chip15);
            } else {
                chipGroupRange.check(R.id.chip30);
            }
        }

        if (tvSelectedRange != null) {
            if (days == 0) {
                tvSelectedRange.setText("আজকের সারসংক্ষেপ");
            } else if (days == 7) {
                tvSelectedRange.setText("গত ৭ দিনের সারসংক্ষেপ");
            } else if (days == 15) {
                tvSelectedRange.setText("গত ১৫ দিনের সারসংক্ষেপ");
            } else {
                tvSelectedRange.setText("গত ৩০ দিনের সারসংক্ষেপ");
            }
        }

        loadReport(days);
    }

    private void loadReport(int days) {
        if (requestQueue == null) {
            showErrorState("নেটওয়ার্ক সেবা চালু করা যায়নি");
            return;
        }

        // Cancelled Volley requests deliver no callback, so a slow response for an earlier range
        // cannot overwrite the newer range's data.
        if (requestRunning) {
            requestQueue.cancelAll(REQUEST_TAG);
        }

        requestRunning = true;
        showLoadingState();

        String url;

        try {
            // The username is URL-encoded; days is an int and is appended as is, e.g. days 7 adds
            // "&days=7". A failure here clears the flag so the next load does not treat it as
            // overlapping.
            url = API_URL
                    + "?username=" + URLEncoder.encode(username, "UTF-8")
                    + "&days=" + days;
        } catch (Exception e) {
            requestRunning = false;
            showErrorState("রিপোর্ট তৈরি করা যায়নি");
            return;
        }

        // Both callbacks clear requestRunning before updating the screen.
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestRunning = false;
                        parseReport(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestRunning = false;

                        Log.e(TAG, "Profit request failed", error);

                        showErrorState("সার্ভার থেকে রিপোর্ট পাওয়া যায়নি");
                    }
                }
        );

        request.setTag(REQUEST_TAG);
        // 15-second timeout with one retry; Volley's default backoff multiplier scales the timeout
        // used for the retry.
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        15000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );

        requestQueue.add(request);
    }

    private void parseReport(String response) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        Log.d(TAG, "Response: " + response);

        try {
            JSONObject json = new JSONObject(response);

            // Only a success value of 1 counts; a missing key defaults to 0 and takes the error
            // path, showing the server's message or a fallback text.
            boolean success = json.optInt("success", 0) == 1;

            if (!success) {
                String message = json.optString("message", "কোনো রিপোর্ট পাওয়া যায়নি");
                showErrorState(message);
                return;
            }

            // A missing total object leaves the totals at 0.00, 0.00 and 0 instead of failing.
            JSONObject totalObject = json.optJSONObject("total");

            String totalBalance = totalObject == null
                    ? "0.00"
                    : totalObject.optString("total_balance", "0.00");

            String totalProfit = totalObject == null
                    ? "0.00"
                    : totalObject.optString("total_profit", "0.00");

            int totalCount = totalObject == null
                    ? 0
                    : totalObject.optInt("total_count", 0);

            if (tvTotalAmount != null) {
                tvTotalAmount.setText(formatMoney(totalBalance));
            }

            if (tvTotalProfit != null) {
                tvTotalProfit.setText(formatMoney(totalProfit));
            }

            if (tvTotalTxn != null) {
                tvTotalTxn.setText(String.valueOf(totalCount));
            }

            // Clearing before refilling means the list holds only this response's rows; the
            // adapter reads this same list.
            reportItems.clear();

            JSONArray rows = json.optJSONArray("rows");

            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);

                    // Entries in rows that are not objects are skipped, so the item count can be
                    // lower than rows.length().
                    if (row == null) continue;

                    int serviceId = row.optInt("service_id", 0);
                    String serviceName = row.optString("service", "Unknown");
                    int count = row.optInt("count", 0);
                    String amount = row.optString("amount", "0.00");
                    String profit = row.optString("profit", "0.00");

                    reportItems.add(
                            new ProfitItem(
                                    serviceId,
                                    serviceName,
                                    count,
                                    amount,
                                    profit
                            )
                    );
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // An empty result shows the empty-state text and hides the list, while the totals set
            // above from the server stay visible.
            if (reportItems.isEmpty()) {
                if (tvEmpty != null) {
                    tvEmpty.setText("এই সময়সীমায় কোনো লেনদেন পাওয়া যায়নি");
                    tvEmpty.setVisibility(View.VISIBLE);
                }

                if (rvReport != null) {
                    rvReport.setVisibility(View.GONE);
                }

                if (tvReportStatus != null) {
                    tvReportStatus.setText("কোনো ডাটা নেই");
                }

            } else {
                if (tvEmpty != null) {
                    tvEmpty.setVisibility(View.GONE);
                }

                if (rvReport != null) {
                    rvReport.setVisibility(View.VISIBLE);
                }

                if (tvReportStatus != null) {
                    // The status line starts with the number of service rows, e.g. three rows give
                    // "3" followed by the suffix.
                    tvReportStatus.setText(reportItems.size() + "টি সার্ভিসের রিপোর্ট");
                }
            }

        } catch (Exception e) {
            // Any parse failure, including a body that is not JSON, lands here and clears the list
            // through showErrorState.
            Log.e(TAG, "Profit parsing failed", e);

            showErrorState("রিপোর্টের তথ্য পড়া যায়নি");
        }
    }

    private void showLoadingState() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.GONE);
        }

        if (rvReport != null) {
            // INVISIBLE rather than GONE keeps the list's space in the layout while loading; old
            // rows stay in reportItems until parseReport or showErrorState replaces them.
            rvReport.setVisibility(View.INVISIBLE);
        }

        if (tvReportStatus != null) {
            tvReportStatus.setText("রিপোর্ট লোড হচ্ছে...");
        }

        resetTotals();
    }

    /**
     * Reached for a missing user, a URL build failure, a network error, a server-reported failure
     * and a parse failure; an empty message falls back to a default text.
     */
    private void showErrorState(String message) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        reportItems.clear();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (rvReport != null) {
            rvReport.setVisibility(View.GONE);
        }

        if (tvEmpty != null) {
            tvEmpty.setText(TextUtils.isEmpty(message) ? "কোনো ডাটা পাওয়া যায়নি" : message);
            tvEmpty.setVisibility(View.VISIBLE);
        }

        if (tvReportStatus != null) {
            tvReportStatus.setText("রিপোর্ট পাওয়া যায়নি");
        }

        resetTotals();
    }

    /**
     * Writes zero totals in the same format that formatMoney produces, so loading and error
     * screens match a real zero result.
     */
    private void resetTotals() {
        if (tvTotalAmount != null) {
            tvTotalAmount.setText("৳ 0.00");
        }

        if (tvTotalProfit != null) {
            tvTotalProfit.setText("৳ 0.00");
        }

        if (tvTotalTxn != null) {
            tvTotalTxn.setText("0");
        }
    }

    /**
     * Trims the text and prefixes the taka sign without parsing it as a number, e.g. " 125.50 "
     * becomes "৳ 125.50"; null or empty gives "৳ 0.00".
     */
    private String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "৳ 0.00";
        }

        return "৳ " + money.trim();
    }

    /**
     * Static helper that returns an empty string for a null context, an empty key or a null stored
     * value, so callers never see null.
     */
    private static String getPref(String key, Context context) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String value = prefs.getString(key, "");

        return value == null ? "" : value;
    }

    private String safeValue(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag here stops callbacks that would update views after the activity is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.cancelAll(REQUEST_TAG);
        }

        super.onDestroy();
    }

    /**
     * Rounds dp times screen density, e.g. 58 dp at density 2.0 gives 116 px and at density 1.5
     * gives 87 px.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;

        return Math.round(dp * density);
    }

    /**
     * Immutable report row; the constructor replaces null strings with "Unknown" or "0.00" so
     * binding never sets null text.
     */
    private static class ProfitItem {
        final int serviceId;
        final String serviceName;
        final int count;
        final String amount;
        final String profit;

        ProfitItem(
                int serviceId,
                String serviceName,
                int count,
                String amount,
                String profit
        ) {
            this.serviceId = serviceId;
            this.serviceName = serviceName == null ? "Unknown" : serviceName;
            this.count = count;
            this.amount = amount == null ? "0.00" : amount;
            this.profit = profit == null ? "0.00" : profit;
        }
    }

    /**
     * Builds each row in code, with no layout file, as a horizontal LinearLayout of four text
     * cells held by RowViewHolder.
     */
    private class ProfitListAdapter extends RecyclerView.Adapter<ProfitListAdapter.RowViewHolder> {

        private final List<ProfitItem> items;

        ProfitListAdapter(List<ProfitItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();

            LinearLayout row = new LinearLayout(context);
            // Full-width rows with a fixed height of 58 dp.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(context, 58)
            );

            row.setLayoutParams(params);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(
                    dpToPx(context, 14),
                    dpToPx(context, 6),
                    dpToPx(context, 14),
                    dpToPx(context, 6)
            );

            // Cell widths follow the weights 2.1 : 0.8 : 1.35 : 1.15 out of 5.4, so the service
            // name gets about 39% of the row and the count about 15%.
            TextView tvService = createCell(context, 2.1f, Gravity.START);
            TextView tvCount = createCell(context, 0.8f, Gravity.CENTER);
            TextView tvAmount = createCell(context, 1.35f, Gravity.END);
            TextView tvProfit = createCell(context, 1.15f, Gravity.END);

            // Only the profit cell is green and bold; the other three keep the shared style from
            // createCell.
            tvProfit.setTextColor(Color.parseColor("#08733E"));
            tvProfit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            row.addView(tvService);
            row.addView(tvCount);
            row.addView(tvAmount);
            row.addView(tvProfit);

            return new RowViewHolder(row, tvService, tvCount, tvAmount, tvProfit);
        }

        @Override
        public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
            // Indexes the same list the activity fills, so positions stay valid only while changes
            // are followed by notifyDataSetChanged.
            ProfitItem item = items.get(position);

            holder.service.setText(item.serviceName);
            holder.count.setText(String.valueOf(item.count));
            holder.amount.setText(formatMoney(item.amount));
            holder.profit.setText(formatMoney(item.profit));

            // Alternates backgrounds by position; both branches set a color, so a recycled view
            // never keeps the other row's shade.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(Color.WHITE);
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#F8FBF9"));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private TextView createCell(Context context, float weight, int gravity) {
            TextView textView = new TextView(context);

            // Zero width with a weight lets LinearLayout divide the row's width by the weights
            // alone.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    weight
            );

            textView.setLayoutParams(params);
            textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#27352E"));
            textView.setTextSize(12f);
            // One line with an end ellipsis keeps long names from growing past the fixed row
            // height.
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            return textView;
        }

        /**
         * Holds the four cells created in onCreateViewHolder so binding needs no view lookups.
         */
        class RowViewHolder extends RecyclerView.ViewHolder {
            final TextView service;
            final TextView count;
            final TextView amount;
            final TextView profit;

            RowViewHolder(
                    @NonNull View itemView,
                    TextView service,
                    TextView count,
                    TextView amount,
                    TextView profit
            ) {
                super(itemView);

                this.service = service;
                this.count = count;
                this.amount = amount;
                this.profit = profit;
            }
        }
    }
}
