/*
 * Shows offer terms as a vertical list built from a fixed, in-code list of OfferTerm entries,
 * which it hands to OfferTermsAdapter. The back view closes the screen, and the empty view appears
 * only when that list is empty.
 */
package com.evtebex.onetelecom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OfferTermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_offer_terms);

        // Back button
        View backBtn = findViewById(R.id.btnBack);
        if (backBtn != null) backBtn.setOnClickListener(v -> finish());

        ArrayList<OfferTerm> data = new ArrayList<>();

        data.add(new OfferTerm(
                "অফার ব্যবহারের নিয়ম",
                "One Telecom",
                "সার্ভিস ব্যবহার করার আগে অপারেটর ও অফারের শর্ত ভালোভাবে যাচাই করুন।"
        ));

        RecyclerView rv = findViewById(R.id.recyclerOfferTerms);
        if (rv != null) {
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(new OfferTermsAdapter(data));
        }

        TextView empty = findViewById(R.id.emptyView);
        // With the single built-in entry this always hides the empty view; it shows only if the
        // list is left empty.
        if (empty != null) empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
