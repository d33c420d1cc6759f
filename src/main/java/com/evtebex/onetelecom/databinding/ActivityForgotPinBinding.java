/*
 * Binds the views of the activity_forgot_pin layout to typed public fields. Either inflate
 * overload inflates the tree and passes it to bind, or bind is called directly on an existing
 * tree. bind requires all ten ids, including the three section layouts. A section must exist in
 * the tree even when it is hidden, since lookups by id do not depend on visibility. The first
 * missing id stops the checks and is reported in the thrown exception.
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

public final class ActivityForgotPinBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the tree's root to LinearLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGoToLogin;

  @NonNull
  public final Button btnSendOtp;

  @NonNull
  public final Button btnVerifyReset;

  @NonNull
  public final EditText etOtpCode;

  @NonNull
  public final EditText etUsername;

  /**
   * This and the other two section layouts are bound as separate fields. Any switching between
   * them has to be done by callers on these references.
   */
  @NonNull
  public final LinearLayout layoutStep1Request;

  @NonNull
  public final LinearLayout layoutStep2Verify;

  @NonNull
  public final LinearLayout layoutSuccess;

  @NonNull
  public final TextView tvResendOtp;

  @NonNull
  public final TextView tvStatusMessage;

  /**
   * Only bind calls this, after all ten lookups succeed, so no field is ever null.
   */
  private ActivityForgotPinBinding(@NonNull LinearLayout rootView, @NonNull Button btnGoToLogin,
      @NonNull Button btnSendOtp, @NonNull Button btnVerifyReset, @NonNull EditText etOtpCode,
      @NonNull EditText etUsername, @NonNull LinearLayout layoutStep1Request,
      @NonNull LinearLayout layoutStep2Verify, @NonNull LinearLayout layoutSuccess,
      @NonNull TextView tvResendOtp, @NonNull TextView tvStatusMessage) {
    this.rootView = rootView;
    this.btnGoToLogin = btnGoToLogin;
    this.btnSendOtp = btnSendOtp;
    this.btnVerifyReset = btnVerifyReset;
    this.etOtpCode = etOtpCode;
    this.etUsername = etUsername;
    this.layoutStep1Request = layoutStep1Request;
    this.layoutStep2Verify = layoutStep2Verify;
    this.layoutSuccess = layoutSuccess;
    this.tvResendOtp = tvResendOtp;
    this.tvStatusMessage = tvStatusMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPinBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root that bind expects.
    // attachToParent then adds it explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_forgot_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPinBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from btn_go_to_login through tv_status_message, each storing its id first. For
    // example, if layout_success is absent, the checks stop there and tv_resend_otp and
    // tv_status_message are never searched.
    missingId: {
      id = R.id.btn_go_to_login;
      Button btnGoToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToLogin == null) {
        break missingId;
      }

      id = R.id.btn_send_otp;
      Button btnSendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnSendOtp == null) {
        break missingId;
      }

      id = R.id.btn_verify_reset;
      Button btnVerifyReset = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyReset == null) {
        break missingId;
      }

      id = R.id.et_otp_code;
      EditText etOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (etOtpCode == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.layout_step_1_request;
      LinearLayout layoutStep1Request = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep1Request == null) {
        break missingId;
      }

      id = R.id.layout_step_2_verify;
      LinearLayout layoutStep2Verify = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep2Verify == null) {
        break missingId;
      }

      id = R.id.layout_success;
      LinearLayout layoutSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = R.id.tv_resend_otp;
      TextView tvResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (tvResendOtp == null) {
        break missingId;
      }

      id = R.id.tv_status_message;
      TextView tvStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusMessage == null) {
        break missingId;
      }

      // The root cast comes last, after every required child has been found.
      return new ActivityForgotPinBinding((LinearLayout) rootView, btnGoToLogin, btnSendOtp,
          btnVerifyReset, etOtpCode, etUsername, layoutStep1Request, layoutStep2Verify,
          layoutSuccess, tvResendOtp, tvStatusMessage);
    }
    // Reports the missing view by its full resource name, for example one ending in
    // id/et_otp_code, instead of its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
