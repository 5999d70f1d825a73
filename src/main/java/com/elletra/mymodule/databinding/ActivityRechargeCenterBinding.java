/*
 * Binds the recharge center layout: the pay container, the included toolbar, the list and four
 * text views. inflate makes the layout unattached and passes its root to bind. bind looks each
 * view up in field order and throws with the resource name of the first one missing. The included
 * toolbar is wrapped in its own LayoutToolbarBinding, so its inner views are reached through
 * includeToolbar rather than through fields here.
 */
package com.elletra.mymodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elletra.basicmodule.databinding.LayoutToolbarBinding;
import com.elletra.mymodule.R;

/**
 * View binding for layout/activity_recharge_center.xml,
 * kept by hand in the form of the generated ones.
 */
public final class ActivityRechargeCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPayLayout;

  /**
   * A binding for the included toolbar layout, not a View.
   */
  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final RecyclerView rvJy;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final TextView tvWalletBalance;

  private ActivityRechargeCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPayLayout, @NonNull LayoutToolbarBinding includeToolbar,
      @NonNull RecyclerView rvJy, @NonNull TextView tvPay, @NonNull TextView tvTipContent,
      @NonNull TextView tvTipTitle, @NonNull TextView tvWalletBalance) {
    this.rootView = rootView;
    this.clPayLayout = clPayLayout;
    this.includeToolbar = includeToolbar;
    this.rvJy = rvJy;
    this.tvPay = tvPay;
    this.tvTipContent = tvTipContent;
    this.tvTipTitle = tvTipTitle;
    this.tvWalletBalance = tvWalletBalance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps root as the layout's own root; it is attached afterwards when
    // asked.
    View root = inflater.inflate(R.layout.activity_recharge_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeCenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // Each id is stored before its lookup, so breaking out of the block leaves the id of the
    // missing view for the message.
    missingId: {
      id = R.id.cl_pay_layout;
      ConstraintLayout clPayLayout = rootView.findViewById(id);
      if (clPayLayout == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The include's root found above is handed to the toolbar layout's own binding.
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.rv_jy;
      RecyclerView rvJy = rootView.findViewById(id);
      if (rvJy == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = rootView.findViewById(id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_tip_content;
      TextView tvTipContent = rootView.findViewById(id);
      if (tvTipContent == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.tv_wallet_balance;
      TextView tvWalletBalance = rootView.findViewById(id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a ConstraintLayout.
      return new ActivityRechargeCenterBinding((ConstraintLayout) rootView, clPayLayout,
          binding_includeToolbar, rvJy, tvPay, tvTipContent, tvTipTitle, tvWalletBalance);
    }
    // Example: if rv_jy is absent, id still holds R.id.rv_jy, and the message ends with a name
    // ending in id/rv_jy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
