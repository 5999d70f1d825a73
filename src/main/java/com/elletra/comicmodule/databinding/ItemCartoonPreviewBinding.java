/*
 * Binds a preview item layout whose root is a FrameLayout holding one BigImageView. The inflate
 * overloads inflate the layout and call bind, which looks up that single child by id. If the child
 * is found, bind wraps it and the root in a new binding; if not, it throws a NullPointerException
 * naming the id.
 */
package com.elletra.comicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elletra.comicmodule.R;
import com.elletra.comicmodule.widget.BigImageView;

public final class ItemCartoonPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BigImageView ivComic;

  private ItemCartoonPreviewBinding(@NonNull FrameLayout rootView, @NonNull BigImageView ivComic) {
    this.rootView = rootView;
    this.ivComic = ivComic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartoonPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartoonPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root itself is returned, and a non-null parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.item_cartoon_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartoonPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // Only one lookup sits in this block, so any break leaves id as R.id.iv_comic.
    missingId: {
      id = R.id.iv_comic;
      BigImageView ivComic = rootView.findViewById(id);
      if (ivComic == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when iv_comic was found.
      return new ItemCartoonPreviewBinding((FrameLayout) rootView, ivComic);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
