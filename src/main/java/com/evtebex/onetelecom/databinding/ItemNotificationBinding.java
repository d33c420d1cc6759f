/*
 * Binds the notification item layout, whose root is a CardView with three TextViews for title,
 * body and timestamp. notificationCard is not looked up: bind takes it from the root itself, so it
 * and getRoot() are the same object. The three text views are searched in the order body,
 * timestamp, title, and the first one absent is named in a NullPointerException; the holder is
 * built only when all are found.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Alias of rootView, not a separate child view.
   */
  @NonNull
  public final CardView notificationCard;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewTimestamp;

  @NonNull
  public final TextView textViewTitle;

  private ItemNotificationBinding(@NonNull CardView rootView, @NonNull CardView notificationCard,
      @NonNull TextView textViewBody, @NonNull TextView textViewTimestamp,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.notificationCard = notificationCard;
    this.textViewBody = textViewBody;
    this.textViewTimestamp = textViewTimestamp;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, and it receives the view before bind
    // checks its children.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException before any missing child is reported.
      CardView notificationCard = (CardView) rootView;

      // The ids use snake_case resource names while the fields use camelCase; the message shows
      // the resource form, such as text_view_body.
      id = R.id.text_view_body;
      TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_timestamp;
      TextView textViewTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimestamp == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new ItemNotificationBinding((CardView) rootView, notificationCard, textViewBody,
          textViewTimestamp, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
