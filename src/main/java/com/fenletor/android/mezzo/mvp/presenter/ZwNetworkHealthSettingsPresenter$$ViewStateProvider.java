/*
 * Gives Moxy a new ZwNetworkHealthSettingsView$$State on every getViewState call, and Moxy then
 * uses that object as the network health settings presenter's view state.
 */
package com.fenletor.android.mezzo.mvp.presenter;

import com.fenletor.android.mezzo.mvp.view.iView.ZwNetworkHealthSettingsView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ZwNetworkHealthSettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ZwNetworkHealthSettingsView$$State();
    }
}
