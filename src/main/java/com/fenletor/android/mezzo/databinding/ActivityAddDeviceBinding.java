/*
 * Gives typed access to the add-device activity layout, whose root FrameLayout is also exposed as
 * the step container. Both inflate overloads end in bind, so the root and stepContainer fields
 * always refer to the same view object.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenletor.android.mezzo.R;

public final class ActivityAddDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout stepContainer;

  private ActivityAddDeviceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout stepContainer) {
    this.rootView = rootView;
    this.stepContainer = stepContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the inflater never attaches the view; attaching is done by
    // hand below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the step container
    FrameLayout stepContainer = (FrameLayout) rootView;

    // The cast throws ClassCastException if the layout root is not a FrameLayout.
    return new ActivityAddDeviceBinding((FrameLayout) rootView, stepContainer);
  }
}
