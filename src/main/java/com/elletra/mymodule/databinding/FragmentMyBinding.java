/*
 * Wraps the view tree of the fragment_my layout so callers reach its views through typed fields
 * instead of repeated lookups. Both inflate overloads build the tree from R.layout.fragment_my and
 * pass its root to bind. bind looks up each required id under that root and casts it to its field
 * type. It then either builds the binding through the private constructor or throws, naming the
 * first id it could not find. Instances never change after construction, and getRoot hands back
 * the same view that bind received.
 */
package com.elletra.mymodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elletra.mymodule.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The constructor is private, so an instance can only come from bind or inflate, and every
 * instance has therefore passed all of the null checks in bind.
 */
public final class FragmentMyBinding implements ViewBinding {
  /**
   * The view handed to bind, kept private and exposed only through getRoot as the ViewBinding
   * interface requires; bind casts it to ConstraintLayout, so a layout whose top view has another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and non-null once built, because bind returns only after each
   * lookup succeeded, so callers need no null checks; each holds rootView itself or a descendant
   * of it that findViewById found by id.
   */
  @NonNull
  public final ConstraintLayout clOpenVip;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivVipLevel;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final LinearLayout llCheckVersion;

  @NonNull
  public final LinearLayout llClearCache;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llGameCenter;

  @NonNull
  public final LinearLayout llMessageCenter;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final LinearLayout llWallet;

  /**
   * Only the view is bound here; this class sets no adapter, so the caller must attach one before
   * any items can appear.
   */
  @NonNull
  public final RecyclerView rvPrivilege;

  /**
   * The cast in bind requires the view with id srl_mine to be a SmartRefreshLayout or a subclass
   * of it.
   */
  @NonNull
  public final SmartRefreshLayout srlMine;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvCheckVersion;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvCoinsCount;

  @NonNull
  public final TextView tvGameCenter;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvMessageCenter;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvRedPoint;

  @NonNull
  public final TextView tvRedPointClear;

  @NonNull
  public final TextView tvRedPointFeedback;

  @NonNull
  public final TextView tvRedPointMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWallet;

