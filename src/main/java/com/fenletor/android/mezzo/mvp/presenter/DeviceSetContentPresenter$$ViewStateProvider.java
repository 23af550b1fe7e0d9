/*
 * Gives Moxy a new IDeviceSetContent$$State each time a view state is requested for
 * DeviceSetContentPresenter.
 */
package com.fenletor.android.mezzo.mvp.presenter;

import com.fenletor.android.mezzo.mvp.view.iView.IDeviceSetContent$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class DeviceSetContentPresenter$$ViewStateProvider extends ViewStateProvider {

      @Override
      public MvpViewState<? extends MvpView> getViewState() {
        return new IDeviceSetContent$$State();
      }
}
