/*
 * Binds the dialogs layout in the same shape as DialogBinding: a RelativeLayout root and one
 * required ImageView under R.id.a. Both inflate overloads end in bind, which either returns the
 * wrapped views or throws.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class DialogsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageView;

    private DialogsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached even when attaching, then added by hand, so bind always
        // receives the layout's own root rather than parent, which inflating with attachToRoot
        // true would return.
        View root = inflater.inflate(R.layout.dialogs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogsBinding bind(@NonNull View rootView) {
        // A missing ImageView stops binding with a NullPointerException whose message carries the
        // resource name of R.id.a.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.a);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.a);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            return new DialogsBinding((RelativeLayout) rootView, imageView);
        }
    }
}
