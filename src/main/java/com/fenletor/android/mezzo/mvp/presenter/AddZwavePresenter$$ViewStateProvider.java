/*
 * Gives Moxy the view state for AddZwavePresenter: each getViewState call creates a new
 * AddZwaveView$$State.
 */
package com.fenletor.android.mezzo.mvp.presenter;

import com.fenletor.android.mezzo.mvp.view.iView.addDevice.AddZwaveView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class AddZwavePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AddZwaveView$$State();
    }
}
