/*
 * Binds the view tree of the fragment_refund layout to typed, final fields. Both inflate overloads
 * inflate R.layout.fragment_refund and pass the root to bind. bind finds each required id in a
 * fixed order and either returns a complete binding or throws naming the first id that is missing.
 * Nothing changes after construction; getRoot returns the same root view that bind received.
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

/**
 * Obtainable only through bind or inflate, since the constructor is private; every field of a
 * returned instance is therefore non-null.
 */
public final class FragmentRefundBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the root to ConstraintLayout, so a layout with
   * another top-level type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etQq;

  /**
   * rb1 to rb4 are each looked up by their own id and cast to BaseSizeRadioButton, so a view of
   * another class under rb_1 to rb_4 raises ClassCastException in bind.
   */
  @NonNull
  public final BaseSizeRadioButton rb1;

  @NonNull
  public final BaseSizeRadioButton rb2;

  @NonNull
  public final BaseSizeRadioButton rb3;

  @NonNull
  public final BaseSizeRadioButton rb4;

  /**
   * Bound separately from rb1 to rb4; this class does not tie the buttons to the group, and it
   * sets no listener on any view.
   */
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

  /**
   * Plain field assignment; bind is its only caller and has already checked every argument for
   * null.
   */
  private FragmentRefundBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etContent,
      @NonNull EditText etPhone, @NonNull EditText etQq, @NonNull BaseSizeRadioButton rb1,
      @NonNull BaseSizeRadioButton rb2, @NonNull BaseSizeRadioButton rb3,
      @NonNull BaseSizeRadioButton rb4, @NonNull RadioGroup rgGroup, @NonNull RecyclerView rvAdd,
      @NonNull TextView tvBotTip, @NonNull TextView tvCount, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.etPhone = etPhone;
    this.etQq = etQq;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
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
  public static FragmentRefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent serves the inflater only for LayoutParams; attaching is done afterwards with
   * addView, so bind gets the inflated root rather than the parent. Passing true for
   * attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefundBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // id always holds the id being looked up, so after a break it names the failure; for
      // example, if et_content and et_phone are found but et_qq is not, the message names et_qq.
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

      id = R.id.et_qq;
      EditText etQq = (EditText) rootView.findViewById(id);
      if (etQq == null) {
        break missingId;
      }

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

      id = R.id.rb_4;
      BaseSizeRadioButton rb4 = (BaseSizeRadioButton) rootView.findViewById(id);
      if (rb4 == null) {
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

      // Reached only after all lookups succeed; the root cast is the last possible failure.
      return new FragmentRefundBinding((ConstraintLayout) rootView, etContent, etPhone, etQq, rb1,
          rb2, rb3, rb4, rgGroup, rvAdd, tvBotTip, tvCount, tvSave);
    }
    // Turns the failing numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
