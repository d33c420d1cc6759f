/*
 * Binds the dynamic bill text-field layout, whose root is a TextInputLayout wrapping a
 * TextInputEditText. bind looks up only the edit text by id; the layout field is not searched for
 * but taken from the root itself, so dynamicInputLayout and getRoot() return the same object. A
 * missing edit text throws a NullPointerException naming its id.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evtebex.onetelecom.R;

public final class ItemDynamicBillTextFieldBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText dynamicInput;

  /**
   * Same instance as rootView, exposed under its own name alongside the input.
   */
  @NonNull
  public final TextInputLayout dynamicInputLayout;

  private ItemDynamicBillTextFieldBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText dynamicInput, @NonNull TextInputLayout dynamicInputLayout) {
    this.rootView = rootView;
    this.dynamicInput = dynamicInput;
    this.dynamicInputLayout = dynamicInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicBillTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicBillTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dynamic_bill_text_field, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the view is attached before bind
      // checks it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicBillTextFieldBinding bind(@NonNull View rootView) {
    TextInputEditText dynamicInput = ViewBindings.findChildViewById(rootView, R.id.dynamicInput);
    if (dynamicInput == null) {
      String missingId = rootView.getResources().getResourceName(R.id.dynamicInput);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // No lookup is needed because the root is this view; a root that is not a TextInputLayout
    // throws ClassCastException here, after the child check has passed.
    TextInputLayout dynamicInputLayout = (TextInputLayout) rootView;

    return new ItemDynamicBillTextFieldBinding((TextInputLayout) rootView, dynamicInput,
        dynamicInputLayout);
  }
}
