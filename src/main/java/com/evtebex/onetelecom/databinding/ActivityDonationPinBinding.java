/*
 * Binds the views of the activity_donation_pin layout to typed public fields for callers. Either
 * inflate overload inflates the tree and hands it to bind, or bind is called directly on an
 * existing tree. bind checks five required ids in order, and the private constructor runs only
 * after all are found. A missing view raises an exception that names its id.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityDonationPinBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the tree's root to LinearLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final TextView orgPhone;

  @NonNull
  public final EditText pin;

  /**
   * Only bind calls this, so every argument is known to be non-null.
   */
  private ActivityDonationPinBinding(@NonNull LinearLayout rootView, @NonNull TextView amountText,
      @NonNull Button next, @NonNull TextView orgName, @NonNull TextView orgPhone,
      @NonNull EditText pin) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.next = next;
    this.orgName = orgName;
    this.orgPhone = orgPhone;
    this.pin = pin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDonationPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDonationPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. The inflater then returns the layout root
    // itself, and attachToParent adds it afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_donation_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDonationPinBinding bind(@NonNull View rootView) {
    int id;
    // The order is amount_text, next, org_name, org_phone, pin. If both org_name and pin are
    // absent, the break happens at org_name, and only that id is reported.
    missingId: {
      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.org_phone;
      TextView orgPhone = ViewBindings.findChildViewById(rootView, id);
      if (orgPhone == null) {
        break missingId;
      }

      id = R.id.pin;
      EditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      return new ActivityDonationPinBinding((LinearLayout) rootView, amountText, next, orgName,
          orgPhone, pin);
    }
    // Builds the message from the full resource name of the id that was missing, not its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
