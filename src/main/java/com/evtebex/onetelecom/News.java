package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;

import com.evtebex.onetelecom.databinding.FragmentSimpleListBinding;

/**
 * The notice list from /apiapp/notice, shown through Noticeadafter. Opened from the dashboard's
 * noticeb.
 */
public class News extends Activity {
    // Keys of a notice row, read by Noticeadafter.
    public static String date = "date";
    public static String notice = "notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentSimpleListBinding binding = FragmentSimpleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Welcome.showRows(this, binding, "notice", "", rows -> new Noticeadafter(this, rows));
    }
}
