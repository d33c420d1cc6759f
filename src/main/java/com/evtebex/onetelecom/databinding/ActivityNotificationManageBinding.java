/*
 * Gives typed access to four views of the activity_notification_manage layout, including a
 * LinearLayout container and a progress indicator, with a CoordinatorLayout as root. The two
 * inflate overloads and bind form one path. The layout resource becomes a view tree, bind checks
 * each required id in order, and only a tree that has all of them yields an instance.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityNotificationManageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView notificationBackButton;

  @NonNull
  public final TextView notificationEmptyText;

  @NonNull
  public final ProgressBar notificationPageProgress;

  @NonNull
  public final LinearLayout notificationServiceContainer;

  /**
   * Private constructor; bind supplies arguments already checked to be non-null.
   */
  private ActivityNotificationManageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView notificationBackButton, @NonNull TextView notificationEmptyText,
      @NonNull ProgressBar notificationPageProgress,
      @NonNull LinearLayout notificationServiceContainer) {
    this.rootView = rootView;
    this.notificationBackButton = notificationBackButton;
    this.notificationEmptyText = notificationEmptyText;
    this.notificationPageProgress = notificationPageProgress;
    this.notificationServiceContainer = notificationServiceContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationManageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is not placed in any hierarchy by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the return value is the layout root. The separate addView step
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationManageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Control leaves this block either by returning a new holder or by break; only the break path
    // reaches the exception below.
    missingId: {
      id = R.id.notificationBackButton;
      ImageView notificationBackButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationBackButton == null) {
        break missingId;
      }

      id = R.id.notificationEmptyText;
      TextView notificationEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (notificationEmptyText == null) {
        break missingId;
      }

      id = R.id.notificationPageProgress;
      ProgressBar notificationPageProgress = ViewBindings.findChildViewById(rootView, id);
      if (notificationPageProgress == null) {
        break missingId;
      }

      id = R.id.notificationServiceContainer;
      LinearLayout notificationServiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationServiceContainer == null) {
        break missingId;
      }

      // The root cast requires a CoordinatorLayout; another root type throws ClassCastException.
      return new ActivityNotificationManageBinding((CoordinatorLayout) rootView,
          notificationBackButton, notificationEmptyText, notificationPageProgress,
          notificationServiceContainer);
    }
    // id is still the value set just before the failed lookup, for example
    // R.id.notificationPageProgress if that is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
