/*
 * RecyclerView adapter that keeps every contact in one list and the contacts matching the current
 * keyword in another, binding rows only from the visible list. setContacts and filter both rebuild
 * the visible list and signal a full data change. The keyword is kept between calls, so a fresh
 * contact list stays filtered the same way. Tapping a row hands its ContactItem to the listener,
 * if one was given.
 */
package com.evtebex.onetelecom.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtebex.onetelecom.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Phone contacts (name, number) for ContactListFragment, filtered by a typed keyword. */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> {

    public interface OnContactClickListener {
        void onContactClick(ContactItem item);
    }

    public static class ContactItem {
        private final String name;
        private final String number;

        public ContactItem(String name, String number) {
            this.name = name;
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }

    // Own copies: the caller keeps refilling its list and hands the same object in again.
    private final List<ContactItem> allContacts = new ArrayList<>();
    private final List<ContactItem> visibleContacts = new ArrayList<>();
    private final OnContactClickListener listener;
    private String keyword = "";

    public ContactListAdapter(List<ContactItem> contacts, OnContactClickListener listener) {
        this.listener = listener;
        setContacts(contacts);
    }

    /** Replaces the contacts with a copy of the given list and applies the current keyword. */
    public void setContacts(List<ContactItem> contacts) {
        // A null list empties the adapter rather than throwing.
        List<ContactItem> copy = contacts == null ? new ArrayList<>() : new ArrayList<>(contacts);
        allContacts.clear();
        allContacts.addAll(copy);
        // Reapplies the stored keyword, so new contacts appear already filtered.
        filter(keyword);
    }

    /** Keeps the contacts whose name or number contains the keyword (case ignored); blank shows all. */
    public void filter(String text) {
        keyword = text == null ? "" : text;
        // Trimmed and lower-cased in the default locale, the same as the names below. Numbers are
        // neither lower-cased nor reformatted, so the key must appear in the stored number exactly
        // as typed.
        String key = keyword.trim().toLowerCase(Locale.getDefault());
        visibleContacts.clear();
        for (ContactItem item : allContacts) {
            // Null names or numbers count as empty text, so they match only a blank keyword.
            String name = item.getName() == null ? "" : item.getName().toLowerCase(Locale.getDefault());
            String number = item.getNumber() == null ? "" : item.getNumber();
            if (key.isEmpty() || name.contains(key) || number.contains(key)) {
                visibleContacts.add(item);
            }
        }
        // A full refresh rather than item-level changes, since any number of rows may appear or
        // disappear.
        notifyDataSetChanged();
    }

    public int getVisibleItemCount() {
        return visibleContacts.size();
    }

    @Override
    public int getItemCount() {
        return visibleContacts.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ContactItem item = visibleContacts.get(position);
        holder.name.setText(item.getName());
        holder.number.setText(item.getNumber());
        // The click listener is rebound on every bind, so a recycled row always reports the item
        // it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContactClick(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.contact_name);
            number = itemView.findViewById(R.id.contact_number);
        }
    }
}
