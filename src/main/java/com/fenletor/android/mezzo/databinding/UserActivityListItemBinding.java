/*
 * Holds the four views of the user-activity list item layout and offers static factories that
 * either inflate that layout or wrap a view already inflated from it. Every factory ends in a
 * ViewDataBinding call keyed by R.layout.user_activity_list_item. The overloads without a
 * component pass DataBindingUtil's default one. A concrete subclass fills the view fields through
 * the protected constructor.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public abstract class UserActivityListItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView status;

  @NonNull
  public final MaterialTextView title;

  /**
   * Receives the views already found in the inflated layout. The fields are final and assigned
   * only here, so they stay the same for the life of this binding.
   */
  protected UserActivityListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView date, ImageView icon, ImageView status, MaterialTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.icon = icon;
    this.status = status;
    this.title = title;
  }

  @NonNull
  public static UserActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserActivityListItemBinding>inflateInternal(inflater, R.layout.user_activity_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static UserActivityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserActivityListItemBinding>inflateInternal(inflater, R.layout.user_activity_list_item, null, false, component);
  }

  /**
   * Wraps a view inflated from this layout elsewhere instead of inflating a new one.
   */
  public static UserActivityListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserActivityListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserActivityListItemBinding)bind(component, view, R.layout.user_activity_list_item);
  }
}
