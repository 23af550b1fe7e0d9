package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`IBackupsView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by its generated name
open class `BinaryBackupsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call creates a new view state that replays commands to IBackupsView.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `IBackupsView$$State`()
    }
}
