/*
 * Wraps the develop layout, a LinearLayout root with no child views held by id, so the binding
 * holds only that root. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or pass an existing view straight to bind.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtebex.onetelecom.R;

public final class DevelopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DevelopBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DevelopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DevelopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, because inflating with attachToRoot true would
        // return parent instead of the layout's own root. parent still supplies layout params, and
        // the view is attached by hand below when asked.
        View root = inflater.inflate(R.layout.develop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DevelopBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            return new DevelopBinding((LinearLayout) rootView);
        }
    }
}
