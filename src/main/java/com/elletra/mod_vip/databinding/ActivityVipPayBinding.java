/*
 * Binds the VIP pay screen's layout to ten typed fields: the user block, avatar, arrows, toolbar,
 * texts and pager. inflate inflates without attaching, adds the root itself when asked and then
 * calls bind. bind looks up each view in a fixed order and throws with the resource name of the
 * first one it cannot find, so a complete binding always has every field set.
 */
package com.elletra.mod_vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elletra.mod_vip.R;

/**
 * View binding for layout/activity_vip_pay.xml,
 * kept by hand in the form of the generated ones.
 */
public final class ActivityVipPayBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUserLayout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  /**
   * The androidx.appcompat Toolbar, so the layout must use that class under this id.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPayTip;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvValidityPeriod;

  /**
   * A ViewPager2; a plain ViewPager under this id would fail the cast in bind.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ActivityVipPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUserLayout, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull Toolbar toolbar,
      @NonNull TextView tvPay, @NonNull TextView tvPayTip, @NonNull TextView tvUser,
      @NonNull TextView tvValidityPeriod, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clUserLayout = clUserLayout;
    this.ivAvatar = ivAvatar;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.toolbar = toolbar;
    this.tvPay = tvPay;
    this.tvPayTip = tvPayTip;
    this.tvUser = tvUser;
    this.tvValidityPeriod = tvValidityPeriod;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are not applied and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the returned view is this layout's root. When
    // attachToParent is true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_vip_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // The ten lookups run top to bottom, so the error reports the first missing view even when
    // several are missing.
    missingId: {
      id = R.id.cl_user_layout;
      // findViewById's result is cast to the declared type on assignment; a view of another class
      // under this id throws ClassCastException rather than yielding null.
      ConstraintLayout clUserLayout = rootView.findViewById(id);
      if (clUserLayout == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = rootView.findViewById(id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_pay_tip;
      TextView tvPayTip = rootView.findViewById(id);
      if (tvPayTip == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = rootView.findViewById(id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tv_validity_period;
      TextView tvValidityPeriod = rootView.findViewById(id);
      if (tvValidityPeriod == null) {
        break missingId;
      }

      // If view_pager is the only missing view, the nine lookups before it succeed and the error
      // names view_pager.
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new ActivityVipPayBinding((ConstraintLayout) rootView, clUserLayout, ivAvatar, ivLeft,
          ivRight, toolbar, tvPay, tvPayTip, tvUser, tvValidityPeriod, viewPager);
    }
    // getResourceName gives the package:type/name form, for example
    // com.elletra.mod_vip:id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
