/*
 * Gives typed access to the bill-provider item layout: a MaterialCardView root with an icon
 * ImageView and two TextViews. The inflate overloads create the view tree and hand it to bind, and
 * bind also works on a view inflated elsewhere. Lookup runs providerIcon, providerName,
 * providerType in that order and stops at the first absent one, so a layout with several missing
 * ids reports only the earliest.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.evtebex.onetelecom.R;

public final class ItemBillProviderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView providerIcon;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final TextView providerType;

  private ItemBillProviderBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView providerIcon, @NonNull TextView providerName,
      @NonNull TextView providerType) {
    this.rootView = rootView;
    this.providerIcon = providerIcon;
    this.providerName = providerName;
    this.providerType = providerType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bill_provider, parent, false);
    if (attachToParent) {
      // The view is added before bind checks its children, and parent must be non-null on this
      // path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillProviderBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.providerIcon;
      ImageView providerIcon = ViewBindings.findChildViewById(rootView, id);
      if (providerIcon == null) {
        break missingId;
      }

      id = R.id.providerName;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = R.id.providerType;
      TextView providerType = ViewBindings.findChildViewById(rootView, id);
      if (providerType == null) {
        break missingId;
      }

      // The cast to MaterialCardView throws ClassCastException if the root is another view type;
      // it runs only after all three children were found.
      return new ItemBillProviderBinding((MaterialCardView) rootView, providerIcon, providerName,
          providerType);
    }
    // getResourceName yields the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
