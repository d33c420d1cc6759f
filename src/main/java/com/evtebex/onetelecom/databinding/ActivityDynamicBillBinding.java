/*
 * Binds the views of the activity_dynamic_bill layout to typed public fields, including Material
 * text input and button types and CircleImageView images. The inflate overloads build the view
 * tree and pass it to bind, and bind also accepts an already inflated tree. bind resolves thirteen
 * required ids in a fixed order and builds the binding only if every one is found. A missing id
 * ends the lookup and throws with that id's resource name. The container field is returned as
 * found, so any children added to it later are not tracked here.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.evtebex.onetelecom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityDynamicBillBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the tree's root to LinearLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billAmountValue;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final CircleImageView btnLogo;

  @NonNull
  public final TextView chargeValue;

  @NonNull
  public final TextView commissionValue;

  /**
   * Only the container itself is bound. Views that code adds into it at run time have no field
   * here and must be reached through the container.
   */
  @NonNull
  public final LinearLayout dynamicFieldsContainer;

  @NonNull
  public final TextView pageTitle;

  /**
   * Typed as TextInputEditText, so the view with this id must be that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final TextInputEditText pinInput;

  @NonNull
  public final CircleImageView providerIcon;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final TextView providerType;

  @NonNull
  public final MaterialButton submitBill;

  @NonNull
  public final TextView totalValue;

  /**
   * Private and called only from bind once all thirteen lookups return non-null views.
   */
  private ActivityDynamicBillBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billAmountValue, @NonNull ImageButton btnBack,
      @NonNull CircleImageView btnLogo, @NonNull TextView chargeValue,
      @NonNull TextView commissionValue, @NonNull LinearLayout dynamicFieldsContainer,
      @NonNull TextView pageTitle, @NonNull TextInputEditText pinInput,
      @NonNull CircleImageView providerIcon, @NonNull TextView providerName,
      @NonNull TextView providerType, @NonNull MaterialButton submitBill,
      @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.billAmountValue = billAmountValue;
    this.btnBack = btnBack;
    this.btnLogo = btnLogo;
    this.chargeValue = chargeValue;
    this.commissionValue = commissionValue;
    this.dynamicFieldsContainer = dynamicFieldsContainer;
    this.pageTitle = pageTitle;
    this.pinInput = pinInput;
    this.providerIcon = providerIcon;
    this.providerName = providerName;
    this.providerType = providerType;
    this.submitBill = submitBill;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicBillBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root receives no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's root, which bind needs. When
    // attachToParent is true, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_dynamic_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicBillBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id that was not found.
    // If a view exists but has a different class from its local variable, the assignment fails
    // with a ClassCastException instead of the missing-view exception.
    missingId: {
      id = R.id.billAmountValue;
      TextView billAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (billAmountValue == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLogo;
      CircleImageView btnLogo = ViewBindings.findChildViewById(rootView, id);
      if (btnLogo == null) {
        break missingId;
      }

      id = R.id.chargeValue;
      TextView chargeValue = ViewBindings.findChildViewById(rootView, id);
      if (chargeValue == null) {
        break missingId;
      }

      id = R.id.commissionValue;
      TextView commissionValue = ViewBindings.findChildViewById(rootView, id);
      if (commissionValue == null) {
        break missingId;
      }

      id = R.id.dynamicFieldsContainer;
      LinearLayout dynamicFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFieldsContainer == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.pinInput;
      TextInputEditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.providerIcon;
      CircleImageView providerIcon = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.submitBill;
      MaterialButton submitBill = ViewBindings.findChildViewById(rootView, id);
      if (submitBill == null) {
        break missingId;
      }

      id = R.id.totalValue;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // The root cast happens only after every child lookup succeeds.
      return new ActivityDynamicBillBinding((LinearLayout) rootView, billAmountValue, btnBack,
          btnLogo, chargeValue, commissionValue, dynamicFieldsContainer, pageTitle, pinInput,
          providerIcon, providerName, providerType, submitBill, totalValue);
    }
    // Appends the full resource name of the missing id, for example one ending in id/pinInput, to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
