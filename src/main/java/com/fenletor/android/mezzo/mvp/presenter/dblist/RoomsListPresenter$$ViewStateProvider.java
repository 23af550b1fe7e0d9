/*
 * Gives Moxy a new DBListView$$State whenever a view state is requested for RoomsListPresenter.
 */
package com.fenletor.android.mezzo.mvp.presenter.dblist;

import com.fenletor.android.mezzo.mvp.view.iView.dblist.DBListView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class RoomsListPresenter$$ViewStateProvider extends ViewStateProvider {

      @Override
      public MvpViewState<? extends MvpView> getViewState() {
        return new DBListView$$State();
      }
}
