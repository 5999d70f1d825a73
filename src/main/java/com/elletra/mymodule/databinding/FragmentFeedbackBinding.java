/*
 * Wraps the fragment_feedback tree: content and phone EditTexts, a RadioGroup with three
 * BaseSizeRadioButton options, a RecyclerView, and three TextViews for a bottom tip, a count and a
 * save action. A fragment can use the inflate overload that takes a parent with attachToParent
 * false, while bind covers a tree created another way. Both paths end in bind, which checks all
 * ten children in order. bind returns a binding with every field set, or throws naming the first
 * missing id. Fields are final, so the binding reflects one tree for its whole life.
 */
package com.elletra.mymodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elletra.basicmodule.widgets.BaseSizeRadioButton;
import com.elletra.mymodule.R;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etPhone;

  /**
   * rb1 to rb3 are BaseSizeRadioButton from the basic module. The layout must use that class under
   * rb_1 to rb_3, or the casts in bind throw ClassCastException.
   */
  @NonNull
  public final BaseSizeRadioButton rb1;

  @NonNull
  public final BaseSizeRadioButton rb2;

  @NonNull
  public final BaseSizeRadioButton rb3;

  @NonNull
  public final RadioGroup rgGroup;

  @NonNull
  public final RecyclerView rvAdd;

  @NonNull
  public final TextView tvBotTip;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSave;

  private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etContent,
      @NonNull EditText etPhone, @NonNull BaseSizeRadioButton rb1, @NonNull BaseSizeRadioButton rb2,
      @NonNull BaseSizeRadioButton rb3, @NonNull RadioGroup rgGroup, @NonNull RecyclerView rvAdd,
      @NonNull TextView tvBotTip, @NonNull TextView tvCount, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.etPhone = etPhone;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rgGroup = rgGroup;
    this.rvAdd = rvAdd;
    this.tvBotTip = tvBotTip;
    this.tvCount = tvCount;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is created without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root. Passing parent still lets
    // the root's layout params be generated from it.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    // parent is only dereferenced here, so a null parent is fine unless attachToParent is true, in
    // which case addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The ten lookups run in field order. A break jumps past the return with id on the first view
    // not found. For example, if rv_add is missing, id stays R.id.rv_add and the three TextViews
    // are never looked up.
    missingId: {
      id = R.id.et_content;
      EditText etContent = (EditText) rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = (EditText) rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      // The layout ids rb_1 to rb_3 carry underscores before the digit, while the matching fields
      // are rb1 to rb3.
      id = R.id.rb_1;
      BaseSizeRadioButton rb1 = (BaseSizeRadioButton) rootView.findViewById(id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb_2;
      BaseSizeRadioButton rb2 = (BaseSizeRadioButton) rootView.findViewById(id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb_3;
      BaseSizeRadioButton rb3 = (BaseSizeRadioButton) rootView.findViewById(id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rg_group;
      RadioGroup rgGroup = (RadioGroup) rootView.findViewById(id);
      if (rgGroup == null) {
        break missingId;
      }

      id = R.id.rv_add;
      RecyclerView rvAdd = (RecyclerView) rootView.findViewById(id);
      if (rvAdd == null) {
        break missingId;
      }

      id = R.id.tv_bot_tip;
      TextView tvBotTip = (TextView) rootView.findViewById(id);
      if (tvBotTip == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = (TextView) rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only when all ten children exist. The root is cast rather than looked up, so a
      // root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentFeedbackBinding((ConstraintLayout) rootView, etContent, etPhone, rb1, rb2,
          rb3, rgGroup, rvAdd, tvBotTip, tvCount, tvSave);
    }
    // getResourceName resolves the failing id to package:type/entry form, and that name is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
