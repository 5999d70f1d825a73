/*
 * View binding for the ad web screen. inflate builds the layout without attaching it, then adds it
 * to the parent if asked. bind finds the toolbar include, a progress view and a WebView by id. It
 * fails fast, naming the first id it cannot find. The include is bound through
 * LayoutToolbarBinding.bind, so that binding's own required views are checked too.
 */
package com.elletra.basicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elletra.basicmodule.R;

/**
 * View binding for layout/activity_ad_web.xml,
 * kept by hand in the form of the generated ones.
 */
public final class ActivityAdWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final View viewProgress;

  @NonNull
  public final WebView webView;

  private ActivityAdWebBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarBinding includeToolbar, @NonNull View viewProgress,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.viewProgress = viewProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches by itself; the view is added just below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ad_web, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.view_progress;
      View viewProgress = rootView.findViewById(id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAdWebBinding((LinearLayout) rootView, binding_includeToolbar, viewProgress,
          webView);
    }
    // getResourceName turns the numeric id into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
