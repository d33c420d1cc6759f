package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

/**
 * Binds the five views of R.layout.fragment_contact_list. The root must be a LinearLayout or the
 * cast in bind throws ClassCastException.
 */
public final class FragmentContactListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contactsHeader;

    @NonNull
    public final RecyclerView contactsList;

    /**
     * AutoCompleteTextView rather than a plain EditText, because the fragment gives it a
     * saved-number dropdown adapter.
     */
    @NonNull
    public final AutoCompleteTextView etSearch;

    @NonNull
    public final ImageButton go;

    /**
     * The androidx.appcompat Toolbar, not android.widget.Toolbar. The layout must use this class
     * or a subclass for this id.
     */
    @NonNull
    public final Toolbar toolbar;

    private FragmentContactListBinding(@NonNull LinearLayout rootView,
            @NonNull TextView contactsHeader, @NonNull RecyclerView contactsList,
            @NonNull AutoCompleteTextView etSearch, @NonNull ImageButton go,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contactsHeader = contactsHeader;
        this.contactsList = contactsList;
        this.etSearch = etSearch;
        this.go = go;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not asked to attach, so bind always receives the layout root even when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactListBinding bind(@NonNull View rootView) {
        // Only the first missing id is reported. Once one lookup fails, the remaining views are
        // not checked.
        int id;
        missingId: {
            id = R.id.contacts_header;
            TextView contactsHeader = ViewBindings.findChildViewById(rootView, id);
            if (contactsHeader == null) {
                break missingId;
            }

            id = R.id.contacts_list;
            RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
            if (contactsList == null) {
                break missingId;
            }

            id = R.id.et_search;
            AutoCompleteTextView etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.go;
            ImageButton go = ViewBindings.findChildViewById(rootView, id);
            if (go == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentContactListBinding((LinearLayout) rootView, contactsHeader,
                    contactsList, etSearch, go, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
