/*
 * Declares the data-bound view holder for the security options screen, exposing a property row and
 * a switch row. Every inflate and bind overload ends in the ViewDataBinding library helpers with
 * the activity_zw_edit_security_options layout id. The non-deprecated overloads only add
 * DataBindingUtil's default component. The concrete subclass fills the two fields from the views
 * the library maps.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvp.view.view.items.SimplePropertyItem;
import com.fenletor.android.mezzo.mvp.view.view.items.SwitchPropertyItem;

public abstract class ActivityZwEditSecurityOptionsBinding extends ViewDataBinding {
  @NonNull
  public final SimplePropertyItem additionalModes;

  @NonNull
  public final SwitchPropertyItem securityAlarmSwitch;

  /**
   * Subclasses pass in child views that are already located; the local field count goes to
   * ViewDataBinding for observable tracking.
   */
  protected ActivityZwEditSecurityOptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimplePropertyItem additionalModes, SwitchPropertyItem securityAlarmSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalModes = additionalModes;
    this.securityAlarmSwitch = securityAlarmSwitch;
  }

  @NonNull
  public static ActivityZwEditSecurityOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload using the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityZwEditSecurityOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and then binds it; when attachToRoot is true, the view
    // is first attached to root.
    return ViewDataBinding.<ActivityZwEditSecurityOptionsBinding>inflateInternal(inflater, R.layout.activity_zw_edit_security_options, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityZwEditSecurityOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityZwEditSecurityOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<ActivityZwEditSecurityOptionsBinding>inflateInternal(inflater, R.layout.activity_zw_edit_security_options, null, false, component);
  }

  @NonNull
  public static ActivityZwEditSecurityOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static ActivityZwEditSecurityOptionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for the given layout id; the cast
    // relies on that layout mapping to this class.
    return (ActivityZwEditSecurityOptionsBinding)bind(component, view, R.layout.activity_zw_edit_security_options);
  }
}
