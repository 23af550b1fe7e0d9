/*
 * Holds a device set content list title row, whose root view is its only view, together with the
 * text bound to it. inflate and bind create the concrete binding with the default binding
 * component. Its setText stores mText and schedules the rebind that puts the text on screen.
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

/**
 * Binding for R.layout.device_set_content_list_title, with the variable text.
 */
public abstract class DeviceSetContentListTitleBinding extends ViewDataBinding {
  /**
   * Null until setText runs; getText returns it as stored.
   */
  @Nullable
  protected java.lang.String mText;

  protected DeviceSetContentListTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable java.lang.String text);

  @Nullable
  public java.lang.String getText() {
    return mText;
  }

  @NonNull
  public static DeviceSetContentListTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DeviceSetContentListTitleBinding>inflateInternal(inflater, R.layout.device_set_content_list_title, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DeviceSetContentListTitleBinding bind(@NonNull View view) {
    return (DeviceSetContentListTitleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.device_set_content_list_title);
  }
}
