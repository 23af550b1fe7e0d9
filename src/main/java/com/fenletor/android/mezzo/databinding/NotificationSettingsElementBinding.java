/*
 * Holds direct references to the views of notification_settings_element: a divider, a switch and a
 * title text inside a ConstraintLayout root. inflate builds the layout and optionally attaches it,
 * then bind resolves each child by id. If any child is absent, bind fails with the resource name
 * of the missing id. Unlike the data binding classes, it keeps no dirty state and does nothing
 * after construction.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public final class NotificationSettingsElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private NotificationSettingsElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull SwitchCompat switchView,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.switchView = switchView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false, so parent only supplies layout params; when requested, the view
    // is added by hand below.
    View root = inflater.inflate(R.layout.notification_settings_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsElementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new NotificationSettingsElementBinding((ConstraintLayout) rootView, divider,
          switchView, titleText);
    }
    // id still holds the last lookup tried. For a missing switch it resolves to a name such as
    // com.fenletor.android.mezzo:id/switch_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
