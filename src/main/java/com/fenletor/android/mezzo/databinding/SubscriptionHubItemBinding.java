/*
 * Gives typed access to one hub row's checkbox, name text, SSID text and icon. It follows the same
 * inflate-then-bind path as the premium screen binding. bind needs all four children and a
 * ConstraintLayout root before any binding is built; otherwise it throws.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public final class SubscriptionHubItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final MaterialTextView hubNameText;

  @NonNull
  public final MaterialTextView hubSsidText;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Called only after bind has found all four views, so every public field is non-null for as long
   * as the binding is used.
   */
  private SubscriptionHubItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkBox, @NonNull MaterialTextView hubNameText,
      @NonNull MaterialTextView hubSsidText, @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.hubNameText = hubNameText;
    this.hubSsidText = hubSsidText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionHubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionHubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so parent is used for layout parameters here. It must
    // be non-null whenever attachToParent is true, or the addView call below fails.
    View root = inflater.inflate(R.layout.subscription_hub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionHubItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Checks run check_box, hub_name_text, hub_ssid_text, then icon. If the name text and the icon
    // are both missing, id stops at hub_name_text and that is the one reported.
    missingId: {
      id = R.id.check_box;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.hub_name_text;
      MaterialTextView hubNameText = ViewBindings.findChildViewById(rootView, id);
      if (hubNameText == null) {
        break missingId;
      }

      id = R.id.hub_ssid_text;
      MaterialTextView hubSsidText = ViewBindings.findChildViewById(rootView, id);
      if (hubSsidText == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException unless the row's outermost view is a
      // ConstraintLayout.
      return new SubscriptionHubItemBinding((ConstraintLayout) rootView, checkBox, hubNameText,
          hubSsidText, icon);
    }
    // getResourceName turns the failed numeric id into its full package:type/name form, so the
    // message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
