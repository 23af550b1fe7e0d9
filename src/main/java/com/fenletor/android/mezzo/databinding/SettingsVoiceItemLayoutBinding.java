/*
 * Exposes the icon, label, hint and toggle of settings_voice_item_layout as public final fields of
 * a ViewDataBinding. The inflate and bind overloads differ only in whether a parent, an attachment
 * flag or a binding component is given. Each ends in the library's inflateInternal or bind for
 * this layout id, which creates the concrete subclass.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.fenletor.android.mezzo.R;

public abstract class SettingsVoiceItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView hintText;

  @NonNull
  public final ImageView settingsBaseIcon;

  @NonNull
  public final MaterialTextView voiceItemText;

  @NonNull
  public final ToggleButton voiceItemToggle;

  /**
   * Argument order matters: the subclass passes slots 3, 1, 2 and 4 in this sequence. Reordering
   * the parameters would swap views of the same type, such as the two text views.
   */
  protected SettingsVoiceItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView hintText, ImageView settingsBaseIcon,
      MaterialTextView voiceItemText, ToggleButton voiceItemToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hintText = hintText;
    this.settingsBaseIcon = settingsBaseIcon;
    this.voiceItemText = voiceItemText;
    this.voiceItemToggle = voiceItemToggle;
  }

  @NonNull
  public static SettingsVoiceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers without a custom DataBindingComponent can ignore
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsVoiceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsVoiceItemLayoutBinding>inflateInternal(inflater, R.layout.settings_voice_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsVoiceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsVoiceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result stays detached until the caller adds getRoot()
    // somewhere.
    return ViewDataBinding.<SettingsVoiceItemLayoutBinding>inflateInternal(inflater, R.layout.settings_voice_item_layout, null, false, component);
  }

  public static SettingsVoiceItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsVoiceItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree already inflated from this layout instead of inflating a new one.
    return (SettingsVoiceItemLayoutBinding)bind(component, view, R.layout.settings_voice_item_layout);
  }
}
