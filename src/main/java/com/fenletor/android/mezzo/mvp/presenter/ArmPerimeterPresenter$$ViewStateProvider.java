/*
 * Gives Moxy a new IArmPerimeterListView$$State each time the presenter's view state is requested,
 * so each presenter has its own holder of view commands.
 */
package com.fenletor.android.mezzo.mvp.presenter;

import com.fenletor.android.mezzo.mvp.view.iView.dblist.IArmPerimeterListView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ArmPerimeterPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new IArmPerimeterListView$$State();
    }
}
