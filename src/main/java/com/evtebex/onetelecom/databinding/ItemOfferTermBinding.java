/*
 * Binds the offer-term item layout: a MaterialCardView root with a Chip and two TextViews. inflate
 * creates the views, optionally adds them to a parent, and passes the root to bind. bind resolves
 * chipOperator, tvTerms and tvTitle in that order, throws a NullPointerException naming the first
 * id it cannot find, and only then builds the holder with final references.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.evtebex.onetelecom.R;

public final class ItemOfferTermBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as Chip, so a plain TextView with this id would make bind throw ClassCastException.
   */
  @NonNull
  public final Chip chipOperator;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitle;

  private ItemOfferTermBinding(@NonNull MaterialCardView rootView, @NonNull Chip chipOperator,
      @NonNull TextView tvTerms, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chipOperator = chipOperator;
    this.tvTerms = tvTerms;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so parent only supplies layout params; adding is done
    // explicitly below, before bind.
    View root = inflater.inflate(R.layout.item_offer_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferTermBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.chipOperator;
      Chip chipOperator = ViewBindings.findChildViewById(rootView, id);
      if (chipOperator == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new ItemOfferTermBinding((MaterialCardView) rootView, chipOperator, tvTerms, tvTitle);
    }
    // Example: if chipOperator and tvTerms exist but tvTitle does not, id holds R.id.tvTitle here,
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
