/*
 * Binds an ad item layout. bind checks two child ids in order and takes the root itself as the
 * clAd container, so clAd and getRoot return the same object. The inflate overloads build the
 * layout and pass its root to bind. A missing child ends the lookup with a NullPointerException
 * naming that child's resource.
 */
package com.elletra.comicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elletra.comicmodule.R;

public final class ItemComicPreviewAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adFramePreview;

  /**
   * Same object as rootView, not a separate child, so changes through clAd affect the item's root
   * directly.
   */
  @NonNull
  public final ConstraintLayout clAd;

  @NonNull
  public final ImageView ivClose;

  private ItemComicPreviewAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adFramePreview, @NonNull ConstraintLayout clAd,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.adFramePreview = adFramePreview;
    this.clAd = clAd;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComicPreviewAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComicPreviewAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the layout root, while a non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.item_comic_preview_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComicPreviewAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.ad_frame_preview;
      FrameLayout adFramePreview = rootView.findViewById(id);
      if (adFramePreview == null) {
        break missingId;
      }

      // clAd comes from the root rather than an id lookup, so id is not changed at this step, and
      // a failure at iv_close still reports iv_close; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout clAd = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as clAd, so both fields refer to the same view.
      return new ItemComicPreviewAdBinding((ConstraintLayout) rootView, adFramePreview, clAd,
          ivClose);
    }
    // id holds ad_frame_preview or iv_close, whichever lookup failed first, and its full resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
