/*
 * Wraps the views of the hub_deleted_item layout so callers reach its seven named children as
 * typed fields instead of repeated ID lookups. Callers get an instance from inflate, which builds
 * the view tree and passes it to bind, or call bind directly on a tree inflated elsewhere. bind
 * resolves every child before the private constructor runs, so a finished instance never holds a
 * null view. The root is kept private and is exposed only through getRoot.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public final class HubDeletedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonFrameLayout;

  @NonNull
  public final MaterialTextView hubNameText;

  @NonNull
  public final MaterialTextView hubSsidText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView resetBtn;

  @NonNull
  public final MaterialTextView switchBtn;

  private HubDeletedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout buttonFrameLayout, @NonNull MaterialTextView hubNameText,
      @NonNull MaterialTextView hubSsidText, @NonNull ImageView icon,
      @NonNull MaterialTextView messageText, @NonNull MaterialTextView resetBtn,
      @NonNull MaterialTextView switchBtn) {
    this.rootView = rootView;
    this.buttonFrameLayout = buttonFrameLayout;
    this.hubNameText = hubNameText;
    this.hubSsidText = hubSsidText;
    this.icon = icon;
    this.messageText = messageText;
    this.resetBtn = resetBtn;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HubDeletedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no LayoutParams from its XML layout attributes until a
    // container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HubDeletedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root rather than the parent; a
    // given parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.hub_deleted_item, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubDeletedItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and leaves id
    // set to the view that was not found.
    missingId: {
      id = R.id.button_frame_layout;
      FrameLayout buttonFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonFrameLayout == null) {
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
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message_text;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      MaterialTextView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      MaterialTextView switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout.
      return new HubDeletedItemBinding((ConstraintLayout) rootView, buttonFrameLayout, hubNameText,
          hubSsidText, icon, messageText, resetBtn, switchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with no reset_btn in the tree, the message ends in its full resource name, such as
    // com.fenletor.android.mezzo:id/reset_btn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
