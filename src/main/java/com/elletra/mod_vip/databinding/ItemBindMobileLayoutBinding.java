/*
 * Wraps the item_bind_mobile_layout tree, which holds a content container, a mobile-number
 * EditText, a close ImageView, a bind TextView, a header image, and tip and title texts. Callers
 * either inflate it, which creates the tree and then binds, or call bind on an existing tree. bind
 * checks all seven children in a fixed order and either returns a binding with every field set or
 * throws naming the first missing id. The root must be a ConstraintLayout, and clContent is a
 * separate ConstraintLayout found inside it.
 */
package com.elletra.mod_vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elletra.mod_vip.R;

public final class ItemBindMobileLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBind;

  /**
   * Typed as ImageView, matching the cast in bind. The view with id tv_header must therefore be an
   * ImageView in the layout.
   */
  @NonNull
  public final ImageView tvHeader;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private ItemBindMobileLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull EditText etMobile, @NonNull ImageView ivClose,
      @NonNull TextView tvBind, @NonNull ImageView tvHeader, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etMobile = etMobile;
    this.ivClose = ivClose;
    this.tvBind = tvBind;
    this.tvHeader = tvHeader;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindMobileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindMobileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root. Passing that root to bind is
    // what lets the id lookups search the right tree.
    View root = inflater.inflate(R.layout.item_bind_mobile_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindMobileLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each of the seven lookups sets id before searching. A failure breaks out with id naming that
    // view. For example, if et_mobile is absent, id stays R.id.et_mobile and the four later
    // lookups are skipped.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = (EditText) rootView.findViewById(id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = (TextView) rootView.findViewById(id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_header;
      // The cast succeeds only if the found view is an ImageView; any other view type throws
      // ClassCastException instead of the missing-view error.
      ImageView tvHeader = (ImageView) rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups are non-null. rootView is cast, so a root that is not
      // a ConstraintLayout throws ClassCastException here.
      return new ItemBindMobileLayoutBinding((ConstraintLayout) rootView, clContent, etMobile,
          ivClose, tvBind, tvHeader, tvTip, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
