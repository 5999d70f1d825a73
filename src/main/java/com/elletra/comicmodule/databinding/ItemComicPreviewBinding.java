/*
 * Gives typed access to the item_comic_preview layout: a loading container, a BigImageVIew and a
 * progress bar. Both inflate overloads build the view tree and pass its root to bind, which
 * locates and checks all three children in one place. bind can also wrap a tree inflated
 * elsewhere. The binding keeps fixed references, so it is only useful for as long as that tree is.
 */
package com.elletra.comicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elletra.comicmodule.R;
import com.elletra.comicmodule.utils.BigImageVIew;

public final class ItemComicPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final BigImageVIew ivComic;

  @NonNull
  public final ProgressBar pbLoading;

  private ItemComicPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull BigImageVIew ivComic,
      @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.ivComic = ivComic;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComicPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComicPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Because
    // attachToRoot is false, the call returns the layout's own root rather than the parent, and
    // bind needs that root. If attachToParent is true and parent is null, addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_comic_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComicPreviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A break skips the return and leaves id set to the failed lookup. Only the first missing view
    // is reported, and later ones are never checked.
    missingId: {
      id = R.id.cl_loading;
      ConstraintLayout clLoading = (ConstraintLayout) rootView.findViewById(id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.iv_comic;
      BigImageVIew ivComic = (BigImageVIew) rootView.findViewById(id);
      if (ivComic == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = (ProgressBar) rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      // The root is only cast, never looked up, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ItemComicPreviewBinding((FrameLayout) rootView, clLoading, ivComic, pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
