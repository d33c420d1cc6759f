/*
 * Binds the fragment_simple_list layout, a FrameLayout root holding a TextView, a ListView and a
 * ProgressBar, to typed fields. The inflate overloads inflate the layout and hand the root to
 * bind. bind looks up empty, list and progress in that order and either builds the binding or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class FragmentSimpleListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView empty;

    @NonNull
    public final ListView list;

    @NonNull
    public final ProgressBar progress;

    private FragmentSimpleListBinding(@NonNull FrameLayout rootView, @NonNull TextView empty,
            @NonNull ListView list, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.empty = empty;
        this.list = list;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSimpleListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout parameters here. Attaching, when requested, is done by
        // addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_simple_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSimpleListBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the code after the block can name the view that
        // caused the break; for example, with empty found and list absent, it ends as R.id.list.
        int id;
        missingId: {
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException.
            return new FragmentSimpleListBinding((FrameLayout) rootView, empty, list, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
