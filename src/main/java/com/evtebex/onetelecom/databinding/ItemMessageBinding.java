/*
 * Binds the message item layout: a LinearLayout root containing a nested LinearLayout bubbleRow
 * and a TextView txtBubble. Both inflate overloads create the views and call bind, which finds
 * bubbleRow and then txtBubble by id and throws, naming the first absent id, if either is missing.
 * getRoot returns the outer LinearLayout, while bubbleRow is a child found by id.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bubbleRow;

  @NonNull
  public final TextView txtBubble;

  private ItemMessageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bubbleRow,
      @NonNull TextView txtBubble) {
    this.rootView = rootView;
    this.bubbleRow = bubbleRow;
    this.txtBubble = txtBubble;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bubbleRow;
      // Typed as LinearLayout, so a view with this id but of another type makes bind throw
      // ClassCastException.
      LinearLayout bubbleRow = ViewBindings.findChildViewById(rootView, id);
      if (bubbleRow == null) {
        break missingId;
      }

      id = R.id.txtBubble;
      TextView txtBubble = ViewBindings.findChildViewById(rootView, id);
      if (txtBubble == null) {
        break missingId;
      }

      return new ItemMessageBinding((LinearLayout) rootView, bubbleRow, txtBubble);
    }
    // Example: if bubbleRow exists but txtBubble does not, id holds R.id.txtBubble here and that
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
