package com.fenletor.android.mezzo.mvp.presenter.dblist

import com.fenletor.android.mezzo.mvp.view.iView.dblist.`DBListView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by its generated class name
open class `BinaryBackupsListViewPresenter$$ViewStateProvider`: ViewStateProvider() {
    /**
     * Each call returns a new DBListView state, so presenters never share queued view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DBListView$$State`()
    }
}
