/*
 * Wraps the failed device-add layout, with typed fields for a retry button, an error text, an
 * image, a message text and a heading text inside a ConstraintLayout root. Inflation always goes
 * through bind. bind checks the five children in declaration order and either builds the binding
 * or throws, naming the first absent view.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public final class UnsuccessfulDeviceAddLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonTryAgain;

  @NonNull
  public final MaterialTextView errorMessage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final MaterialTextView unsuccessfull;

  private UnsuccessfulDeviceAddLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonTryAgain, @NonNull MaterialTextView errorMessage,
      @NonNull ImageView image, @NonNull MaterialTextView message,
      @NonNull MaterialTextView unsuccessfull) {
    this.rootView = rootView;
    this.buttonTryAgain = buttonTryAgain;
    this.errorMessage = errorMessage;
    this.image = image;
    this.message = message;
    this.unsuccessfull = unsuccessfull;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnsuccessfulDeviceAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnsuccessfulDeviceAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching; with attachToParent true, a non-null
    // parent must be supplied or addView fails.
    View root = inflater.inflate(R.layout.unsuccessful_device_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsuccessfulDeviceAddLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each step assigns id before its lookup, so breaking out of this block leaves id on the view
    // that was not found. For example, a layout without R.id.message fails after the button, error
    // text and image were already found.
    missingId: {
      id = R.id.button_try_again;
      MaterialButton buttonTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonTryAgain == null) {
        break missingId;
      }

      id = R.id.error_message;
      MaterialTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      MaterialTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.unsuccessfull;
      MaterialTextView unsuccessfull = ViewBindings.findChildViewById(rootView, id);
      if (unsuccessfull == null) {
        break missingId;
      }

      // Built only after all five lookups succeed; the root must be a ConstraintLayout or the cast
      // throws.
      return new UnsuccessfulDeviceAddLayoutBinding((ConstraintLayout) rootView, buttonTryAgain,
          errorMessage, image, message, unsuccessfull);
    }
    // The thrown NullPointerException carries the full resource name of the missing id, including
    // its package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
