/*
 * Gives typed access to the views of the activity_mezzo_voices layout: three voice setting items
 * and the swipe-refresh container that holds them. Every static inflate and bind overload ends in
 * ViewDataBinding for this layout id and passes the default binding component when the caller
 * gives none. The library then builds the concrete subclass. Callers keep the returned binding and
 * read its public final view fields.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvp.view.view.settings.VoiceAllItem;
import com.fenletor.android.mezzo.mvp.view.view.settings.VoiceOnAlarmItem;
import com.fenletor.android.mezzo.mvp.view.view.settings.VoiceOnArmItem;

public abstract class ActivityMezzoVoicesBinding extends ViewDataBinding {
  @NonNull
  public final VoiceAllItem mezzoVoiceAll;

  @NonNull
  public final VoiceOnAlarmItem mezzoVoiceOnAlarm;

  @NonNull
  public final VoiceOnArmItem mezzoVoiceOnArm;

  @NonNull
  public final SwipeRefreshLayout mezzoVoicesActivitySwipe;

  /**
   * Subclasses pass in the views they located. The fields never change afterwards, so a binding
   * stays tied to one inflated view tree.
   */
  protected ActivityMezzoVoicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VoiceAllItem mezzoVoiceAll, VoiceOnAlarmItem mezzoVoiceOnAlarm,
      VoiceOnArmItem mezzoVoiceOnArm, SwipeRefreshLayout mezzoVoicesActivitySwipe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mezzoVoiceAll = mezzoVoiceAll;
    this.mezzoVoiceOnAlarm = mezzoVoiceOnAlarm;
    this.mezzoVoiceOnArm = mezzoVoiceOnArm;
    this.mezzoVoicesActivitySwipe = mezzoVoicesActivitySwipe;
  }

  @NonNull
  public static ActivityMezzoVoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers that never set a custom DataBindingComponent need not
    // pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMezzoVoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_mezzo_voices under root and returns the binding
    // the library creates for that layout.
    return ViewDataBinding.<ActivityMezzoVoicesBinding>inflateInternal(inflater, R.layout.activity_mezzo_voices, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMezzoVoicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMezzoVoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMezzoVoicesBinding>inflateInternal(inflater, R.layout.activity_mezzo_voices, null, false, component);
  }

  public static ActivityMezzoVoicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMezzoVoicesBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind works on a view tree that is already inflated rather than
    // inflating a new one; the cast narrows its result to this type.
    return (ActivityMezzoVoicesBinding)bind(component, view, R.layout.activity_mezzo_voices);
  }
}
