/*
 * Wraps the bill-category item layout, a LinearLayout root holding two TextViews, so callers reach
 * its children as typed fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds each child by id in a fixed order and either builds the holder or throws, naming the
 * first id not found. The fields are final, so one instance stays tied to the views it was bound
 * with.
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

public final class ItemBillCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categorySymbol;

  @NonNull
  public final TextView categoryTitle;

  private ItemBillCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categorySymbol, @NonNull TextView categoryTitle) {
    this.rootView = rootView;
    this.categorySymbol = categorySymbol;
    this.categoryTitle = categoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets a non-null parent supply layout params without
    // adding the view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_bill_category, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillCategoryBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.categorySymbol;
      TextView categorySymbol = ViewBindings.findChildViewById(rootView, id);
      if (categorySymbol == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      return new ItemBillCategoryBinding((LinearLayout) rootView, categorySymbol, categoryTitle);
    }
    // Example: if categorySymbol is found but categoryTitle is not, id still holds
    // R.id.categoryTitle here, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
