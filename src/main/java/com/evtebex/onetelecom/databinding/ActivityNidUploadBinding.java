/*
 * Gives typed, non-null access to twelve named child views of the activity_nid_upload layout plus
 * its ConstraintLayout root. Both inflate overloads turn the layout resource into a view tree and
 * hand it to bind. bind looks up each id in a fixed order and either builds the holder through the
 * private constructor or throws on the first id it cannot find. A caller therefore gets a fully
 * populated object or an exception, never one with some views left null.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.evtebex.onetelecom.R;

/**
 * Every field is final and assigned once, so a holder keeps pointing at the same views for its
 * whole life.
 */
public final class ActivityNidUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView backCameraButton;

  @NonNull
  public final FrameLayout backCardArea;

  @NonNull
  public final ImageView backPreview;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MaterialCardView frontCameraButton;

  @NonNull
  public final FrameLayout frontCardArea;

  @NonNull
  public final ImageView frontPreview;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView previousButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView stepText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNidUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView backCameraButton, @NonNull FrameLayout backCardArea,
      @NonNull ImageView backPreview, @NonNull LinearLayout bottomBar,
      @NonNull MaterialCardView frontCameraButton, @NonNull FrameLayout frontCardArea,
      @NonNull ImageView frontPreview, @NonNull TextView nextButton,
      @NonNull TextView previousButton, @NonNull ScrollView scrollView, @NonNull TextView stepText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backCameraButton = backCameraButton;
    this.backCardArea = backCardArea;
    this.backPreview = backPreview;
    this.bottomBar = bottomBar;
    this.frontCameraButton = frontCameraButton;
    this.frontCardArea = frontCardArea;
    this.frontPreview = frontPreview;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.scrollView = scrollView;
    this.stepText = stepText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNidUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so layout_
    // attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNidUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build matching LayoutParams. Attachment is always false here,
    // so inflate returns the layout root itself rather than the parent, and bind gets the same
    // view either way.
    View root = inflater.inflate(R.layout.activity_nid_upload, parent, false);
    // When attachToParent is true the parent must be non-null, since a null parent makes this
    // addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNidUploadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block and skips the return, so the lines after it run
    // only when a view is absent, and id then holds that view's id.
    missingId: {
      // Lookups run in field order and stop at the first miss: if backPreview and toolbar were
      // both absent, only backPreview would be reported.
      id = R.id.backCameraButton;
      MaterialCardView backCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (backCameraButton == null) {
        break missingId;
      }

      id = R.id.backCardArea;
      FrameLayout backCardArea = ViewBindings.findChildViewById(rootView, id);
      if (backCardArea == null) {
        break missingId;
      }

      id = R.id.backPreview;
      ImageView backPreview = ViewBindings.findChildViewById(rootView, id);
      if (backPreview == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.frontCameraButton;
      MaterialCardView frontCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (frontCameraButton == null) {
        break missingId;
      }

      id = R.id.frontCardArea;
      FrameLayout frontCardArea = ViewBindings.findChildViewById(rootView, id);
      if (frontCardArea == null) {
        break missingId;
      }

      id = R.id.frontPreview;
      ImageView frontPreview = ViewBindings.findChildViewById(rootView, id);
      if (frontPreview == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previousButton;
      TextView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stepText;
      TextView stepText = ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here even
      // after all twelve children were found.
      return new ActivityNidUploadBinding((ConstraintLayout) rootView, backCameraButton, backCardArea,
          backPreview, bottomBar, frontCameraButton, frontCardArea, frontPreview, nextButton,
          previousButton, scrollView, stepText, toolbar);
    }
    // getResourceName yields the package:type/entry form, so a missing stepText reports a name
    // ending in :id/stepText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
