/*
 * Binds the views of the activity_download1_tcalling layout, whose root is a ConstraintLayout, to
 * typed public fields. The inflate overloads build the view tree and pass it to bind, and bind can
 * also be used on an existing tree. bind checks the thirteen required ids one after another and
 * constructs the binding only if all are present. Otherwise it throws with the name of the first
 * id it could not find. Each field is final and set once by the private constructor, so the
 * references never change after binding.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityDownload1TcallingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the tree's root to ConstraintLayout, so the layout's root
   * element must be that class or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnInstall;

  @NonNull
  public final CardView cardMain;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View topGlow;

  @NonNull
  public final TextView txtDetails;

  @NonNull
  public final TextView txtFooter;

  @NonNull
  public final TextView txtPercent;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Reached only from bind, after each of the thirteen views has been found, so no argument is
   * null.
   */
  private ActivityDownload1TcallingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDownload, @NonNull Button btnInstall, @NonNull CardView cardMain,
      @NonNull ImageView imgAppIcon, @NonNull LinearLayout layoutProgress,
      @NonNull ProgressBar progressBar, @NonNull View topGlow, @NonNull TextView txtDetails,
      @NonNull TextView txtFooter, @NonNull TextView txtPercent, @NonNull TextView txtStatus,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnInstall = btnInstall;
    this.cardMain = cardMain;
    this.imgAppIcon = imgAppIcon;
    this.layoutProgress = layoutProgress;
    this.progressBar = progressBar;
    this.topGlow = topGlow;
    this.txtDetails = txtDetails;
    this.txtFooter = txtFooter;
    this.txtPercent = txtPercent;
    this.txtStatus = txtStatus;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownload1TcallingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout parameters and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownload1TcallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout parameters
    // while still returning the layout's own root. Attaching happens separately below, and only
    // when requested.
    View root = inflater.inflate(R.layout.activity_download1_tcalling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownload1TcallingBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in the order btnDownload through txtTitle. id is updated before each
    // search, so on a break it names the first view that is absent. For example, if progressBar
    // and txtTitle are both missing, only progressBar is reported.
    missingId: {
      id = R.id.btnDownload;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnInstall;
      Button btnInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnInstall == null) {
        break missingId;
      }

      id = R.id.cardMain;
      CardView cardMain = ViewBindings.findChildViewById(rootView, id);
      if (cardMain == null) {
        break missingId;
      }

      id = R.id.imgAppIcon;
      ImageView imgAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppIcon == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topGlow;
      View topGlow = ViewBindings.findChildViewById(rootView, id);
      if (topGlow == null) {
        break missingId;
      }

      id = R.id.txtDetails;
      TextView txtDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtDetails == null) {
        break missingId;
      }

      id = R.id.txtFooter;
      TextView txtFooter = ViewBindings.findChildViewById(rootView, id);
      if (txtFooter == null) {
        break missingId;
      }

      id = R.id.txtPercent;
      TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtPercent == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a missing child is reported
      // before a root of the wrong class is noticed.
      return new ActivityDownload1TcallingBinding((ConstraintLayout) rootView, btnDownload,
          btnInstall, cardMain, imgAppIcon, layoutProgress, progressBar, topGlow, txtDetails,
          txtFooter, txtPercent, txtStatus, txtSubtitle, txtTitle);
    }
    // getResourceName yields the full name of the missing id, such as one ending in id/txtStatus,
    // and this is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
