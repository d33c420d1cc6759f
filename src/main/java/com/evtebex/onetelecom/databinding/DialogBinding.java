/*
 * Binds the dialog layout, a RelativeLayout root with one required ImageView found under R.id.a.
 * inflate builds the tree and hands it to bind, which throws if that ImageView is absent and
 * otherwise wraps both views.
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

public final class DialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageView;

    private DialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        // With a single required child, the constant is used directly instead of a tracking
        // variable, so the lookup and the error message both refer to the same id.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.a);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.a);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // The cast requires the root to be a RelativeLayout; any other root type throws
            // ClassCastException.
            return new DialogBinding((RelativeLayout) rootView, imageView);
        }
    }
}
