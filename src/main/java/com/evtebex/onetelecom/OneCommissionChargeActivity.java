/*
 * Shows a charge and commission list from a local list of ServiceChargeItem entries, which it
 * hands to ServiceChargeAdapter. No network request is made, so the progress bar is hidden at
 * once. Tapping the toolbar closes the screen, and the empty text shows only when the list is
 * empty.
 */
package com.evtebex.onetelecom;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OneCommissionChargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_commission_charge);

        // Toolbar click closes the screen
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setOnClickListener(v -> finish());
        }

        // Progress bar stays hidden
        ProgressBar pb = findViewById(R.id.progressBar);
        if (pb != null) pb.setVisibility(View.GONE);

        // Data source: local list
        ArrayList<ServiceChargeItem> data = new ArrayList<>();
        // This built-in row is the list's only entry, so the empty text below stays hidden.
        data.add(new ServiceChargeItem("Service", "Charge and commission", "--", "--"));

        RecyclerView rv = findViewById(R.id.rvServices);
        if (rv != null) {
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(new ServiceChargeAdapter(data));
        }

        TextView empty = findViewById(R.id.tvEmpty);
        if (empty != null) {
            empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
