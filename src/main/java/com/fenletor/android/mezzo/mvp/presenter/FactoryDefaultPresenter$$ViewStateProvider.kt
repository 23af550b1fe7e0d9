/*
 * Creates a new IFactoryDefaultView$$State on every getViewState call, and Moxy uses that object
 * as the presenter's view state.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`IFactoryDefaultView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FactoryDefaultPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `IFactoryDefaultView$$State`()
}
