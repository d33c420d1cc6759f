/*
 * Binds the two views of the activity_livechat layout, a progress bar and a WebView, under a
 * FrameLayout root. The inflate overloads inflate the tree and pass it to bind, which requires
 * both ids and throws, naming the first one absent, otherwise.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class ActivityLivechatBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the tree's root to FrameLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webview;

  private ActivityLivechatBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progress,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.progress = progress;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout root comes back for bind. A requested attach
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_livechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivechatBinding bind(@NonNull View rootView) {
    int id;
    // progress is checked before webview, so if both are missing only progress is named in the
    // exception.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityLivechatBinding((FrameLayout) rootView, progress, webview);
    }
    // Uses the full resource name of the missing id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
