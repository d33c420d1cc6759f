/*
 * Binds the item_dynamic_bill_spinner_selected layout, a LinearLayout root with one TextView, to a
 * typed field. With a single required child, bind checks it directly instead of using a labeled
 * block, and throws a NullPointerException naming its id when it is absent.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ItemDynamicBillSpinnerSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView spinnerSelectedText;

  private ItemDynamicBillSpinnerSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView spinnerSelectedText) {
    this.rootView = rootView;
    this.spinnerSelectedText = spinnerSelectedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicBillSpinnerSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null, so nothing is attached and container layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicBillSpinnerSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dynamic_bill_spinner_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicBillSpinnerSelectedBinding bind(@NonNull View rootView) {
    TextView spinnerSelectedText = ViewBindings.findChildViewById(rootView, R.id.spinnerSelectedText);
    if (spinnerSelectedText == null) {
      // The resource name, in package:type/entry form, makes the message point at the layout id
      // rather than a raw integer.
      String missingId = rootView.getResources().getResourceName(R.id.spinnerSelectedText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Returned only once the child is known to be non-null; the cast throws ClassCastException if
    // the root is not a LinearLayout.
    return new ItemDynamicBillSpinnerSelectedBinding((LinearLayout) rootView, spinnerSelectedText);
  }
}
