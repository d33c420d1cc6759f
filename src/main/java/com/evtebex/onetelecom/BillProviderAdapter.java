/*
 * Backs a list view of bill providers by keeping the full list and a filtered visible list side by
 * side. setProviders replaces both lists and shows every provider. filter rebuilds the visible
 * list from the full one using a text query and a category. getCount, getItem and getView read
 * only the visible list. Rows reuse their views through a holder kept in the view tag, load icons
 * with Picasso, and dim inactive providers, whose taps never reach the listener.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BillProviderAdapter extends BaseAdapter {
    public interface OnProviderClickListener {
        void onProviderClick(BillProviderModel provider);
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * filter always starts from this full list, so a second filter call can widen the result again
     * instead of narrowing an already narrowed list.
     */
    private final List<BillProviderModel> allProviders = new ArrayList<>();
    private final List<BillProviderModel> visibleProviders = new ArrayList<>();
    private final OnProviderClickListener listener;

    public BillProviderAdapter(Context context, OnProviderClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setProviders(List<BillProviderModel> providers) {
        allProviders.clear();
        visibleProviders.clear();
        if (providers != null) {
            allProviders.addAll(providers);
            visibleProviders.addAll(providers);
        }
        notifyDataSetChanged();
    }

    public void filter(String query, String category) {
        // A null query becomes empty, which matches every provider, and a null category becomes
        // "all". For example, a query of " Elec " becomes "elec".
        String normalizedQuery = query == null ? "" : query.trim().toLowerCase();
        String normalizedCategory = category == null ? "all" : category.trim().toLowerCase();
        visibleProviders.clear();

        for (BillProviderModel provider : allProviders) {
            // The query is a substring match on either name or type, so "elec" matches a name
            // "Electricity Co" or a type "electric".
            boolean matchesSearch = normalizedQuery.isEmpty()
                    || provider.getName().toLowerCase().contains(normalizedQuery)
                    || provider.getType().toLowerCase().contains(normalizedQuery);
            // The category must equal the whole category string after lowercasing, so "util" does
            // not match "utility".
            boolean matchesCategory = "all".equals(normalizedCategory)
                    || provider.getCategory().toLowerCase().equals(normalizedCategory);
            if (matchesSearch && matchesCategory) {
                visibleProviders.add(provider);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleProviders.size();
    }

    @Override
    public BillProviderModel getItem(int position) {
        return visibleProviders.get(position);
    }

    @Override
    public long getItemId(int position) {
        try {
            // A numeric id such as "42" becomes the item id; any id that fails to parse, such as
            // "abc" or null, falls back to the row position.
            return Long.parseLong(visibleProviders.get(position).getId());
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated and its views looked up only when there is no recycled row;
        // recycled rows take their holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_provider, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.providerIcon);
            holder.name = convertView.findViewById(R.id.providerName);
            holder.type = convertView.findViewById(R.id.providerType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BillProviderModel provider = getItem(position);
        holder.name.setText(provider.getName());
        holder.type.setText(provider.getType());
        if (provider.getIconUrl() != null && !provider.getIconUrl().trim().isEmpty()) {
            Picasso.get()
                    .load(provider.getIconUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.icon);
        } else {
            // Cancelling stops a Picasso load started for an earlier provider in this recycled row
            // from replacing the default icon later.
            Picasso.get().cancelRequest(holder.icon);
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        }
        // Alpha is set on every bind because a recycled row may still carry the dimmed value of a
        // previous inactive provider.
        convertView.setAlpha(provider.isActive() ? 1f : 0.45f);
        // The listener is reassigned on each bind so that the click captures the provider now
        // shown in this row, not the one it last showed.
        convertView.setOnClickListener(v -> {
            if (provider.isActive() && listener != null) {
                listener.onProviderClick(provider);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView type;
    }
}
