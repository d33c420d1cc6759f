/*
 * A menu of three history buttons, each starting Mainlist with a different "filter" extra: "all",
 * "recharge" or "mobile".
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtebex.onetelecom.databinding.HistorylistBinding;

/**
 * The history menu: all transactions, recharges or mobile banking, each opening Mainlist with its
 * filter.
 */
public class history_op extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HistorylistBinding binding = HistorylistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        open(binding.all, "all");
        open(binding.flex, "recharge");
        open(binding.roc, "mobile");
    }

    /**
     * Binds one button to Mainlist; the filter string is the only difference between the three
     * screens it opens.
     */
    private void open(View button, String filter) {
        button.setOnClickListener(v -> startActivity(new Intent(this, Mainlist.class).putExtra("filter", filter)));
    }
}
