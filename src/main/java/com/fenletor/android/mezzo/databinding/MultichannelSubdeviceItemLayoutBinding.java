/*
 * Declares the views of one subdevice list item and the SubDeviceDto it shows, with setDevice left
 * to a subclass that fills them. The static inflate and bind helpers both use the default binding
 * component. Callers reach the icons and texts through public final fields that the constructor
 * sets once.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for R.layout.multichannel_subdevice_item_layout, with the variable device.
 */
public abstract class MultichannelSubdeviceItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final MaterialTextView hidden;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView id_2;

  @NonNull
  public final MaterialTextView text;

  @NonNull
  public final MaterialTextView type;

  @Nullable
  protected SubDeviceDto mDevice;

  protected MultichannelSubdeviceItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appCompatImageView, MaterialTextView hidden,
      AppCompatImageView icon, MaterialTextView id_2, MaterialTextView text, MaterialTextView type) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageView = appCompatImageView;
    this.hidden = hidden;
    this.icon = icon;
    this.id_2 = id_2;
    this.text = text;
    this.type = type;
  }

  public abstract void setDevice(@Nullable SubDeviceDto device);

  @Nullable
  public SubDeviceDto getDevice() {
    return mDevice;
  }

  @NonNull
  public static MultichannelSubdeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<MultichannelSubdeviceItemLayoutBinding>inflateInternal(inflater,
        R.layout.multichannel_subdevice_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MultichannelSubdeviceItemLayoutBinding bind(@NonNull View view) {
    // Looks the binding up by this layout's id, using the default component, for a view that is
    // already inflated.
    return (MultichannelSubdeviceItemLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.multichannel_subdevice_item_layout);
  }
}
