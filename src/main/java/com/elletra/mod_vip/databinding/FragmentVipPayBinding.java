/*
 * Binds the VIP pay fragment's layout, rooted in a NestedScrollView, to two lists and four texts.
 * inflate inflates without attaching, optionally adds the root to the parent and then calls bind.
 * bind looks up the six views in a fixed order and throws with the resource name of the first
 * missing one, so a returned binding has every field set.
 */
package com.elletra.mod_vip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elletra.mod_vip.R;

/**
 * View binding for layout/fragment_vip_pay.xml,
 * kept by hand in the form of the generated ones.
 */
public final class FragmentVipPayBinding implements ViewBinding {
  /**
   * Returned by getRoot as a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A second RecyclerView, separate from recyclerView, under rv_privilege.
   */
  @NonNull
  public final RecyclerView rvPrivilege;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final TextView tvTopTip;

  /**
   * Private: only bind creates instances, once all six views are found.
   */
  private FragmentVipPayBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView rvPrivilege,
      @NonNull TextView tvTime, @NonNull TextView tvTipContent, @NonNull TextView tvTipTitle,
      @NonNull TextView tvTopTip) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rvPrivilege = rvPrivilege;
    this.tvTime = tvTime;
    this.tvTipContent = tvTipContent;
    this.tvTipTitle = tvTipTitle;
    this.tvTopTip = tvTopTip;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns this layout's root; with attachToParent true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.fragment_vip_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipPayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // The order of these lookups decides which id the error reports; two lists come first, then
      // the four texts.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_privilege;
      RecyclerView rvPrivilege = rootView.findViewById(id);
      if (rvPrivilege == null) {
        break missingId;
      }

      id = R.id.tv_time;
      // Assignment casts the view to TextView, so a view of another class under tv_time throws
      // ClassCastException.
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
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

      // If only tv_top_tip is missing, the five earlier lookups succeed and the error names it.
      id = R.id.tv_top_tip;
      TextView tvTopTip = rootView.findViewById(id);
      if (tvTopTip == null) {
        break missingId;
      }

      // The cast requires the root itself to be a NestedScrollView.
      return new FragmentVipPayBinding((NestedScrollView) rootView, recyclerView, rvPrivilege,
          tvTime, tvTipContent, tvTipTitle, tvTopTip);
    }
    // getResourceName gives the package:type/name form, for example
    // com.elletra.mod_vip:id/tv_tip_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
