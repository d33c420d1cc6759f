/*
 * Gives typed access to four child views of the activity_one_commission_charge layout, under a
 * CoordinatorLayout root: a ProgressBar, a RecyclerView, a Toolbar and an empty-state TextView.
 * The inflate overloads build the tree and hand it to bind. bind either returns a holder with all
 * four views or throws, naming the first missing id.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityOneCommissionChargeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvServices;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private and reachable only through bind, so no field is ever null.
   */
  private ActivityOneCommissionChargeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvServices,
      @NonNull Toolbar toolbar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvServices = rvServices;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOneCommissionChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is left without LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOneCommissionChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; attaching is a separate step that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_one_commission_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOneCommissionChargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Checked in the order progressBar, rvServices, toolbar, tvEmpty; the first absent id breaks
    // out with id still set to it.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvServices;
      RecyclerView rvServices = ViewBindings.findChildViewById(rootView, id);
      if (rvServices == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Requires a CoordinatorLayout root, otherwise ClassCastException.
      return new ActivityOneCommissionChargeBinding((CoordinatorLayout) rootView, progressBar,
          rvServices, toolbar, tvEmpty);
    }
    // Turns the failing id into a readable name, such as one ending in :id/tvEmpty, before
    // throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
