/*
 * Gives typed access to the views of the gird_internet layout, whose root is a LinearLayout.
 * Inflation goes through inflate, which hands the root to bind. bind resolves twelve children by
 * id in a fixed order, reuses the root itself for pagl, and then constructs the binding. The first
 * lookup that returns null stops the sequence and produces a NullPointerException carrying that
 * view's resource name, so a returned binding never holds a null field.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

/**
 * Constructed only by bind through the private constructor, so every public field is set once and
 * is non-null.
 */
public final class GirdInternetBinding implements ViewBinding {
    /**
     * Same object as pagl; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bonusTag;

    @NonNull
    public final TextView comm;

    @NonNull
    public final LinearLayout commissionRow;

    @NonNull
    public final LinearLayout contentRow;

    @NonNull
    public final TextView days;

    @NonNull
    public final LinearLayout first;

    @NonNull
    public final ImageView firstt;

    @NonNull
    public final RelativeLayout four;

    /**
     * Not a child lookup: bind assigns the root view here, so pagl and getRoot() are the same
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout pagl;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView regulaer;

    @NonNull
    public final TextView regularAmount;

    @NonNull
    public final TextView title;

    private GirdInternetBinding(@NonNull LinearLayout rootView, @NonNull TextView bonusTag,
            @NonNull TextView comm, @NonNull LinearLayout commissionRow,
            @NonNull LinearLayout contentRow, @NonNull TextView days, @NonNull LinearLayout first,
            @NonNull ImageView firstt, @NonNull RelativeLayout four, @NonNull LinearLayout pagl,
            @NonNull TextView price, @NonNull TextView regulaer, @NonNull TextView regularAmount,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.bonusTag = bonusTag;
        this.comm = comm;
        this.commissionRow = commissionRow;
        this.contentRow = contentRow;
        this.days = days;
        this.first = first;
        this.firstt = firstt;
        this.four = four;
        this.pagl = pagl;
        this.price = price;
        this.regulaer = regulaer;
        this.regularAmount = regularAmount;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is unattached and gets no layout parameters from a
     * container.
     */
    @NonNull
    public static GirdInternetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GirdInternetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; parent, when given, only supplies layout
        // parameters.
        View root = inflater.inflate(R.layout.gird_internet, parent, false);
        // attachToParent true requires a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GirdInternetBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it holds the id of the first view not
        // found. For example, if bonusTag, comm and commissionRow resolve but contentRow does not,
        // id ends as R.id.content_row.
        int id;
        missingId: {
            id = R.id.bonus_tag;
            TextView bonusTag = ViewBindings.findChildViewById(rootView, id);
            if (bonusTag == null) {
                break missingId;
            }

            id = R.id.comm;
            TextView comm = ViewBindings.findChildViewById(rootView, id);
            if (comm == null) {
                break missingId;
            }

            id = R.id.commission_row;
            LinearLayout commissionRow = ViewBindings.findChildViewById(rootView, id);
            if (commissionRow == null) {
                break missingId;
            }

            id = R.id.content_row;
            LinearLayout contentRow = ViewBindings.findChildViewById(rootView, id);
            if (contentRow == null) {
                break missingId;
            }

            id = R.id.days;
            TextView days = ViewBindings.findChildViewById(rootView, id);
            if (days == null) {
                break missingId;
            }

            id = R.id.first;
            LinearLayout first = ViewBindings.findChildViewById(rootView, id);
            if (first == null) {
                break missingId;
            }

            id = R.id.firstt;
            ImageView firstt = ViewBindings.findChildViewById(rootView, id);
            if (firstt == null) {
                break missingId;
            }

            id = R.id.four;
            RelativeLayout four = ViewBindings.findChildViewById(rootView, id);
            if (four == null) {
                break missingId;
            }

            // Casts the root instead of searching for it. A root of another type throws
            // ClassCastException here, after the first eight lookups have already run.
            LinearLayout pagl = (LinearLayout) rootView;

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.regulaer;
            TextView regulaer = ViewBindings.findChildViewById(rootView, id);
            if (regulaer == null) {
                break missingId;
            }

            id = R.id.regular_amount;
            TextView regularAmount = ViewBindings.findChildViewById(rootView, id);
            if (regularAmount == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only after all twelve lookups return non-null views.
            return new GirdInternetBinding((LinearLayout) rootView, bonusTag, comm, commissionRow,
                    contentRow, days, first, firstt, four, pagl, price, regulaer, regularAmount,
                    title);
        }
        // Reached only through break. The resource name, in the form "package:id/entry" such as
        // "com.evtebex.onetelecom:id/bonus_tag", identifies the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
