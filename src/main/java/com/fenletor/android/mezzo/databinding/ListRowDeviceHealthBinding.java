/*
 * Holds one device health row and the DiagnosticStatusDto it shows. The row has status and signal
 * images, name, last diagnostic and signal texts, and a diagnostic button. inflate and bind attach
 * to the layout with the default binding component and return the concrete binding. The concrete
 * binding fills only the name from the item; callers set the other views through the public
 * fields.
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
 * Binding for R.layout.list_row_device_health, with the variable item.
 */
public abstract class ListRowDeviceHealthBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView statusIndicator;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final android.widget.TextView lastDiagnostic;

  @NonNull
  public final android.widget.TextView signalIndicator;

  @NonNull
  public final android.widget.ImageView signalIndicatorImage;

  @NonNull
  public final android.widget.Button diagnosticButton;

  /**
   * Null until setItem runs; getItem returns it as stored.
   */
  @Nullable
  protected com.fenletor.android.mezzo.mvp.model.diagnostic.dto.DiagnosticStatusDto mItem;

  /**
   * Six views in row order. The concrete binding passes slots 1 to 6 in this same order, so any
   * view added here must be added there at the matching slot.
   */
  protected ListRowDeviceHealthBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView statusIndicator, android.widget.TextView name, android.widget.TextView lastDiagnostic, android.widget.TextView signalIndicator, android.widget.ImageView signalIndicatorImage, android.widget.Button diagnosticButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIndicator = statusIndicator;
    this.name = name;
    this.lastDiagnostic = lastDiagnostic;
    this.signalIndicator = signalIndicator;
    this.signalIndicatorImage = signalIndicatorImage;
    this.diagnosticButton = diagnosticButton;
  }

  /**
   * An implementation must store the item in mItem and request a rebind. Null is accepted and
   * writes null text to the name view.
   */
  public abstract void setItem(@Nullable com.fenletor.android.mezzo.mvp.model.diagnostic.dto.DiagnosticStatusDto item);

  @Nullable
  public com.fenletor.android.mezzo.mvp.model.diagnostic.dto.DiagnosticStatusDto getItem() {
    return mItem;
  }

  @NonNull
  public static ListRowDeviceHealthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ListRowDeviceHealthBinding>inflateInternal(inflater, R.layout.list_row_device_health, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ListRowDeviceHealthBinding bind(@NonNull View view) {
    return (ListRowDeviceHealthBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_row_device_health);
  }
}
