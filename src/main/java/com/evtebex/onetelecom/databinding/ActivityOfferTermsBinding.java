/*
 * Gives typed access to five child views of the activity_offer_terms layout: an ImageView, a
 * Toolbar, a SwipeRefreshLayout, a RecyclerView and an empty-state LinearLayout, plus the
 * LinearLayout root. Views are looked up by id only in bind, which the inflate overloads call
 * after building the tree. A holder therefore exists only when all five ids resolve.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityOfferTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView recyclerOfferTerms;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbarOfferTerms;

  /**
   * Only bind calls this, after every lookup has succeeded, so all five fields are non-null.
   */
  private ActivityOfferTermsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout emptyView, @NonNull RecyclerView recyclerOfferTerms,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbarOfferTerms) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.emptyView = emptyView;
    this.recyclerOfferTerms = recyclerOfferTerms;
    this.swipeRefresh = swipeRefresh;
    this.toolbarOfferTerms = toolbarOfferTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfferTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent, so the root receives no
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfferTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always receives the layout root. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_offer_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfferTermsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups go btnBack, emptyView, recyclerOfferTerms, swipeRefresh, toolbarOfferTerms. A layout
    // lacking both swipeRefresh and emptyView reports only emptyView, the earlier one.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerOfferTerms;
      RecyclerView recyclerOfferTerms = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOfferTerms == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbarOfferTerms;
      Toolbar toolbarOfferTerms = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOfferTerms == null) {
        break missingId;
      }

      // ClassCastException here if the root element is not a LinearLayout.
      return new ActivityOfferTermsBinding((LinearLayout) rootView, btnBack, emptyView,
          recyclerOfferTerms, swipeRefresh, toolbarOfferTerms);
    }
    // The exception carries the resource name of the id that failed, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
