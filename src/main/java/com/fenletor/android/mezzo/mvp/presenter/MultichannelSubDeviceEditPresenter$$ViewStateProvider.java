/*
 * Gives Moxy a new AutomationSubDeviceEditView$$State on every getViewState call, so this
 * presenter's view commands are handled by that view state class.
 */
package com.fenletor.android.mezzo.mvp.presenter;

import com.fenletor.android.mezzo.mvp.view.iView.AutomationSubDeviceEditView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class MultichannelSubDeviceEditPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AutomationSubDeviceEditView$$State();
    }
}
