/*
 * Shows ServiceChargeItem rows in a RecyclerView, copying each item's name, hint, charge and
 * commission text into the row layout's views. The list is stored as passed, so callers that
 * change it must notify the adapter themselves.
 */
package com.evtebex.onetelecom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ServiceChargeAdapter extends RecyclerView.Adapter<ServiceChargeAdapter.VH> {

    private ArrayList<ServiceChargeItem> list;

    public ServiceChargeAdapter(ArrayList<ServiceChargeItem> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service_charge_commission, parent, false);

        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int position) {

        ServiceChargeItem item = list.get(position);

        // Each view is checked because findViewById leaves it null when the row layout lacks that
        // id.
        if (h.name != null)
            h.name.setText(item.name);

        if (h.hint != null)
            h.hint.setText(item.hint);

        if (h.charge != null)
            h.charge.setText(item.charge);

        if (h.commission != null)
            h.commission.setText(item.commission);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    static class VH extends RecyclerView.ViewHolder {

        TextView name, hint, charge, commission;

        VH(@NonNull View v) {
            super(v);
            name = v.findViewById(R.id.tvServiceName);
            hint = v.findViewById(R.id.tvHint);
            charge = v.findViewById(R.id.tvCharge);
            commission = v.findViewById(R.id.tvCommission);
        }
    }
}
