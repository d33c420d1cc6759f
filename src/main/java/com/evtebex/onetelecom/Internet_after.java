/*
 * Binds a list of string-keyed offer maps to grid cells and starts a follow-up screen when a cell
 * is tapped. getView inflates each cell once and caches its child views in a ViewHolder kept as
 * the view tag, so recycled cells skip the view lookups. Every value is read through safe, which
 * turns null into an empty string and trims, so blank and missing values are treated alike. A tap
 * hands the row's map to openOffer, which picks the target activity from the from key and copies
 * selected values into intent extras.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtebex.onetelecom.view.MainActivityc;

import java.util.ArrayList;
import java.util.HashMap;

public class Internet_after extends BaseAdapter {

    private final Context context;

    private final ArrayList<HashMap<String, String>> data;

    private final ImageLoader imageLoader;

    /**
     * Created once from the constructor context and reused for every cell inflation.
     */
    private LayoutInflater inflater;

    public Internet_after(Context context,
                          ArrayList<HashMap<String, String>> data) {

        this.context = context;

        this.data = data;

        this.imageLoader = new ImageLoader(context);

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView for a position.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        // A null view means there is no recycled cell to reuse; attachToRoot is false because the
        // AdapterView adds the returned view itself.
        if (view == null) {

            view = inflater.inflate(R.layout.gird_internet, parent, false);

            holder = new ViewHolder();

            holder.operatorLogo = view.findViewById(R.id.firstt);

            holder.title = view.findViewById(R.id.title);

            holder.noteBanner = view.findViewById(R.id.bonus_tag);

            holder.days = view.findViewById(R.id.days);

            holder.regularAmount = view.findViewById(R.id.regular_amount);

            holder.commission = view.findViewById(R.id.comm);

            holder.price = view.findViewById(R.id.price);

            holder.hiddenRegular = view.findViewById(R.id.regulaer);

            // Storing the holder as the tag lets the else branch recover the cached child views
            // from a recycled cell.
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        // Final so the click listener created below captures this row's map rather than a later
        // one.
        final HashMap<String, String> item = data.get(position);

        // display_title wins when present; if it is missing or only spaces, title is used, e.g.
        // display_title "  " and title "1GB Pack" shows "1GB Pack".
        String title = safe(item.get("display_title"));

        if (title.isEmpty()) {
            title = safe(item.get("title"));
        }

        holder.title.setText(title);

        String noteText = safe(item.get("note_text"));

        // Each optional field sets visibility in both directions because a recycled cell may still
        // carry the state of a different row.
        if (noteText.isEmpty()) {

            holder.noteBanner.setVisibility(View.GONE);

        } else {

            holder.noteBanner.setVisibility(View.VISIBLE);

            holder.noteBanner.setText(noteText);
        }

        String validityText = safe(item.get("validity_text"));

        if (validityText.isEmpty()) {

            holder.days.setVisibility(View.GONE);

        } else {

            holder.days.setVisibility(View.VISIBLE);

            holder.days.setText(validityText);
        }

        String regularRechargeAmount = safe(item.get("recharge_amount"));

        if (regularRechargeAmount.isEmpty()) {

            holder.regularAmount.setVisibility(View.GONE);

        } else {

            holder.regularAmount.setVisibility(View.VISIBLE);

            // The trimmed amount is placed between fixed label words, e.g. "50" becomes the label
            // with 50 in the middle.
            holder.regularAmount.setText(
                    "রিচার্জ এমাউন্ট " + regularRechargeAmount + " টাকা"
            );

            // OR-ing keeps the paint flags the view already has and adds strike-through, so the
            // regular amount is drawn crossed out.
            holder.regularAmount.setPaintFlags(
                    holder.regularAmount.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG
            );
        }

        /*
         * Price
         */

        holder.price.setText(
                safe(item.get("price"))
        );

        /*
         * Commission Amount
         */

        holder.commission.setText(
                safe(item.get("com"))
        );

        // The reg value is written into the hiddenRegular view; this code never changes that
        // view's visibility, so it is whatever the layout declares.
        holder.hiddenRegular.setText(
                safe(item.get("reg"))
        );

        /*
         * Operator Logo
         */

        setOperatorLogo(
                holder.operatorLogo,
                safe(item.get("opname"))
        );

        // A new listener is set on every bind, replacing the one a recycled cell held, so a tap
        // always opens the row currently shown.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                openOffer(item);
            }
        });

        return view;
    }

    /**
     * Matches operator codes exactly and case-sensitively. Any other code clears the ImageView.
     */
    private void setOperatorLogo(
            ImageView imageView,
            String operatorCode
    ) {

        if ("GP".equals(operatorCode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.grameenphone
                    )
            );

        } else if ("RB".equals(operatorCode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.robi
                    )
            );

        } else if ("BL".equals(operatorCode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.banglalink
                    )
            );

        } else if ("AT".equals(operatorCode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.airtel
                    )
            );

        } else if ("SK".equals(operatorCode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.skitto
                    )
            );

        } else if ("TT".equals(operatorCode)) {

            imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.teletalk
                    )
            );
        } else {
            // Clearing is needed because a recycled ImageView would otherwise keep the previous
            // row's logo.
            imageView.setImageDrawable(null);
        }
    }

    /**
     * A blank from value sends the user to PinActivity; any non-blank value sends them to
     * MainActivityc with an extra drive flag. The remaining extras are the same for both targets,
     * and each row value passes through safe, so the receiver gets an empty string rather than
     * null for these keys.
     */
    private void openOffer(
            HashMap<String, String> item
    ) {

        String from = safe(item.get("from"));

        Intent intent;

        if (from.isEmpty()) {

            intent = new Intent(
                    context,
                    PinActivity.class
            );

        } else {

            intent = new Intent(
                    context,
                    MainActivityc.class
            );

            intent.putExtra(
                    "drive",
                    "drive"
            );
        }

        intent.putExtra(
                "id",
                safe(item.get("id"))
        );

        intent.putExtra(
                "paid",
                safe(item.get("paid"))
        );

        intent.putExtra(
                "opt",
                safe(item.get("opname"))
        );

        // opt2 and type are fixed for every offer and do not depend on the row.
        intent.putExtra(
                "opt2",
                "T"
        );

        intent.putExtra(
                "type",
                "rc"
        );

        intent.putExtra(
                "amount",
                safe(item.get("price"))
        );

        intent.putExtra(
                "number",
                safe(item.get("number"))
        );

        intent.putExtra(
                "pkg",
                safe(item.get("title"))
        );

        // Only the exact role getdrive replaces the row's service with a fixed type3 value; the
        // role itself is still forwarded unchanged as rol.
        String role = safe(item.get("role"));

        if ("getdrive".equals(role)) {

            intent.putExtra(
                    "type3",
                    "64"
            );

        } else {

            intent.putExtra(
                    "type3",
                    safe(item.get("service"))
            );
        }

        intent.putExtra(
                "type2",
                safe(item.get("drive"))
        );

        intent.putExtra(
                "rol",
                role
        );

        // The flag lets startActivity work when the context is not an Activity; setFlags replaces
        // any flags already on the intent rather than adding to them.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
        );

        context.startActivity(intent);
    }

    /**
     * Callers rely on isEmpty after this call to test for missing or blank values, e.g. null gives
     * "" and " 30 " gives "30".
     */
    private String safe(String value) {

        if (value == null) {

            return "";
        }

        return value.trim();
    }

    /**
     * One holder is created per inflated cell and holds the child views found once at inflation
     * time.
     */
    private static class ViewHolder {

        ImageView operatorLogo;

        TextView title;

        TextView noteBanner;

        TextView days;

        TextView regularAmount;

        TextView commission;

        TextView price;

        TextView hiddenRegular;
    }
}
