/*
 * Binds the fragment_subscription_management layout, rooted at a LinearLayoutCompat, to typed
 * fields for two text views, a RecyclerView, a nested LinearLayoutCompat, a save button, a
 * progress bar and a SwipeRefreshLayout. The inflate overloads build the view tree and pass it to
 * bind, which finds each of the seven children by ID and builds the binding through the private
 * constructor. Unlike the notification settings binding, the SwipeRefreshLayout here is a
 * descendant found by ID, not the root. A binding is returned only when every view is found.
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

public final class FragmentSubscriptionManagementBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot, typed as LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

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
   * Private so that only bind, after its null checks, can create instances.
   */
  private FragmentSubscriptionManagementBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView devicesSelectedText,
      @NonNull MaterialTextView freeSlotsText, @NonNull RecyclerView hubRecycler,
      @NonNull LinearLayoutCompat refreshLinear, @NonNull MaterialButton saveButton,
      @NonNull ProgressBar selectedDevicesBar, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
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
  public static FragmentSubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, and then added manually when attachToParent is true; in that
    // case parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_subscription_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionManagementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it identifies the missing view. Checks
    // stop at the first miss: if hub_recycler and save_button were both absent, only hub_recycler
    // is reported.
    missingId: {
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
      // The match is cast to the declared type on assignment, so a view of another class with this
      // ID throws ClassCastException rather than returning null.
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
      // findChildViewById searches only below rootView, so this SwipeRefreshLayout must be a
      // descendant of the root, not the root itself.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; otherwise it throws
      // ClassCastException here.
      return new FragmentSubscriptionManagementBinding((LinearLayoutCompat) rootView,
          devicesSelectedText, freeSlotsText, hubRecycler, refreshLinear, saveButton,
          selectedDevicesBar, swipeRefreshLayout);
    }
    // getResourceName converts the numeric id into the full resource name used in the exception
    // message, for example one ending in id/free_slots_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
