/*
 * Holds the wizard's Wi-Fi list screen: a swipe-to-refresh container, the list itself and a
 * searching label. inflate builds the layout with the default binding component and returns the
 * concrete binding. The binding carries no variables, so callers drive the three views directly.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenletor.android.mezzo.R;

/**
 * Binding for R.layout.fragment_wizard_wifi_list, with no variables.
 */
public abstract class FragmentWizardWifiListBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView textSearching;

  @NonNull
  public final RecyclerView wifiList;

  /**
   * The views arrive in the order refresh, textSearching, wifiList, and the concrete binding must
   * keep this order when it unpacks its slots.
   */
  protected FragmentWizardWifiListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout refresh, TextView textSearching, RecyclerView wifiList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refresh = refresh;
    this.textSearching = textSearching;
    this.wifiList = wifiList;
  }

  @NonNull
  public static FragmentWizardWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentWizardWifiListBinding>inflateInternal(inflater,
        R.layout.fragment_wizard_wifi_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
