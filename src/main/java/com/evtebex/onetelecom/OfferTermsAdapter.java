/*
 * Adapts a list of OfferTerm entries for a RecyclerView: it inflates one item_offer_term row per
 * entry and copies the entry's title, operator and terms into three text views. A null list is
 * treated as empty.
 */
package com.evtebex.onetelecom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OfferTermsAdapter extends RecyclerView.Adapter<OfferTermsAdapter.VH> {

    private ArrayList<OfferTerm> list;

    public OfferTermsAdapter(ArrayList<OfferTerm> items) {
        this.list = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder never runs against it.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the row's three text views, looked up once per inflated row; any of them may be null,
     * which binding checks before writing.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView title, operator, terms;
        VH(@NonNull View v) {
            super(v);
            title    = v.findViewById(R.id.tvTitle);
            operator = v.findViewById(R.id.chipOperator);
            terms    = v.findViewById(R.id.tvTerms);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int vt) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new VH(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_offer_term, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        OfferTerm t = list.get(pos);

        // ---- Title / Operator (plain text) ----
        if (h.title != null)    h.title.setText(t.title);
        if (h.operator != null) h.operator.setText(t.operator);

        // ---- Simple terms body ----
        if (h.terms != null) {
            h.terms.setText(t.terms);
        }
    }
}
