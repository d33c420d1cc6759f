/*
 * Binds the dialog_bill_confirm_premium layout: a ScrollView root with cancel and submit Buttons,
 * TextViews for charge, commission, provider and total, and a LinearLayout details container. The
 * inflate overloads build the tree and delegate to bind. bind resolves all seven children in a
 * fixed order and either returns a binding with every field set or throws. Callers read the public
 * fields directly, and the binding keeps no other state.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class DialogBillConfirmPremiumBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button confirmCancel;

    @NonNull
    public final TextView confirmCharge;

    @NonNull
    public final TextView confirmCommission;

    /**
     * Typed as LinearLayout, so bind throws ClassCastException if the view carrying this id in the
     * layout is of another class.
     */
    @NonNull
    public final LinearLayout confirmDetailsContainer;

    @NonNull
    public final TextView confirmProvider;

    @NonNull
    public final Button confirmSubmit;

    @NonNull
    public final TextView confirmTotal;

    private DialogBillConfirmPremiumBinding(@NonNull ScrollView rootView, @NonNull Button confirmCancel,
            @NonNull TextView confirmCharge, @NonNull TextView confirmCommission,
            @NonNull LinearLayout confirmDetailsContainer, @NonNull TextView confirmProvider,
            @NonNull Button confirmSubmit, @NonNull TextView confirmTotal) {
        this.rootView = rootView;
        this.confirmCancel = confirmCancel;
        this.confirmCharge = confirmCharge;
        this.confirmCommission = confirmCommission;
        this.confirmDetailsContainer = confirmDetailsContainer;
        this.confirmProvider = confirmProvider;
        this.confirmSubmit = confirmSubmit;
        this.confirmTotal = confirmTotal;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogBillConfirmPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBillConfirmPremiumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to derive layout params here; attaching is done separately below, so
        // the view returned is always the layout's own ScrollView root.
        View root = inflater.inflate(R.layout.dialog_bill_confirm_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBillConfirmPremiumBinding bind(@NonNull View rootView) {
        // Lookups run in declaration order and stop at the first miss, and id always holds the id
        // of the most recent lookup, which after a miss is the missing one. For example, if
        // confirmCancel, confirmCharge and confirmCommission resolve but confirmDetailsContainer
        // does not, control falls out of the nested ifs with id equal to
        // R.id.confirmDetailsContainer.
        int id = R.id.confirmCancel;
        Button confirmCancel = (Button) ViewBindings.findChildViewById(rootView, id);
        if (confirmCancel != null) {
            id = R.id.confirmCharge;
            TextView confirmCharge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmCharge != null) {
                id = R.id.confirmCommission;
                TextView confirmCommission = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (confirmCommission != null) {
                    id = R.id.confirmDetailsContainer;
                    LinearLayout confirmDetailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (confirmDetailsContainer != null) {
                        id = R.id.confirmProvider;
                        TextView confirmProvider = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (confirmProvider != null) {
                            id = R.id.confirmSubmit;
                            Button confirmSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (confirmSubmit != null) {
                                id = R.id.confirmTotal;
                                TextView confirmTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (confirmTotal != null) {
                                    // Reached only when all seven lookups succeeded; the cast
                                    // requires the layout's root to be a ScrollView, otherwise
                                    // ClassCastException.
                                    return new DialogBillConfirmPremiumBinding((ScrollView) rootView, confirmCancel,
                                            confirmCharge, confirmCommission, confirmDetailsContainer, confirmProvider,
                                            confirmSubmit, confirmTotal);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name so the message is
        // readable. The NullPointerException therefore reports a layout that does not match this
        // binding, not a null argument.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
