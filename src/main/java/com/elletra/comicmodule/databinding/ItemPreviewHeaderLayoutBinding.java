/*
 * Gives typed access to the item_preview_header_layout view tree: an ImageView and a TextView
 * under a LinearLayout root. The inflate overloads create the tree and delegate to bind. bind
 * looks up both children by id and fails fast if either is absent, so a returned binding always
 * holds two non-null views.
 */
package com.elletra.comicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elletra.comicmodule.R;

public final class ItemPreviewHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRefreshHeader;

  @NonNull
  public final TextView tvHeader;

  private ItemPreviewHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRefreshHeader, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.ivRefreshHeader = ivRefreshHeader;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent. Attaching
    // is then done by hand only when asked.
    View root = inflater.inflate(R.layout.item_preview_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewHeaderLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, iv_refresh_header and then tv_header. A break leaves id on the
    // first one not found.
    missingId: {
      id = R.id.iv_refresh_header;
      ImageView ivRefreshHeader = (ImageView) rootView.findViewById(id);
      if (ivRefreshHeader == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = (TextView) rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      return new ItemPreviewHeaderLayoutBinding((LinearLayout) rootView, ivRefreshHeader, tvHeader);
    }
    // getResourceName turns the numeric id into a package:type/entry name. For example, a missing
    // tv_header yields a message ending in id/tv_header rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
