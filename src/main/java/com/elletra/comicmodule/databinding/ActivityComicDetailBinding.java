/*
 * Gives typed, ready-made references to the views of the comic detail layout. Either inflate
 * overload builds the view tree from the layout and hands its root to bind. bind looks up each
 * required view by id in a fixed order and passes them all to the private constructor. The first
 * view not found ends the lookup with a NullPointerException that names its resource. The
 * constructor finds two containers on its own, and every field is final, so a binding always
 * points at the one tree it was bound to.
 */
package com.elletra.comicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.elletra.comicmodule.R;
import com.youth.banner.Banner;

public final class ActivityComicDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts whatever view it receives to this
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner adBanner;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View bgMark;

  @NonNull
  public final ConstraintLayout clAd;

  /**
   * Unlike most fields, this is not a bind parameter; the constructor fills it by a lookup on the
   * root.
   */
  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Filled the same way as clContent, by the constructor's own lookup rather than by bind.
   */
  @NonNull
  public final ConstraintLayout clIntroduction;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCustom;

  @NonNull
  public final ImageView ivFavor;

  @NonNull
  public final ImageView ivIntroduction;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout llIntroduction;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvChapter;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvChapterSize;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvComicName;

  @NonNull
  public final TextView tvFavorNum;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvIntroductionTitle;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTag;

  @NonNull
  public final View viewBottom;

  /**
   * Private, so instances come only from bind; parameters follow bind's lookup order, and
   * clContent and clIntroduction are left out because the constructor finds them itself.
   */
  private ActivityComicDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Banner adBanner,
      @NonNull AppBarLayout appBar, @NonNull View bgMark, @NonNull ConstraintLayout clAd,
      @NonNull ConstraintLayout clLoading, @NonNull ConstraintLayout constraintLayout,
      @NonNull FrameLayout flAd, @NonNull ImageView ivAd, @NonNull ImageView ivBg,
      @NonNull ImageView ivClose, @NonNull ImageView ivCollect, @NonNull ImageView ivCover,
      @NonNull ImageView ivCustom, @NonNull ImageView ivFavor, @NonNull ImageView ivIntroduction,
      @NonNull ImageView ivTag, @NonNull LinearLayout llIntroduction, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvChapter, @NonNull RecyclerView rvTag,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar, @NonNull TextView tvAuthor,
      @NonNull TextView tvChapterSize, @NonNull TextView tvCollect, @NonNull TextView tvComicName,
      @NonNull TextView tvFavorNum, @NonNull TextView tvHot, @NonNull TextView tvIntroduction,
      @NonNull TextView tvIntroductionTitle, @NonNull TextView tvPreview, @NonNull TextView tvSort,
      @NonNull TextView tvTitle, @NonNull View vTag, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.appBar = appBar;
    this.bgMark = bgMark;
    this.clAd = clAd;
    // findViewById searches the root and all its descendants, and the first view carrying this id
    // is stored.
    this.clContent = rootView.findViewById(R.id.cl_content);
    this.clIntroduction = rootView.findViewById(R.id.cl_introduction);
    this.clLoading = clLoading;
    this.constraintLayout = constraintLayout;
    this.flAd = flAd;
    this.ivAd = ivAd;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivCollect = ivCollect;
    this.ivCover = ivCover;
    this.ivCustom = ivCustom;
    this.ivFavor = ivFavor;
    this.ivIntroduction = ivIntroduction;
    this.ivTag = ivTag;
    this.llIntroduction = llIntroduction;
    this.pbLoading = pbLoading;
    this.rvChapter = rvChapter;
    this.rvTag = rvTag;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvAuthor = tvAuthor;
    this.tvChapterSize = tvChapterSize;
    this.tvCollect = tvCollect;
    this.tvComicName = tvComicName;
    this.tvFavorNum = tvFavorNum;
    this.tvHot = tvHot;
    this.tvIntroduction = tvIntroduction;
    this.tvIntroductionTitle = tvIntroductionTitle;
    this.tvPreview = tvPreview;
    this.tvSort = tvSort;
    this.tvTitle = tvTitle;
    this.vTag = vTag;
    this.viewBottom = viewBottom;
  }

  /**
   * Returns the exact object bind received, now typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the size and margin
   * attributes on the layout's top element are not applied to the root.
   */
  @NonNull
  public static ActivityComicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself rather than the
    // parent, while a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_comic_detail, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated tree goes through the same checks as an externally supplied view.
    return bind(root);
  }

  /**
   * Stops at the first missing id, so one call reports at most one missing view; when all are
   * present, each call returns a new binding over the same views.
   */
  @NonNull
  public static ActivityComicDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.ad_banner;
      Banner adBanner = rootView.findViewById(id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bg_mark;
      View bgMark = rootView.findViewById(id);
      if (bgMark == null) {
        break missingId;
      }

      id = R.id.cl_ad;
      ConstraintLayout clAd = rootView.findViewById(id);
      if (clAd == null) {
        break missingId;
      }

      id = R.id.cl_loading;
      ConstraintLayout clLoading = rootView.findViewById(id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ImageView ivAd = rootView.findViewById(id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = rootView.findViewById(id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_custom;
      ImageView ivCustom = rootView.findViewById(id);
      if (ivCustom == null) {
        break missingId;
      }

      id = R.id.iv_favor;
      ImageView ivFavor = rootView.findViewById(id);
      if (ivFavor == null) {
        break missingId;
      }

      id = R.id.iv_introduction;
      ImageView ivIntroduction = rootView.findViewById(id);
      if (ivIntroduction == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ll_introduction;
      LinearLayout llIntroduction = rootView.findViewById(id);
      if (llIntroduction == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_chapter;
      RecyclerView rvChapter = rootView.findViewById(id);
      if (rvChapter == null) {
        break missingId;
      }

      id = R.id.rv_tag;
      RecyclerView rvTag = rootView.findViewById(id);
      if (rvTag == null) {
        break missingId;
      }

      // This id is spelled in camel case, unlike the others, and must match the layout's
      // declaration exactly.
      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = rootView.findViewById(id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_chapter_size;
      TextView tvChapterSize = rootView.findViewById(id);
      if (tvChapterSize == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = rootView.findViewById(id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_comic_name;
      TextView tvComicName = rootView.findViewById(id);
      if (tvComicName == null) {
        break missingId;
      }

      id = R.id.tv_favor_num;
      TextView tvFavorNum = rootView.findViewById(id);
      if (tvFavorNum == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = rootView.findViewById(id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = rootView.findViewById(id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_introduction_title;
      TextView tvIntroductionTitle = rootView.findViewById(id);
      if (tvIntroductionTitle == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = rootView.findViewById(id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_tag;
      View vTag = rootView.findViewById(id);
      if (vTag == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityComicDetailBinding((ConstraintLayout) rootView, adBanner, appBar, bgMark,
          clAd, clLoading, constraintLayout, flAd, ivAd, ivBg, ivClose, ivCollect, ivCover, ivCustom,
          ivFavor, ivIntroduction, ivTag, llIntroduction, pbLoading, rvChapter, rvTag, scrollView,
          toolbar, tvAuthor, tvChapterSize, tvCollect, tvComicName, tvFavorNum, tvHot, tvIntroduction,
          tvIntroductionTitle, tvPreview, tvSort, tvTitle, vTag, viewBottom);
    }
    // Reached only through a break, so id holds the view that was not found; for example, if every
    // view up to iv_cover is found but iv_custom is not, id is R.id.iv_custom and the message ends
    // with that resource's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, not later when
    // one of its fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
