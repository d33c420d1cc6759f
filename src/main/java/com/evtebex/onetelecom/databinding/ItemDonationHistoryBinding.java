/*
 * Binds the donation-history item layout, a CardView root with one ImageView and seven TextViews,
 * to final typed fields. inflate builds the tree and passes its root to bind, which checks the
 * children in the order imgOrg, tvAmount, tvDateTime, tvDonorUsername, tvOrgName, tvOrgPhone,
 * tvStatus, tvType. All eight must be present; the first one absent ends the search and is named
 * in a NullPointerException, so no partly filled holder is returned.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ItemDonationHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgOrg;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvDonorUsername;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvOrgPhone;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvType;

  /**
   * Private: instances come only from bind, which has checked every argument for null first.
   */
  private ItemDonationHistoryBinding(@NonNull CardView rootView, @NonNull ImageView imgOrg,
      @NonNull TextView tvAmount, @NonNull TextView tvDateTime,
      @NonNull TextView tvDonorUsername, @NonNull TextView tvOrgName,
      @NonNull TextView tvOrgPhone, @NonNull TextView tvStatus, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.imgOrg = imgOrg;
    this.tvAmount = tvAmount;
    this.tvDateTime = tvDateTime;
    this.tvDonorUsername = tvDonorUsername;
    this.tvOrgName = tvOrgName;
    this.tvOrgPhone = tvOrgPhone;
    this.tvStatus = tvStatus;
    this.tvType = tvType;
  }

  /**
   * Returns the CardView root, the view to add to a list or parent.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDonationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDonationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_donation_history, parent, false);
    if (attachToParent) {
      // The view joins parent before bind runs, so a missing child still throws after the row is
      // already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationHistoryBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imgOrg;
      ImageView imgOrg = ViewBindings.findChildViewById(rootView, id);
      if (imgOrg == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvDonorUsername;
      TextView tvDonorUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvDonorUsername == null) {
        break missingId;
      }

      id = R.id.tvOrgName;
      TextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgName == null) {
        break missingId;
      }

      id = R.id.tvOrgPhone;
      TextView tvOrgPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPhone == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the CardView cast is the last check.
      return new ItemDonationHistoryBinding((CardView) rootView, imgOrg, tvAmount, tvDateTime,
          tvDonorUsername, tvOrgName, tvOrgPhone, tvStatus, tvType);
    }
    // Example: with imgOrg and tvAmount found but tvDateTime absent, id was last set to
    // R.id.tvDateTime, so that name is reported and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
