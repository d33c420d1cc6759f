/*
 * Shows each ProfitRow as a table row with four text cells in a RecyclerView. The list is stored
 * by reference, not copied, so the caller must notify the adapter after changing it.
 * onCreateViewHolder inflates item_profit_table_row, VH finds the four cells once, and
 * onBindViewHolder copies the row's strings into them.
 */
package com.evtebex.onetelecom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ProfitReportAdapter extends RecyclerView.Adapter<ProfitReportAdapter.VH> {

    private ArrayList<ProfitRow> list;

    public ProfitReportAdapter(ArrayList<ProfitRow> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called with it.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(VH h, int p) {
        ProfitRow r = list.get(p);

        // Each cell is checked for null so that a row layout missing a view still binds the
        // others.
        if (h.service != null) {
            h.service.setText(r.service);
        }

        if (h.count != null) {
            // count is a String, so setText shows it as text. An int here would be read as a
            // resource id.
            h.count.setText(r.count);
        }

        if (h.amount != null) {
            h.amount.setText(r.amount);
        }

        if (h.profit != null) {
            h.profit.setText(r.profit);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new VH(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_profit_table_row, parent, false)
        );
    }

    /**
     * Holds the cell lookups so that binding does not repeat findViewById for each row.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView service, count, amount, profit;

        VH(View v) {
            super(v);

            service = v.findViewById(R.id.tvService);
            count = v.findViewById(R.id.tvCount);
            amount = v.findViewById(R.id.tvAmount);
            profit = v.findViewById(R.id.tvProfit);
        }
    }
}
