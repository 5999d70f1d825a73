/*
 * Binds the comic preview screen's layout to typed fields, some of which are bindings of their own
 * for included layouts. The inflate overloads inflate the layout and call bind, which checks each
 * required id in order. For each include, bind first confirms that the included view exists and
 * then calls that layout's binding's own bind on it. The first missing id raises a
 * NullPointerException with its resource name.
 */
package com.elletra.comicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elletra.basicmodule.widgets.ZoomRecyclerView;
import com.elletra.comicmodule.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final FrameLayout homeFl;

  /**
   * A nested binding rather than a view; the views inside the included layout are reached through
   * its own fields.
   */
  @NonNull
  public final MergePreviewBottomMenuBinding includeBottomMenu;

  @NonNull
  public final MergeComicPreviewRightMenuBinding includeChapter;

  @NonNull
  public final MergePaymentChapterBinding includePaymentChapter;

  @NonNull
  public final MergeComicPreviewSettingBinding includeSetting;

  @NonNull
  public final MergeComicPreviewTitleBinding includeToolbar;

  @NonNull
  public final ZoomRecyclerView rvPreview;

  @NonNull
  public final SmartRefreshLayout srlPreview;

  @NonNull
  public final TextView tvCurrPager;

  @NonNull
  public final View viewShadow;

  /**
   * Private, so instances come only from bind, which passes the nested bindings it has already
   * built for the includes.
   */
  private ActivityPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull FrameLayout homeFl,
      @NonNull MergePreviewBottomMenuBinding includeBottomMenu,
      @NonNull MergeComicPreviewRightMenuBinding includeChapter,
      @NonNull MergePaymentChapterBinding includePaymentChapter,
      @NonNull MergeComicPreviewSettingBinding includeSetting,
      @NonNull MergeComicPreviewTitleBinding includeToolbar,
      @NonNull ZoomRecyclerView rvPreview, @NonNull SmartRefreshLayout srlPreview,
      @NonNull TextView tvCurrPager, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.homeFl = homeFl;
    this.includeBottomMenu = includeBottomMenu;
    this.includeChapter = includeChapter;
    this.includePaymentChapter = includePaymentChapter;
    this.includeSetting = includeSetting;
    this.includeToolbar = includeToolbar;
    this.rvPreview = rvPreview;
    this.srlPreview = srlPreview;
    this.tvCurrPager = tvCurrPager;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root while the parent, if any,
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.ad_banner;
      FrameLayout adBanner = rootView.findViewById(id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.home_fl;
      FrameLayout homeFl = rootView.findViewById(id);
      if (homeFl == null) {
        break missingId;
      }

      id = R.id.include_bottom_menu;
      // Held as a plain View because only its presence is checked here; its inner views are
      // resolved by the nested bind call below.
      View includeBottomMenu = rootView.findViewById(id);
      if (includeBottomMenu == null) {
        break missingId;
      }
      // This call lies inside the labelled block, but any exception it throws is not a break and
      // propagates out unchanged instead of reaching the missing-view message below.
      MergePreviewBottomMenuBinding binding_includeBottomMenu = MergePreviewBottomMenuBinding.bind(includeBottomMenu);

      id = R.id.include_chapter;
      View includeChapter = rootView.findViewById(id);
      if (includeChapter == null) {
        break missingId;
      }
      MergeComicPreviewRightMenuBinding binding_includeChapter = MergeComicPreviewRightMenuBinding.bind(includeChapter);

      id = R.id.include_payment_chapter;
      View includePaymentChapter = rootView.findViewById(id);
      if (includePaymentChapter == null) {
        break missingId;
      }
      MergePaymentChapterBinding binding_includePaymentChapter = MergePaymentChapterBinding.bind(includePaymentChapter);

      id = R.id.include_setting;
      View includeSetting = rootView.findViewById(id);
      if (includeSetting == null) {
        break missingId;
      }
      MergeComicPreviewSettingBinding binding_includeSetting = MergeComicPreviewSettingBinding.bind(includeSetting);

      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      MergeComicPreviewTitleBinding binding_includeToolbar = MergeComicPreviewTitleBinding.bind(includeToolbar);

      id = R.id.rv_preview;
      ZoomRecyclerView rvPreview = rootView.findViewById(id);
      if (rvPreview == null) {
        break missingId;
      }

      id = R.id.srl_preview;
      SmartRefreshLayout srlPreview = rootView.findViewById(id);
      if (srlPreview == null) {
        break missingId;
      }

      id = R.id.tv_curr_pager;
      TextView tvCurrPager = rootView.findViewById(id);
      if (tvCurrPager == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = rootView.findViewById(id);
      if (viewShadow == null) {
        break missingId;
      }

      // The root is cast only after every lookup and nested bind succeeds, so a root of another
      // type throws ClassCastException here.
      return new ActivityPreviewBinding((ConstraintLayout) rootView, adBanner, homeFl,
          binding_includeBottomMenu, binding_includeChapter, binding_includePaymentChapter,
          binding_includeSetting, binding_includeToolbar, rvPreview, srlPreview, tvCurrPager,
          viewShadow);
    }
    // id still holds the last value assigned before the break; for example, if include_setting is
    // missing, the message names include_setting in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
