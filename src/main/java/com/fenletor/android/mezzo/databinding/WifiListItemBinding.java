/*
 * Declares the single ssid text view of a Wi-Fi list row and inflates that layout through
 * ViewDataBinding with the default binding component. WifiListItemBindingImpl maps the view and
 * passes it to the constructor.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;

/**
 * Binding for R.layout.wifi_list_item, with no variables.
 */
public abstract class WifiListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView ssid;

  protected WifiListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView ssid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ssid = ssid;
  }

  @NonNull
  public static WifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return ViewDataBinding.<WifiListItemBinding>inflateInternal(inflater,
        R.layout.wifi_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
