/*
 * Binds the dialog_request_success layout, a LinearLayout root containing a FrameLayout,
 * checkAnimationView, and a Material Components MaterialButton, okButton. inflate creates the view
 * tree and passes it to bind. bind resolves both children and throws, naming the missing id, if
 * either is absent.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evtebex.onetelecom.R;

public final class DialogRequestSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout checkAnimationView;

    @NonNull
    public final MaterialButton okButton;

    private DialogRequestSuccessBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout checkAnimationView, @NonNull MaterialButton okButton) {
        this.rootView = rootView;
        this.checkAnimationView = checkAnimationView;
        this.okButton = okButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogRequestSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRequestSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only for layout params; with attachToParent true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_request_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRequestSuccessBinding bind(@NonNull View rootView) {
        // id is set before each of the two lookups, so if checkAnimationView resolves but okButton
        // does not, id is R.id.okButton when the message is built.
        int id = R.id.checkAnimationView;
        FrameLayout checkAnimationView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (checkAnimationView != null) {
            id = R.id.okButton;
            // The cast to MaterialButton requires the layout to declare that widget type or a
            // subclass of it; a plain Button under this id would throw ClassCastException.
            MaterialButton okButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (okButton != null) {
                return new DialogRequestSuccessBinding((LinearLayout) rootView, checkAnimationView, okButton);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
