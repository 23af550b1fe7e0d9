/*
 * Holds typed references to the sub-devices fragment layout: an empty-state text, a RecyclerView
 * list, a save button and a scroll view, all under a LinearLayoutCompat root. The inflate
 * overloads inflate the layout detached, attach it by hand if asked, then call bind. bind looks up
 * each child in a fixed order and throws if any is absent.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public final class MultichannelSubDevicesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView emptySubDevicesText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final NestedScrollView subdevicesScrollView;

  private MultichannelSubDevicesFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView emptySubDevicesText, @NonNull RecyclerView list,
      @NonNull MaterialButton saveButton, @NonNull NestedScrollView subdevicesScrollView) {
    this.rootView = rootView;
    this.emptySubDevicesText = emptySubDevicesText;
    this.list = list;
    this.saveButton = saveButton;
    this.subdevicesScrollView = subdevicesScrollView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MultichannelSubDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so no layout parameters from a parent are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultichannelSubDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multichannel_sub_devices_fragment, parent, false);
    // A true attachToParent needs a non-null parent; addView runs after inflation, so bind sees
    // the same subtree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultichannelSubDevicesFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if the list is absent, id equals R.id.list, and the empty-text lookup has
    // already succeeded.
    missingId: {
      id = R.id.empty_sub_devices_text;
      MaterialTextView emptySubDevicesText = ViewBindings.findChildViewById(rootView, id);
      if (emptySubDevicesText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.subdevices_scroll_view;
      NestedScrollView subdevicesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subdevicesScrollView == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null; the cast requires the root to be a
      // LinearLayoutCompat.
      return new MultichannelSubDevicesFragmentBinding((LinearLayoutCompat) rootView,
          emptySubDevicesText, list, saveButton, subdevicesScrollView);
    }
    // getResourceName turns the numeric id into its package-qualified name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
