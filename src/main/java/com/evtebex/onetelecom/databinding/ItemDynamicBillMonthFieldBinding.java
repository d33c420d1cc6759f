/*
 * Holds the views of the dynamic bill month-field row: a LinearLayout root with a label TextView
 * and a Spinner. inflate turns the layout into views, and bind resolves the two children by id,
 * label first, then spinner. Either missing child stops binding with a NullPointerException naming
 * its id; otherwise the holder keeps final references to both.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ItemDynamicBillMonthFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dynamicMonthLabel;

  /**
   * Typed as Spinner, so a view with this id but of another type makes bind throw
   * ClassCastException rather than return it.
   */
  @NonNull
  public final Spinner dynamicMonthSpinner;

  private ItemDynamicBillMonthFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dynamicMonthLabel, @NonNull Spinner dynamicMonthSpinner) {
    this.rootView = rootView;
    this.dynamicMonthLabel = dynamicMonthLabel;
    this.dynamicMonthSpinner = dynamicMonthSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicBillMonthFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicBillMonthFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dynamic_bill_month_field, parent, false);
    if (attachToParent) {
      // When attachToParent is true the row joins parent before bind checks it, so a failed bind
      // leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicBillMonthFieldBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.dynamicMonthLabel;
      TextView dynamicMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (dynamicMonthLabel == null) {
        break missingId;
      }

      id = R.id.dynamicMonthSpinner;
      Spinner dynamicMonthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dynamicMonthSpinner == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout.
      return new ItemDynamicBillMonthFieldBinding((LinearLayout) rootView, dynamicMonthLabel,
          dynamicMonthSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
