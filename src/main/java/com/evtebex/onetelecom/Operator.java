/*
 * Offer picker: the drive extra sets the title, and six operator buttons each call loadOffers with
 * their code. loadOffers clears the grid, loads the "offers" endpoint through Welcome.loadRows and
 * fills the grid with an Internet_after adapter, so each pick replaces the previous operator's
 * offers.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Internet and drive offers: the user picks an operator and its offers show in a grid through
 * Internet_after. Started by service_adafter with type="internet" (and drive="drive" for drive
 * offers), type3 (service id) and type2 (service name).
 */
public class Operator extends Activity {

    private GridView grid;
    private ProgressBar progress;
    private TextView empty;

    private String type3 = "";
    private String drive = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);

        grid = findViewById(R.id.grid);
        progress = findViewById(R.id.progress);
        empty = findViewById(R.id.empty);

        // Missing extras become "", so an empty drive means internet offers.
        type3 = extra("type3");
        drive = extra("drive");
        ((TextView) findViewById(R.id.title)).setText(drive.isEmpty() ? "Internet offers" : "Drive offers");

        pick(R.id.gp, "GP");
        pick(R.id.rb, "RB");
        pick(R.id.bl, "BL");
        pick(R.id.at, "AT");
        pick(R.id.sk, "SK");
        pick(R.id.tt, "TT");
    }

    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    private void pick(int id, String code) {
        findViewById(id).setOnClickListener(v -> loadOffers(code));
    }

    private void loadOffers(String code) {
        // The grid is cleared and the spinner shown before each load, so the last operator's
        // offers are not left on screen while the next set loads.
        grid.setAdapter(null);
        empty.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // For example, GP with no drive extra gives "&operator=GP&type=internet".
        String query = "&operator=" + code + "&type=" + (drive.isEmpty() ? "internet" : "drive");
        Welcome.loadRows(this, "offers", query, (rows, message) -> {
            progress.setVisibility(View.GONE);
            // Each row is given the same service id and drive value.
            for (HashMap<String, String> row : rows) {
                // Internet_after passes these on as type3 and type2.
                row.put("service", type3);
                row.put("drive", drive);
            }
            grid.setAdapter(new Internet_after(this, rows));
            // The adapter is set even for an empty list. The server's message is shown when it has
            // one, and "No offers" otherwise.
            if (rows.isEmpty()) {
                empty.setText(message.isEmpty() ? "No offers" : message);
                empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