  /**
   * Only stores its arguments, in the same order as the lookups in bind; all checking happens in
   * bind, which is its only caller.
   */
  private FragmentMyBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clOpenVip,
      @NonNull ImageView ivHead, @NonNull ImageView ivVipLevel, @NonNull ConstraintLayout layoutTop,
      @NonNull LinearLayout llCheckVersion, @NonNull LinearLayout llClearCache,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llGameCenter,
      @NonNull LinearLayout llMessageCenter, @NonNull LinearLayout llNickname,
      @NonNull LinearLayout llWallet, @NonNull RecyclerView rvPrivilege,
      @NonNull SmartRefreshLayout srlMine, @NonNull TextView tvBind, @NonNull TextView tvCacheSize,
      @NonNull TextView tvCheckVersion, @NonNull TextView tvClearCache,
      @NonNull TextView tvCoinsCount, @NonNull TextView tvGameCenter, @NonNull TextView tvInfo,
      @NonNull TextView tvIntroduction, @NonNull TextView tvMessageCenter,
      @NonNull TextView tvNickname, @NonNull TextView tvOpenVip, @NonNull TextView tvRedPoint,
      @NonNull TextView tvRedPointClear, @NonNull TextView tvRedPointFeedback,
      @NonNull TextView tvRedPointMessage, @NonNull TextView tvTitle, @NonNull TextView tvWallet) {
    this.rootView = rootView;
    this.clOpenVip = clOpenVip;
    this.ivHead = ivHead;
    this.ivVipLevel = ivVipLevel;
    this.layoutTop = layoutTop;
    this.llCheckVersion = llCheckVersion;
    this.llClearCache = llClearCache;
    this.llFeedback = llFeedback;
    this.llGameCenter = llGameCenter;
    this.llMessageCenter = llMessageCenter;
    this.llNickname = llNickname;
    this.llWallet = llWallet;
    this.rvPrivilege = rvPrivilege;
    this.srlMine = srlMine;
    this.tvBind = tvBind;
    this.tvCacheSize = tvCacheSize;
    this.tvCheckVersion = tvCheckVersion;
    this.tvClearCache = tvClearCache;
    this.tvCoinsCount = tvCoinsCount;
    this.tvGameCenter = tvGameCenter;
    this.tvInfo = tvInfo;
    this.tvIntroduction = tvIntroduction;
    this.tvMessageCenter = tvMessageCenter;
    this.tvNickname = tvNickname;
    this.tvOpenVip = tvOpenVip;
    this.tvRedPoint = tvRedPoint;
    this.tvRedPointClear = tvRedPointClear;
    this.tvRedPointFeedback = tvRedPointFeedback;
    this.tvRedPointMessage = tvRedPointMessage;
    this.tvTitle = tvTitle;
    this.tvWallet = tvWallet;
  }

  /**
   * Returns the root stored by the constructor, narrowed to ConstraintLayout by a covariant return
   * type; repeated calls give the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams and nothing is
   * attached; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is passed to the inflater only so that it can build LayoutParams from the
   * root's layout_ attributes. Attaching is done by addView instead, because an inflater asked to
   * attach returns the parent rather than the new root, and bind needs the root.
   */
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    // Passing true here with a null parent throws NullPointerException at addView, so any caller
    // that attaches must also supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the fresh tree at once, so a layout file that lacks a required id fails at
    // this call, not at some later use of a field.
    return bind(root);
  }

  /**
   * Does no inflating of its own, so it also accepts a view inflated elsewhere, provided that
   * view's tree holds every required id with the expected types.
   */
  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // The labeled block gives all failures a single exit: each failed check breaks to the code
    // after the block, while a full pass returns from inside it, so the throw below is reached
    // only on failure.
    missingId: {
      // id is reassigned before each lookup so that at a break it still holds the id that failed.
      // For example, if cl_open_vip and iv_head are found but iv_vip_level is absent, id equals
      // R.id.iv_vip_level when the block is left. Because lookups run in this fixed order, only
      // the first missing id is reported, even when several are absent.
      id = R.id.cl_open_vip;
      // findViewById checks rootView and all its descendants; if a view exists under this id with
      // a different type, the cast throws ClassCastException instead of breaking.
      ConstraintLayout clOpenVip = (ConstraintLayout) rootView.findViewById(id);
      if (clOpenVip == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = (ImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_vip_level;
      ImageView ivVipLevel = (ImageView) rootView.findViewById(id);
      if (ivVipLevel == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = (ConstraintLayout) rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.ll_check_version;
      LinearLayout llCheckVersion = (LinearLayout) rootView.findViewById(id);
      if (llCheckVersion == null) {
        break missingId;
      }

      id = R.id.ll_clear_cache;
      LinearLayout llClearCache = (LinearLayout) rootView.findViewById(id);
      if (llClearCache == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = (LinearLayout) rootView.findViewById(id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_game_center;
      LinearLayout llGameCenter = (LinearLayout) rootView.findViewById(id);
      if (llGameCenter == null) {
        break missingId;
      }

      id = R.id.ll_message_center;
      LinearLayout llMessageCenter = (LinearLayout) rootView.findViewById(id);
      if (llMessageCenter == null) {
        break missingId;
      }

      id = R.id.ll_nickname;
      LinearLayout llNickname = (LinearLayout) rootView.findViewById(id);
      if (llNickname == null) {
        break missingId;
      }

      id = R.id.ll_wallet;
      LinearLayout llWallet = (LinearLayout) rootView.findViewById(id);
      if (llWallet == null) {
        break missingId;
      }

      id = R.id.rv_privilege;
      RecyclerView rvPrivilege = (RecyclerView) rootView.findViewById(id);
      if (rvPrivilege == null) {
        break missingId;
      }

      id = R.id.srl_mine;
      SmartRefreshLayout srlMine = (SmartRefreshLayout) rootView.findViewById(id);
      if (srlMine == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = (TextView) rootView.findViewById(id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = (TextView) rootView.findViewById(id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_check_version;
      TextView tvCheckVersion = (TextView) rootView.findViewById(id);
      if (tvCheckVersion == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = (TextView) rootView.findViewById(id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_coins_count;
      TextView tvCoinsCount = (TextView) rootView.findViewById(id);
      if (tvCoinsCount == null) {
        break missingId;
      }

      id = R.id.tv_game_center;
      TextView tvGameCenter = (TextView) rootView.findViewById(id);
      if (tvGameCenter == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = (TextView) rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = (TextView) rootView.findViewById(id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_message_center;
      TextView tvMessageCenter = (TextView) rootView.findViewById(id);
      if (tvMessageCenter == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = (TextView) rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_open_vip;
      TextView tvOpenVip = (TextView) rootView.findViewById(id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tv_red_point;
      TextView tvRedPoint = (TextView) rootView.findViewById(id);
      if (tvRedPoint == null) {
        break missingId;
      }

      id = R.id.tv_red_point_clear;
      TextView tvRedPointClear = (TextView) rootView.findViewById(id);
      if (tvRedPointClear == null) {
        break missingId;
      }

      id = R.id.tv_red_point_feedback;
      TextView tvRedPointFeedback = (TextView) rootView.findViewById(id);
      if (tvRedPointFeedback == null) {
        break missingId;
      }

      id = R.id.tv_red_point_message;
      TextView tvRedPointMessage = (TextView) rootView.findViewById(id);
      if (tvRedPointMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wallet;
      TextView tvWallet = (TextView) rootView.findViewById(id);
      if (tvWallet == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast of rootView is the last check
      // and throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentMyBinding((ConstraintLayout) rootView, clOpenVip, ivHead, ivVipLevel,
          layoutTop, llCheckVersion, llClearCache, llFeedback, llGameCenter, llMessageCenter,
          llNickname, llWallet, rvPrivilege, srlMine, tvBind, tvCacheSize, tvCheckVersion,
          tvClearCache, tvCoinsCount, tvGameCenter, tvInfo, tvIntroduction, tvMessageCenter,
          tvNickname, tvOpenVip, tvRedPoint, tvRedPointClear, tvRedPointFeedback,
          tvRedPointMessage, tvTitle, tvWallet);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and it throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException whose message ends in the entry name, such
    // as id/iv_vip_level in the example above; no partly built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
