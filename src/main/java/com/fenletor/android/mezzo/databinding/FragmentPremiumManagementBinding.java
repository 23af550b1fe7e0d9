/*
 * Wraps the premium-management screen's layout so callers get typed, non-null references to its
 * buttons, texts, progress bar, list and refresh containers. Both inflate overloads lead into
 * bind, which looks up every child by id. The private constructor runs only after all eight
 * lookups succeed, so a binding never holds a partial set of views. The root view must be a
 * LinearLayoutCompat, because bind casts it to that type and getRoot hands it back unchanged.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public final class FragmentPremiumManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton cancelSubscriptionButton;

  @NonNull
  public final MaterialTextView devicesSelectedText;

  @NonNull
  public final MaterialTextView freeSlotsText;

  @NonNull
  public final RecyclerView hubRecycler;

  @NonNull
  public final LinearLayoutCompat refreshLinear;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ProgressBar selectedDevicesBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Reached only from bind, which has already checked that each argument is non-null, so every
   * public field is set for the life of the binding.
   */
  private FragmentPremiumManagementBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton cancelSubscriptionButton,
      @NonNull MaterialTextView devicesSelectedText, @NonNull MaterialTextView freeSlotsText,
      @NonNull RecyclerView hubRecycler, @NonNull LinearLayoutCompat refreshLinear,
      @NonNull MaterialButton saveButton, @NonNull ProgressBar selectedDevicesBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.cancelSubscriptionButton = cancelSubscriptionButton;
    this.devicesSelectedText = devicesSelectedText;
    this.freeSlotsText = freeSlotsText;
    this.hubRecycler = hubRecycler;
    this.refreshLinear = refreshLinear;
    this.saveButton = saveButton;
    this.selectedDevicesBar = selectedDevicesBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the inflated root gets no layout parameters from
    // any parent and the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then adds the view by hand. When attachToParent is true, parent
    // must therefore be non-null or addView throws. When it is false, parent is still passed so
    // LayoutInflater can build the root's layout parameters from it.
    View root = inflater.inflate(R.layout.fragment_premium_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumManagementBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id always holds the resource of the lookup in progress, so after a break it names the view
    // that failed. Lookups run in the order written, so if both hub_recycler and save_button are
    // absent, the message names hub_recycler.
    missingId: {
      id = R.id.cancel_subscription_button;
      MaterialButton cancelSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.devices_selected_text;
      MaterialTextView devicesSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (devicesSelectedText == null) {
        break missingId;
      }

      id = R.id.free_slots_text;
      MaterialTextView freeSlotsText = ViewBindings.findChildViewById(rootView, id);
      if (freeSlotsText == null) {
        break missingId;
      }

      id = R.id.hub_recycler;
      RecyclerView hubRecycler = ViewBindings.findChildViewById(rootView, id);
      if (hubRecycler == null) {
        break missingId;
      }

      id = R.id.refresh_linear;
      LinearLayoutCompat refreshLinear = ViewBindings.findChildViewById(rootView, id);
      if (refreshLinear == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.selected_devices_bar;
      ProgressBar selectedDevicesBar = ViewBindings.findChildViewById(rootView, id);
      if (selectedDevicesBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayoutCompat, for example
      // when bind is given the root of a different layout.
      return new FragmentPremiumManagementBinding((LinearLayoutCompat) rootView,
          cancelSubscriptionButton, devicesSelectedText, freeSlotsText, hubRecycler, refreshLinear,
          saveButton, selectedDevicesBar, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as a NullPointerException whose text ends with the failed view's full resource
    // name, such as one ending in id/save_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
