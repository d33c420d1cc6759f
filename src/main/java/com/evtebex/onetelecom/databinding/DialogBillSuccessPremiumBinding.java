/*
 * Binds the dialog_bill_success_premium layout: a ScrollView root holding a successDone Button and
 * eight TextViews for the bill amount, commission, icon, message, request id, service charge,
 * status and total deduction. The inflate overloads build the view tree detached and route it
 * through bind. bind resolves the nine children one by one, in alphabetical field order, and
 * constructs the binding only when all are found. Either every field is non-null, or no binding is
 * returned and an exception names the missing id.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class DialogBillSuccessPremiumBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView successBillAmount;

    @NonNull
    public final TextView successCommission;

    @NonNull
    public final Button successDone;

    @NonNull
    public final TextView successIcon;

    @NonNull
    public final TextView successMessage;

    @NonNull
    public final TextView successRequestId;

    @NonNull
    public final TextView successServiceCharge;

    @NonNull
    public final TextView successStatus;

    @NonNull
    public final TextView successTotalDeduction;

    /**
     * Private, so bind is the only way to create an instance, which keeps every field non-null.
     */
    private DialogBillSuccessPremiumBinding(@NonNull ScrollView rootView, @NonNull TextView successBillAmount,
            @NonNull TextView successCommission, @NonNull Button successDone, @NonNull TextView successIcon,
            @NonNull TextView successMessage, @NonNull TextView successRequestId, @NonNull TextView successServiceCharge,
            @NonNull TextView successStatus, @NonNull TextView successTotalDeduction) {
        this.rootView = rootView;
        this.successBillAmount = successBillAmount;
        this.successCommission = successCommission;
        this.successDone = successDone;
        this.successIcon = successIcon;
        this.successMessage = successMessage;
        this.successRequestId = successRequestId;
        this.successServiceCharge = successServiceCharge;
        this.successStatus = successStatus;
        this.successTotalDeduction = successTotalDeduction;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogBillSuccessPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to generate layout params from, so the
        // root's layout attributes in the XML take effect only once the caller adds the view to a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBillSuccessPremiumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_bill_success_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBillSuccessPremiumBinding bind(@NonNull View rootView) {
        // The nine lookups are nested nine deep, and each assigns id first so the throw after the
        // nest reports the failing one. If the first six resolve and successServiceCharge is
        // absent, the seventh test fails, id is R.id.successServiceCharge, and the remaining two
        // lookups never run.
        int id = R.id.successBillAmount;
        TextView successBillAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (successBillAmount != null) {
            id = R.id.successCommission;
            TextView successCommission = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (successCommission != null) {
                id = R.id.successDone;
                Button successDone = (Button) ViewBindings.findChildViewById(rootView, id);
                if (successDone != null) {
                    id = R.id.successIcon;
                    TextView successIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (successIcon != null) {
                        id = R.id.successMessage;
                        TextView successMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (successMessage != null) {
                            id = R.id.successRequestId;
                            TextView successRequestId = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (successRequestId != null) {
                                id = R.id.successServiceCharge;
                                TextView successServiceCharge = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (successServiceCharge != null) {
                                    id = R.id.successStatus;
                                    TextView successStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (successStatus != null) {
                                        id = R.id.successTotalDeduction;
                                        TextView successTotalDeduction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (successTotalDeduction != null) {
                                            // Only the innermost branch builds the binding; the
                                            // root cast requires a ScrollView, else
                                            // ClassCastException.
                                            return new DialogBillSuccessPremiumBinding((ScrollView) rootView,
                                                    successBillAmount, successCommission, successDone, successIcon,
                                                    successMessage, successRequestId, successServiceCharge,
                                                    successStatus, successTotalDeduction);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check lands here; getResourceName gives the full resource name of id
        // rather than the bare integer, so the message points at the exact entry in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
