/*
 * Binds the dialog_bill_error_premium layout, a LinearLayout root with a close Button and two
 * TextViews, errorIcon and errorMessage. Both inflate overloads inflate the layout detached and
 * pass it to bind. bind checks the three children in turn and throws, naming the first one that is
 * missing.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class DialogBillErrorPremiumBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button errorClose;

    @NonNull
    public final TextView errorIcon;

    @NonNull
    public final TextView errorMessage;

    private DialogBillErrorPremiumBinding(@NonNull LinearLayout rootView, @NonNull Button errorClose,
            @NonNull TextView errorIcon, @NonNull TextView errorMessage) {
        this.rootView = rootView;
        this.errorClose = errorClose;
        this.errorIcon = errorIcon;
        this.errorMessage = errorMessage;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogBillErrorPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBillErrorPremiumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and parent null, addView below throws NullPointerException, so
        // parent is required in that case.
        View root = inflater.inflate(R.layout.dialog_bill_error_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBillErrorPremiumBinding bind(@NonNull View rootView) {
        // The three lookups are nested, so each runs only if the previous one succeeded. id is
        // updated before each lookup; for example, a missing errorIcon leaves id at R.id.errorIcon
        // for the message.
        int id = R.id.errorClose;
        Button errorClose = (Button) ViewBindings.findChildViewById(rootView, id);
        if (errorClose != null) {
            id = R.id.errorIcon;
            TextView errorIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorIcon != null) {
                id = R.id.errorMessage;
                TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (errorMessage != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // LinearLayout.
                    return new DialogBillErrorPremiumBinding((LinearLayout) rootView, errorClose, errorIcon,
                            errorMessage);
                }
            }
        }
        // Any failed check falls through to this point with id naming the view that could not be
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
