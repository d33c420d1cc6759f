/*
 * Renders transaction-history rows from string-keyed maps whose keys are Mainlist constants, and
 * opens a detail dialog when a row is tapped. getView fills the plain text fields, then picks the
 * amount, cost and status wording from the service id. It colors the status by keywords found in
 * the flag text and picks an icon from the operator code or service id. Tapping a row passes its
 * map to showDetails, which fills a non-cancelable dialog whose copy button puts the LINK value on
 * the clipboard. Every value is read through safe, so null becomes an empty string and text is
 * trimmed.
 */
package com.evtebex.onetelecom;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {

    private final Context context;

    private final ArrayList<HashMap<String, String>> data;

    public ListViewAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null here instead of throwing.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call, so no view state, such
        // as a text color or a hidden amount, carries over between rows.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.listview_item, parent, false);

        final HashMap<String, String> item = data.get(position);

        ImageView flag = view.findViewById(R.id.fla);

        TextView type = view.findViewById(R.id.type);
        TextView ammount = view.findViewById(R.id.amountt);
        TextView cost = view.findViewById(R.id.cost);
        TextView pre = view.findViewById(R.id.pre);
        TextView trans = view.findViewById(R.id.trns);
        TextView status = view.findViewById(R.id.status);
        TextView to = view.findViewById(R.id.to);
        TextView balance = view.findViewById(R.id.balance);
        TextView uptime = view.findViewById(R.id.uptime);

        String serviceId = safe(item.get(Mainlist.service_id));

        String flagValue = safe(item.get(Mainlist.FLAG));

        String debit = safe(item.get(Mainlist.debit));

        String credit = safe(item.get(Mainlist.credit));

        // The Phone key supplies the number shown in the Amount and Donation labels.
        String amount = safe(item.get(Mainlist.Phone));

        to.setText(safe(item.get(Mainlist.TITLE)));

        type.setText(safe(item.get(Mainlist.TYPe)));

        pre.setText(safe(item.get(Mainlist.Model)));

        trans.setText(safe(item.get(Mainlist.LINK)));

        balance.setText(safe(item.get(Mainlist.BALANCE)));

        uptime.setText(safe(item.get(Mainlist.Uptime)));

        /*
         * If service_id is 11, debit is displayed in the cost field
         * and credit in the status field.
         */
        if ("11".equals(serviceId)) {

            ammount.setVisibility(View.GONE);

            cost.setText("Debit: " + debit);

            status.setText("Credit: " + credit);

        } else if ("12".equals(serviceId)) {

            // Service 12 shows the amount and then splits into sent or received by the debit
            // value.
            ammount.setVisibility(View.VISIBLE);

            ammount.setText("Amount: " + amount);

            /*
             * If debit > 0, the cash in was sent.
             * Otherwise, it was received.
             */
            if (toDouble(debit) > 0) {

                cost.setText("Cost: " + safe(item.get(Mainlist.CONTENT)));

                status.setText("Cash In Sent");

            } else {

                // Received rows show the credit, rather than the CONTENT value, behind a fixed
                // label.
                cost.setText("\u09aa\u09c7\u09df\u09c7\u099b\u09c7\u09a8: " + credit);

                status.setText("Cash In Received");
            }

        } else if ("2097152".equals(serviceId)) {

            // This service id shows a donation label, fixed text in the cost field and the raw
            // flag as status.
            ammount.setVisibility(View.VISIBLE);

            ammount.setText("Donation: " + amount);

            cost.setText("Organization");

            status.setText(flagValue);

        } else {

            // Every other service id shows the amount, the CONTENT cost and the raw flag.
            ammount.setVisibility(View.VISIBLE);

            ammount.setText("Amount: " + amount);

            cost.setText("Cost: " + safe(item.get(Mainlist.CONTENT)));

            status.setText(flagValue);
        }

        // Runs for every branch, so for services 11 and 12 the color still comes from the flag
        // even though the status text does not show it.
        setStatusColor(status, flagValue);

        // The operator code is passed alongside the service id because setImage checks it first.
        setImage(
                flag,
                serviceId,
                safe(item.get(Mainlist.Pcode)),
                safe(item.get(Mainlist.img))
        );

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is looked up again by position when the row is clicked, so the dialog
                // shows whatever row sits at that index at that time.
                showDetails(data.get(position));
            }
        });

        return view;
    }

    /**
     * The operator code takes priority over the service id, so a GP row with service 11 shows the
     * operator logo. Rows matching neither treat image as a URL, with his as both the placeholder
     * and the error image; an empty URL shows the placeholder.
     */
    private void setImage(
            ImageView imageView,
            String serviceId,
            String pcode,
            String image
    ) {

        if ("GP".equals(pcode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.grameenphone)
            );

        } else if ("RB".equals(pcode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.robi)
            );

        } else if ("BL".equals(pcode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.banglalink)
            );

        } else if ("AT".equals(pcode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.airtel)
            );

        } else if ("SK".equals(pcode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.skitto)
            );

        } else if ("TT".equals(pcode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.teletalk)
            );

        } else if ("11".equals(serviceId) || "12".equals(serviceId)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.send_money)
            );

        } else {

            Picasso.get()
                    .load(image.isEmpty() ? null : image)
                    .placeholder(R.drawable.his)
                    .error(R.drawable.his)
                    .into(imageView);
        }
    }

    /**
     * Matching is by lowercase substring and order matters, e.g. "Failed, Pending" turns red
     * because cancel and failed are checked first. A flag matching none of the keywords leaves the
     * layout's default color.
     */
    private void setStatusColor(TextView status, String flag) {

        String value = flag.toLowerCase();

        if (value.contains("cancel") || value.contains("failed")) {

            status.setTextColor(
                    ContextCompat.getColor(context, R.color.red)
            );

        } else if (value.contains("processing")) {

            status.setTextColor(
                    ContextCompat.getColor(context, R.color.blue_light)
            );

        } else if (value.contains("waiting")) {

            status.setTextColor(
                    ContextCompat.getColor(context, R.color.light_yellow)
            );

        } else if (value.contains("pending")) {

            status.setTextColor(
                    ContextCompat.getColor(context, R.color.orange_light)
            );
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so only the two buttons close it.
     * Each field goes through setText, which tolerates ids the layout lacks.
     */
    private void showDetails(final HashMap<String, String> item) {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);

        dialog.setContentView(R.layout.order);

        setText(dialog, R.id.cnumber, item.get(Mainlist.TITLE));

        setText(dialog, R.id.camount, item.get(Mainlist.Phone));

        setText(dialog, R.id.ctype, item.get(Mainlist.TYPe));

        setText(dialog, R.id.cost, item.get(Mainlist.CONTENT));

        setText(dialog, R.id.trnx, item.get(Mainlist.LINK));

        setText(dialog, R.id.time, item.get(Mainlist.Uptime));

        setText(dialog, R.id.msg, item.get(Mainlist.Model));

        setText(dialog, R.id.newb, item.get(Mainlist.BALANCE));

        setText(dialog, R.id.sender, item.get(Mainlist.SENder));

        setText(dialog, R.id.utime, item.get(Mainlist.ut));

        Button copy = dialog.findViewById(R.id.btn_yes);

        Button close = dialog.findViewById(R.id.btn_no);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(safe(item.get(Mainlist.LINK)));
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Ids not found in the dialog layout are skipped, and a null value is shown as an empty
     * string.
     */
    private void setText(Dialog dialog, int viewId, String value) {

        TextView textView = dialog.findViewById(viewId);

        if (textView != null) {

            textView.setText(safe(value));
        }
    }

    /**
     * The toast is shown even when no clipboard service is returned and nothing was copied.
     */
    private void copyToClipboard(String value) {

        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(
                        Context.CLIPBOARD_SERVICE
                );

        if (clipboard != null) {

            ClipData clip =
                    ClipData.newPlainText("Copy", value);

            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(
                context,
                "Copied to clipboard",
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Any parse failure gives 0, e.g. "" or "N/A" give 0 and " 12.5 " gives 12.5 after trimming.
     */
    private double toDouble(String value) {

        try {

            return Double.parseDouble(
                    safe(value)
            );

        } catch (Exception e) {

            return 0;
        }
    }

    /**
     * Null becomes "" and other values are trimmed, so callers can test emptiness and pass the
     * result straight to setText.
     */
    private String safe(String value) {

        if (value == null) {
            return "";
        }

        return value.trim();
    }
}
