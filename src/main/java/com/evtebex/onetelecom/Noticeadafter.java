/*
 * Feeds a list of string maps into list rows. Each position gets a freshly inflated noticelist
 * row, and its date and notice text are filled from the map entries keyed by News.date and
 * News.notice. getItem returns null and getItemId returns 0, so callers reach the data only
 * through the list they passed in.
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

public class Noticeadafter extends BaseAdapter {
 
    // Declare Variables
    Context context;
    LayoutInflater inflater;
    /**
     * The list passed to the constructor is used directly; getCount reads its current size.
     */
    ArrayList<HashMap<String, String>> data;
    ImageLoader imageLoader;
    
    
    /**
     * Holds the map of the row most recently bound or tapped and is shared across calls.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
 
    public Noticeadafter(Context context,
            ArrayList<HashMap<String, String>> arraylist) {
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
 
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declare Variables
        TextView date;
        TextView notice;

 
        // A new row is inflated on every call, and convertView is not reused.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.noticelist, parent, false);
        // Get the position
        resultp = data.get(position);
 
        // Locate the TextViews in noticelist.xml
        date = itemView.findViewById(R.id.date);
        notice = itemView.findViewById(R.id.notice);
        
       
 
        // Capture position and set results to the TextViews
        date.setText(resultp.get(News.date));
        // A key missing from the map gives null, which TextView shows as empty text.
        notice.setText(resultp.get(News.notice));
       
       
        // A tap only stores that row's map in resultp.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Get the position
                resultp = data.get(position);
            }
        });
        return itemView;
    }

}
