/*
 * Gives typed access to the activity_feedback tree: a back ImageView, a RadioGroup holding two
 * RadioButtons, and a ViewPager2. Callers get a binding either by inflating, which creates the
 * tree and binds it, or by binding a tree that already exists. bind checks all five children
 * before building the object, so every public field is non-null once a binding exists. getRoot
 * returns the ConstraintLayout that an activity would set as its content.
 */
package com.elletra.mymodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elletra.mymodule.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RadioButton rbComplain;

  @NonNull
  public final RadioButton rbFeedback;

  @NonNull
  public final RadioGroup rgTab;

  /**
   * A ViewPager2 from androidx, so the layout must declare that class under view_pager for the
   * cast in bind to hold.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RadioButton rbComplain, @NonNull RadioButton rbFeedback, @NonNull RadioGroup rgTab,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rbComplain = rbComplain;
    this.rbFeedback = rbFeedback;
    this.rgTab = rgTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's root instead of the parent. A
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Lookups go iv_back, rb_complain, rb_feedback, rg_tab, view_pager. The first null lookup
    // breaks out with id on that view, and the rest are not searched.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rb_complain;
      RadioButton rbComplain = (RadioButton) rootView.findViewById(id);
      if (rbComplain == null) {
        break missingId;
      }

      id = R.id.rb_feedback;
      RadioButton rbFeedback = (RadioButton) rootView.findViewById(id);
      if (rbFeedback == null) {
        break missingId;
      }

      id = R.id.rg_tab;
      RadioGroup rgTab = (RadioGroup) rootView.findViewById(id);
      if (rgTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. A root that is not a ConstraintLayout fails
      // the cast with ClassCastException.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, ivBack, rbComplain,
          rbFeedback, rgTab, viewPager);
    }
    // Turns the failing id into its package:type/entry name, so the exception message shows which
    // view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
