/*
 * Binds the views of the activity_donation_pay layout to typed public fields, so callers can reach
 * each view without looking it up themselves. Either inflate overload builds the view tree and
 * passes it to bind; bind can also be called on a tree that is already inflated. bind looks up all
 * seven required ids in a fixed order and builds the instance only when every one is found.
 * Otherwise it throws, naming the first missing id, so a returned binding never holds a null view.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityDonationPayBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot. bind casts the tree's root to LinearLayout,
   * so the layout's root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amount;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView phone;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to create an instance, and each argument has already passed
   * bind's null check.
   */
  private ActivityDonationPayBinding(@NonNull LinearLayout rootView, @NonNull EditText amount,
      @NonNull TextView balance, @NonNull ImageView logo, @NonNull TextView name,
      @NonNull Button next, @NonNull TextView phone, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.amount = amount;
    this.balance = balance;
    this.logo = logo;
    this.name = name;
    this.next = next;
    this.phone = phone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDonationPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDonationPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root, which bind
    // needs. When attachToParent is true, the root is added afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_donation_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDonationPayBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When a view is absent, the break leaves id holding
    // that first missing id, and later ids are never checked.
    missingId: {
      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDonationPayBinding((LinearLayout) rootView, amount, balance, logo, name,
          next, phone, toolbar);
    }
    // Turns the missing id into its full resource name. For example, an absent amount view gives a
    // name ending in id/amount, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
