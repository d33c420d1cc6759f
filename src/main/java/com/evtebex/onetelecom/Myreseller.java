/*
 * Lists the reseller endpoint's rows in a two-line SimpleAdapter, with the name on top and the
 * details below.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.evtebex.onetelecom.databinding.FragmentSimpleListBinding;

import java.util.HashMap;

/**
 * The resellers this user added (name, username, level, balance), from the reseller endpoint
 * without self=yes.
 */
public class Myreseller extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentSimpleListBinding binding = FragmentSimpleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.empty.setText("No resellers yet");
        Welcome.showRows(this, binding, "reseller", "", rows -> {
            for (HashMap<String, String> row : rows) {
                // Builds the second line for each row, for example "user1 · 2 · Balance: 150". A
                // missing key shows as "null" through string concatenation.
                row.put("info", row.get("username") + " · " + row.get("level") + " · Balance: " + row.get("balance"));
            }
            // "name" fills text1 and the built "info" fills text2.
            return new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2});
        });
    }
}
