/*
 * Declares the data-bound holder for the z_wave_device_fragment layout, exposing a search frame, a
 * PercentRelativeLayout list frame, a progress bar and its message. Every inflate and bind
 * overload goes through ViewDataBinding with that layout id. The current overloads pass
 * DataBindingUtil's default component to the deprecated ones. Field values come from the concrete
 * subclass constructor.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public abstract class ZWaveDeviceFragmentBinding extends ViewDataBinding {
  @NonNull
  public final PercentRelativeLayout addProcessListFrame;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialTextView progressMessage;

  @NonNull
  public final LinearLayout zWaveSearchSearchFrame;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; the four views
   * arrive already located.
   */
  protected ZWaveDeviceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PercentRelativeLayout addProcessListFrame, ProgressBar progress,
      MaterialTextView progressMessage, LinearLayout zWaveSearchSearchFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addProcessListFrame = addProcessListFrame;
    this.progress = progress;
    this.progressMessage = progressMessage;
    this.zWaveSearchSearchFrame = zWaveSearchSearchFrame;
  }

  @NonNull
  public static ZWaveDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ZWaveDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates and binds; when attachToRoot is true, the new view is added to
    // root.
    return ViewDataBinding.<ZWaveDeviceFragmentBinding>inflateInternal(inflater, R.layout.z_wave_device_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ZWaveDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ZWaveDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the result is detached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<ZWaveDeviceFragmentBinding>inflateInternal(inflater, R.layout.z_wave_device_fragment, null, false, component);
  }

  @NonNull
  public static ZWaveDeviceFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static ZWaveDeviceFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding looked up for this layout id being a
    // ZWaveDeviceFragmentBinding.
    return (ZWaveDeviceFragmentBinding)bind(component, view, R.layout.z_wave_device_fragment);
  }
}
