/*
 * Builds list rows from a list of string maps, one row per map in the list given at construction.
 * getView picks the row layout from each map's value under Tricket_main_read.aid, then fills
 * message_body and date from the TITLE and date keys.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Tricket_main_adafter_read extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> data;
    ImageLoader imageLoader;
    /**
     * Holds the map of the row most recently passed to getView; it is reassigned on every call.
     */
    HashMap<String, String> resultp = new HashMap<>();
    LayoutInflater inflater;

    public Tricket_main_adafter_read(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;

    }

    /**
     * Inflates a new view on every call instead of reusing convertView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView message_body;
        TextView date;
        resultp = data.get(position);
        View rowView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A value of "no" selects my_message; any other value selects tricket_main_list_read. Both
        // layouts must contain message_body and date views.
        if (!resultp.get(Tricket_main_read.aid).equals("no")) {

            rowView = inflater.inflate(R.layout.tricket_main_list_read, parent, false);
        } else {

            rowView = inflater.inflate(R.layout.my_message, parent, false);

        }
        message_body = rowView.findViewById(R.id.message_body);
        message_body.setText(resultp.get(Tricket_main_read.TITLE));
        date = rowView.findViewById(R.id.date);
        date.setText(resultp.get(Tricket_main_read.date));
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return rowView;
    }
}
