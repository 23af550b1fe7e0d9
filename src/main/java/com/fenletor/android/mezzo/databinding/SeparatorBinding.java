/*
 * Wraps an already inflated separator view so it can be passed where a ViewBinding is expected.
 * bind only stores the view and looks up no ids.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for R.layout.separator, a line with no ids.
 */
public final class SeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorBinding bind(@NonNull View rootView) {
    return new SeparatorBinding(rootView);
  }
}
