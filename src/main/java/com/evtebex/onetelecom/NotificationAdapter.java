/*
 * Shows NotificationItem rows built from item_notification in a RecyclerView. It puts the title,
 * body and time into the holder's text views and reports a tapped item to an optional listener.
 * Views are looked up once per holder in NotificationViewHolder and reused across binds. A null
 * field shows as empty text, and a null list counts as zero items.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private Context context;
    private ArrayList<NotificationItem> items;
    private OnNotificationClickListener listener;

    /**
     * Receives the exact item bound to the row that was tapped.
     */
    public interface OnNotificationClickListener {
        void onClick(NotificationItem item);
    }

    public NotificationAdapter(Context context, ArrayList<NotificationItem> items, OnNotificationClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // The item is captured as final so the click listener reports the item from this bind, not
        // one from a later position.
        final NotificationItem item = items.get(position);
        // Each holder view is checked for null, so a layout without some of these ids still binds.
        if (holder.title != null) holder.title.setText(item.title == null ? "" : item.title);
        if (holder.body != null) holder.body.setText(item.body == null ? "" : item.body);
        if (holder.time != null) holder.time.setText(item.time == null ? "" : item.time);

        // The listener is set again on every bind because holders are recycled across positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps do nothing.
                if (listener != null) listener.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView body;
        TextView time;

        /**
         * The text views are looked up once here and reused every time the holder is bound.
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_view_title);
            body = itemView.findViewById(R.id.text_view_body);
            time = itemView.findViewById(R.id.text_view_timestamp);
        }
    }
}
