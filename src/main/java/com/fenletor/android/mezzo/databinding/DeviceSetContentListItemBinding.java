/*
 * Holds the icon and name views of one device row in a device set's content list, together with
 * the Device shown in that row. inflate builds the layout through ViewDataBinding.inflateInternal,
 * and bind attaches to a view that is already inflated; both use the default binding component and
 * return the concrete binding. Its setDevice stores mDevice and schedules a rebind that writes the
 * device's name into the name view.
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
 * Binding for R.layout.device_set_content_list_item, with the variable device.
 */
public abstract class DeviceSetContentListItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageIcon;

  @NonNull
  public final android.widget.TextView name;

  /**
   * Null until setDevice runs. getDevice returns it as stored, and the concrete binding reads it
   * when it rebinds.
   */
  @Nullable
  protected com.fenletor.android.mezzo.model.devices.Device mDevice;

  protected DeviceSetContentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageIcon, android.widget.TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageIcon = imageIcon;
    this.name = name;
  }

  /**
   * An implementation must store the device in mDevice and request a rebind. Null is accepted and
   * writes null text to the name view.
   */
  public abstract void setDevice(@Nullable com.fenletor.android.mezzo.model.devices.Device device);

  @Nullable
  public com.fenletor.android.mezzo.model.devices.Device getDevice() {
    return mDevice;
  }

  @NonNull
  public static DeviceSetContentListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DeviceSetContentListItemBinding>inflateInternal(inflater, R.layout.device_set_content_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DeviceSetContentListItemBinding bind(@NonNull View view) {
    // The layout id tells the binding lookup which layout the view came from, so the view must be
    // the root of device_set_content_list_item.
    return (DeviceSetContentListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.device_set_content_list_item);
  }
}
