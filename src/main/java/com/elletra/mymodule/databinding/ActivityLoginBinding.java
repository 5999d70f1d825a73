/*
 * Gives typed access to the activity_login tree: account and password EditTexts inside a
 * LinearLayout, an androidx Toolbar with a title TextView, two tip TextViews, and submit and
 * switch TextViews. The inflate overloads create the tree with the layout's root as the result and
 * then call bind. bind searches that root for all nine children in a fixed order. It builds the
 * binding only if every one is found, and otherwise throws naming the first absent id. The root
 * view must itself be a ConstraintLayout.
 */
package com.elletra.mymodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elletra.mymodule.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout inputLayout;

  /**
   * The androidx appcompat Toolbar, not the platform one. The view under the toolbar id must be
   * that class or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvAccountTip;

  @NonNull
  public final TextView tvPasswordTip;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvSwitch;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etAccount,
      @NonNull EditText etPassword, @NonNull LinearLayout inputLayout, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvAccountTip,
      @NonNull TextView tvPasswordTip, @NonNull TextView tvSubmit, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.inputLayout = inputLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvAccountTip = tvAccountTip;
    this.tvPasswordTip = tvPasswordTip;
    this.tvSubmit = tvSubmit;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container. The caller decides later
    // where the view is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root that bind expects. Returning the
    // parent instead would make bind cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attaching is only done on request. A null parent with attachToParent true throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each lookup assigns id first, so a break leaves it on the failing view. For example, if
    // tv_password_tip is missing, id stays R.id.tv_password_tip and tv_submit and tv_switch are
    // never searched.
    missingId: {
      id = R.id.et_account;
      EditText etAccount = (EditText) rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = (EditText) rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = (LinearLayout) rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so this lookup also succeeds when
      // the Toolbar is nested inside another container.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_account_tip;
      TextView tvAccountTip = (TextView) rootView.findViewById(id);
      if (tvAccountTip == null) {
        break missingId;
      }

      id = R.id.tv_password_tip;
      TextView tvPasswordTip = (TextView) rootView.findViewById(id);
      if (tvPasswordTip == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = (TextView) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = (TextView) rootView.findViewById(id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Reached only when all nine lookups are non-null. The root is only cast, so a
      // non-ConstraintLayout root throws ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, etAccount, etPassword,
          inputLayout, toolbar, toolbarTitle, tvAccountTip, tvPasswordTip, tvSubmit, tvSwitch);
    }
    // The id left from the failed lookup is resolved to its package:type/entry name, giving a
    // readable message instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
