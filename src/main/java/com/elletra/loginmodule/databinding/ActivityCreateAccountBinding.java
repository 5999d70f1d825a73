/*
 * Binds the create-account layout's three image views by id, so callers get typed fields instead
 * of lookups. inflate never attaches while inflating; it adds the root itself when asked and then
 * calls bind. bind looks up each view in turn and fails with the resource name of the first one
 * missing.
 */
package com.elletra.loginmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elletra.loginmodule.R;

/**
 * View binding for layout/activity_create_account.xml,
 * kept by hand in the form of the generated ones.
 */
public final class ActivityCreateAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBoy;

  @NonNull
  public final ImageView ivGirl;

  @NonNull
  public final ImageView ivSkip;

  private ActivityCreateAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBoy,
      @NonNull ImageView ivGirl, @NonNull ImageView ivSkip) {
    this.rootView = rootView;
    this.ivBoy = ivBoy;
    this.ivGirl = ivGirl;
    this.ivSkip = ivSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's root rather than the parent. attachToParent true
    // needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // The lookups run in a fixed order, so the error names the first view that is missing.
      id = R.id.iv_boy;
      ImageView ivBoy = rootView.findViewById(id);
      if (ivBoy == null) {
        break missingId;
      }

      id = R.id.iv_girl;
      ImageView ivGirl = rootView.findViewById(id);
      if (ivGirl == null) {
        break missingId;
      }

      // findViewById's result is cast to the declared type on assignment, so a view of another
      // class under this id throws ClassCastException instead of yielding null.
      id = R.id.iv_skip;
      ImageView ivSkip = rootView.findViewById(id);
      if (ivSkip == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new ActivityCreateAccountBinding((ConstraintLayout) rootView, ivBoy, ivGirl, ivSkip);
    }
    // getResourceName gives the package:type/name form, for example
    // com.elletra.loginmodule:id/iv_girl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
