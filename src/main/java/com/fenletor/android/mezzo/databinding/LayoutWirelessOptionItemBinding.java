/*
 * Holds the name and description text views of one wireless option row. inflate and bind attach to
 * the layout with the default binding component and return the concrete binding. The binding has
 * no variables, so callers fill both texts through the public fields.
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
 * Binding for R.layout.layout_wireless_option_item.
 */
public abstract class LayoutWirelessOptionItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView wirelessOptionsName;

  @NonNull
  public final android.widget.TextView wirelessOptionsDescription;

  /**
   * The name view comes before the description view, and the concrete binding passes slots 1 and 2
   * in that order.
   */
  protected LayoutWirelessOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView wirelessOptionsName, android.widget.TextView wirelessOptionsDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wirelessOptionsName = wirelessOptionsName;
    this.wirelessOptionsDescription = wirelessOptionsDescription;
  }

  @NonNull
  public static LayoutWirelessOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutWirelessOptionItemBinding>inflateInternal(inflater, R.layout.layout_wireless_option_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutWirelessOptionItemBinding bind(@NonNull View view) {
    return (LayoutWirelessOptionItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_wireless_option_item);
  }
}
