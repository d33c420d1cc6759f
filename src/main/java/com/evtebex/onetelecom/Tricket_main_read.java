package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;

import com.evtebex.onetelecom.databinding.FragmentSimpleListBinding;

/**
 * The user's support message thread from /apiapp/messages, shown through
 * Tricket_main_adafter_read (aid "no" marks the user's own messages). Opened from the dashboard's
 * help.
 */
public class Tricket_main_read extends Activity {
    // Keys of a message row, read by Tricket_main_adafter_read.
    public static String aid = "aid";
    public static String TITLE = "TITLE";
    public static String date = "date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentSimpleListBinding binding = FragmentSimpleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Welcome.showRows(this, binding, "messages", "", rows -> new Tricket_main_adafter_read(this, rows));
    }
}
