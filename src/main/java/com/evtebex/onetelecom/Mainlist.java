/*
 * Transaction history list; it loads the "history" endpoint through Welcome.showRows with a filter
 * query and wraps the rows in a ListViewAdapter.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;

import com.evtebex.onetelecom.databinding.FragmentSimpleListBinding;

/**
 * The user's transaction history (extra "filter": all, recharge or mobile), shown through
 * ListViewAdapter. The keys below are the row keys ListViewAdapter reads, named as the server
 * sends them.
 */
public class Mainlist extends Activity {
    /**
     * Each key's value equals its own spelling, including mixed case such as "TYPe" and "SENder".
     * A renamed value would no longer match the row data.
     */
    public static String service_id = "service_id";
    public static String FLAG = "FLAG";
    public static String debit = "debit";
    public static String credit = "credit";
    public static String Phone = "Phone";
    public static String TITLE = "TITLE";
    public static String TYPe = "TYPe";
    public static String Model = "Model";
    public static String LINK = "LINK";
    public static String BALANCE = "BALANCE";
    public static String Uptime = "Uptime";
    public static String CONTENT = "CONTENT";
    public static String Pcode = "Pcode";
    public static String img = "img";
    public static String SENder = "SENder";
    public static String ut = "ut";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentSimpleListBinding binding = FragmentSimpleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.empty.setText("No transactions");
        String filter = getIntent().getStringExtra("filter");
        // A missing extra becomes "all". For example, filter "recharge" gives the query
        // "&filter=recharge".
        Welcome.showRows(this, binding, "history", "&filter=" + (filter == null ? "all" : filter),
                rows -> new ListViewAdapter(this, rows));
    }
}
