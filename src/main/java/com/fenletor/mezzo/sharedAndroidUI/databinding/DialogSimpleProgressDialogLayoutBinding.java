/*
 * Wraps the progress dialog layout, whose root is a LinearLayout, and exposes its title text view.
 * Both inflate overloads end in bind, which looks the title view up by its ID once and keeps it in
 * a final field. A layout without that view makes bind throw a NullPointerException naming the
 * missing ID.
 */
package com.fenletor.mezzo.sharedAndroidUI.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenletor.mezzo.sharedAndroidUI.R;

public final class DialogSimpleProgressDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView titleText;

  private DialogSimpleProgressDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so parent only supplies layout parameters, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_simple_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleProgressDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    missingId: {
      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, and any other root type fails
      // here with a ClassCastException.
      return new DialogSimpleProgressDialogLayoutBinding((LinearLayout) rootView, titleText);
    }
    // This turns the numeric ID into its full resource name, in the form package:id/title_text, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
