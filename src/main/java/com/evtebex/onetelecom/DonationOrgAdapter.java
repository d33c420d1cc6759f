/*
 * Binds DonationOrg entries to RecyclerView rows and reports row taps through the OnClick
 * callback. It keeps a reference to the caller's list rather than a copy, so the caller edits that
 * list and then notifies the adapter. Each bind sets the name and phone text and loads the logo
 * with Picasso when it starts with http. It also installs a fresh click listener for that row's
 * organisation.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DonationOrgAdapter extends RecyclerView.Adapter<DonationOrgAdapter.VH> {

    public interface OnClick {
        void onClick(DonationOrg o);
    }

    private final Context context;
    private final ArrayList<DonationOrg> list;
    private final OnClick onClick;

    public DonationOrgAdapter(Context context, ArrayList<DonationOrg> list, OnClick onClick) {
        this.context = context;
        this.list = list;
        this.onClick = onClick;
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        TextView phone;

        VH(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_donation_org, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DonationOrg o = list.get(position);

        holder.name.setText(o.name == null ? "" : o.name);
        holder.phone.setText(o.phone == null ? "" : o.phone);

        // Only values starting with http are fetched. Empty or relative logos show the
        // placeholder.
        if (!TextUtils.isEmpty(o.logo) && o.logo.startsWith("http")) {
            Picasso.get()
                    .load(o.logo)
                    .placeholder(R.drawable.ic_donation_placeholder)
                    .error(R.drawable.ic_donation_placeholder)
                    .fit()
                    .centerCrop()
                    .into(holder.logo);
        } else {
            // Holders are recycled, so a Picasso load started for a previous organisation could
            // otherwise finish later and replace the placeholder. Cancelling it first prevents
            // that.
            Picasso.get().cancelRequest(holder.logo);
            holder.logo.setImageResource(R.drawable.ic_donation_placeholder);
        }

        // The listener captures this position's organisation. It is replaced on every bind, so a
        // recycled row always reports the organisation it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) onClick.onClick(o);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }
}
