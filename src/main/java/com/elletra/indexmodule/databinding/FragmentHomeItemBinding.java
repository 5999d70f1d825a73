/*
 * Binds fragment_home_item, whose FrameLayout root holds one RecyclerView. inflate builds the
 * layout, and bind finds the list by id and pairs it with the root.
 */
package com.elletra.indexmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elletra.indexmodule.R;

/**
 * View binding for layout/fragment_home_item.xml,
 * kept by hand in the form of the generated ones.
 */
public final class FragmentHomeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvSelect;

  private FragmentHomeItemBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvSelect) {
    this.rootView = rootView;
    this.rvSelect = rvSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_item, parent, false);
    // addView is called on parent, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one view to find there is no labelled block; a missing rv_select throws at once,
   * with the id's resource name in the message.
   */
  @NonNull
  public static FragmentHomeItemBinding bind(@NonNull View rootView) {
    int id = R.id.rv_select;
    RecyclerView rvSelect = rootView.findViewById(id);
    if (rvSelect == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the lookup succeeds, so a root that is not a FrameLayout fails
    // here with a ClassCastException.
    return new FragmentHomeItemBinding((FrameLayout) rootView, rvSelect);
  }
}
