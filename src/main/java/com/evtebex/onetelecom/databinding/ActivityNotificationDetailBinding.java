/*
 * Gives typed access to the three child views of the activity_notification_detail layout and its
 * LinearLayout root. An instance is built only by bind, after every lookup succeeds; inflate
 * creates the view tree from the layout resource and passes it straight to bind.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityNotificationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButtonDetail;

  @NonNull
  public final TextView textViewDetailBody;

  @NonNull
  public final TextView textViewDetailTitle;

  /**
   * Private, so each instance comes from bind and every field is non-null.
   */
  private ActivityNotificationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButtonDetail, @NonNull TextView textViewDetailBody,
      @NonNull TextView textViewDetailTitle) {
    this.rootView = rootView;
    this.backButtonDetail = backButtonDetail;
    this.textViewDetailBody = textViewDetailBody;
    this.textViewDetailTitle = textViewDetailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root gets no LayoutParams
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the returned view is the layout root. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_notification_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The lines after this block can only be reached by a break, so id there names the first
    // missing view, checked in the order back_button_detail, body, title.
    missingId: {
      id = R.id.back_button_detail;
      ImageView backButtonDetail = ViewBindings.findChildViewById(rootView, id);
      if (backButtonDetail == null) {
        break missingId;
      }

      id = R.id.text_view_detail_body;
      TextView textViewDetailBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailBody == null) {
        break missingId;
      }

      id = R.id.text_view_detail_title;
      TextView textViewDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityNotificationDetailBinding((LinearLayout) rootView, backButtonDetail,
          textViewDetailBody, textViewDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
