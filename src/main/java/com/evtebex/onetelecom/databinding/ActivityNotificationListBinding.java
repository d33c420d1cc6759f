/*
 * Gives typed access to the four child views of the activity_notification_list layout, among them
 * a RecyclerView, a ProgressBar and an empty-state TextView, plus its LinearLayout root. Inflation
 * produces the view tree, and bind resolves each id in turn. It returns a complete holder or
 * throws for the first id that is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityNotificationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewNotifications;

  @NonNull
  public final TextView textViewEmpty;

  /**
   * Reached only from bind, once all four lookups have returned non-null views.
   */
  private ActivityNotificationListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewNotifications, @NonNull TextView textViewEmpty) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.progressBar = progressBar;
    this.recyclerViewNotifications = recyclerViewNotifications;
    this.textViewEmpty = textViewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no parent LayoutParams are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes LayoutParams. Attaching happens below by hand and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break from this block skips the constructor call. For example, if progress_bar is absent,
    // id stays R.id.progress_bar and the message names it, even if later ids are also missing.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_notifications;
      RecyclerView recyclerViewNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNotifications == null) {
        break missingId;
      }

      id = R.id.text_view_empty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException when the layout root is any other
      // type.
      return new ActivityNotificationListBinding((LinearLayout) rootView, backButton, progressBar,
          recyclerViewNotifications, textViewEmpty);
    }
    // Converts the numeric id into its package:id/entry name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
