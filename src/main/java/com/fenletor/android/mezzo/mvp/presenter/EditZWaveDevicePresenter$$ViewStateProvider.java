package com.fenletor.android.mezzo.mvp.presenter;

import com.fenletor.android.mezzo.mvp.view.iView.ZwaveDevicesEditView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Gives each presenter a new ZwaveDevicesEditView$$State holding its view commands.
 */
public class EditZWaveDevicePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ZwaveDevicesEditView$$State();
    }
}
